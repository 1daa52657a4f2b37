/*
 * Fakes other apps and user taps for the tests through Robolectric shadows. install and uninstall
 * edit the shadow package manager, and clickPopupItem answers whichever popup menu was shown last.
 * openFromShortcut replays a desktop shortcut's intent into a new activity.
 */
package qualevel.prashant.com.launcherxp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;

// The host's part: apps installed on the phone beside this one, and the user's hand on menus and shortcuts.
class Host {

    /**
     * Registers the package plus a launcher activity named pkg + ".Main" with a MAIN/LAUNCHER
     * filter, so queries for launchable apps return it under the given label.
     */
    static void install(String pkg, String label) {
        ShadowPackageManager host = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        host.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = host.addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        host.addIntentFilterForActivity(main, filter);
    }

    static void uninstall(String pkg) {
        ShadowPackageManager host = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is removed as well as the package, since install added it separately; this
        // only undoes an install made with the same package name.
        host.removeActivity(new ComponentName(pkg, pkg + ".Main"));
        host.removePackage(pkg);
    }

    static void clickPopupItem(int id) {
        // Only the most recently shown popup is reached, so call this after the long press that
        // shows it; several items may be clicked on the same popup in turn.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    // the screen that a desktop shortcut starts, started with the intent that MainActivity sent
    static <T extends Activity> ActivityController<T> openFromShortcut(int shortcutId, Class<T> screen) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(shortcutId).performClick();
        // setup() runs create, start and resume; returning the controller lets callers drive later
        // lifecycle steps themselves.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup();
    }
}
