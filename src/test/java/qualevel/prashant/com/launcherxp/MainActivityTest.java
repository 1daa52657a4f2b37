/*
 * Exercises MainActivity under Robolectric: the start list built from launchable apps, its app
 * popup, the desktop and options menus, the shortcuts, and its responses to battery, package and
 * wallpaper broadcasts. Tests create the activity after the @Before installs. Broadcasts are sent
 * to the application, and the main looper is idled so the activity's receivers run before anything
 * is asserted. Toasts are read either through their custom layout or as plain text, depending on
 * which kind the screen shows.
 */
package qualevel.prashant.com.launcherxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The shared application, used to seed preferences before an activity starts, to send
     * broadcasts and to reach the package manager.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Installed in reverse alphabetical order, so the ascending order the list tests assert
        // must come from sorting.
        Host.install("com.example.zeta", "Zeta");
        Host.install("com.example.alpha", "Alpha");
    }

    /**
     * Reads the latest toast's text through textView6 in its custom layout; plain-text toasts are
     * read with getTextOfLatestToast instead.
     */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView6)).getText().toString();
    }

    /**
     * True only for a non-null drawable inflated from R.drawable.blis, the default desktop
     * background in these tests.
     */
    static boolean isBlis(Drawable background) {
        return background != null && shadowOf(background).getCreatedFromResId() == R.drawable.blis;
    }

    @Test
    public void startShowsDesktopAndStartButtonTogglesList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A fresh start shows the default background, ten desktop icons and a hidden start list.
        assertTrue(isBlis(activity.mainLayout.getBackground()));
        assertEquals(10, activity.iconsLayout.getChildCount());
        assertEquals(View.GONE, activity.xpListLayout.getVisibility());

        // The anchor layout's first child acts as the start button; a click on the desktop itself
        // closes the list again.
        activity.anchorLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.xpListLayout.getVisibility());
        activity.mainLayout.performClick();
        assertEquals(View.GONE, activity.xpListLayout.getVisibility());
        // Opened directly with a null view, then closed by Back.
        activity.showHideList(null);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.xpListLayout.getVisibility());
    }

    @Test
    public void startListIsSortedAndTapLaunchesAppAndHidesList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Three entries: both installed apps plus the launcher's own entry, sorted by label.
        // appPackages is indexed like the adapter, so index 2 holds Zeta's package.
        assertEquals(3, activity.adapter.getCount());
        String[] labels = {"Alpha", "LauncherXP", "Zeta"};
        for (int i = 0; i < labels.length; i++)
            assertEquals(labels[i], activity.adapter.getItem(i).label);
        assertEquals("com.example.zeta", activity.appPackages[2]);

        activity.showHideList(null);
        // Tapping a row launches that package and hides the list.
        activity.listView.performItemClick(null, 2, 2);
        assertEquals("com.example.zeta", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(View.GONE, activity.xpListLayout.getVisibility());

        // an app removed since the list was made can't be launched
        Host.uninstall("com.example.alpha");
        activity.listView.performItemClick(null, 0, 0);
        assertTrue(toastText().startsWith("Error Opening File: "));
    }

    @Test
    public void appPopupOpensInfoAndUninstallAndAddsFavorite() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        // Long-pressing position 0 (Alpha) shows the app popup; the three item clicks below all go
        // to that same popup.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, activity.listView, 0, 0);
        Host.clickPopupItem(R.id.app_info);
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // App info targets the package through a package: URI.
        assertEquals(Uri.parse("package:com.example.alpha"), info.getData());

        Host.clickPopupItem(R.id.addto);
        // Add-to-favorites stores the package name in the string set "myset" of the activity's
        // preferences.
        assertEquals(Collections.singleton("com.example.alpha"),
                activity.prefs.getStringSet("myset", new HashSet<String>()));

        Host.clickPopupItem(R.id.uninstall);
        // Uninstall is started for a result, so its outcome comes back through the activity's
        // result callback.
        ShadowActivity.IntentForResult uninstall = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.intent.getData());
        // Paired arrays: RESULT_OK maps to the finished toast, RESULT_CANCELED to the cancelled
        // one and RESULT_FIRST_USER to the failure one.
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        String[] results = {"Uninstall Finished", "Action Cancelled", "Fail to uninstall app"};
        for (int i = 0; i < codes.length; i++) {
            shadow.receiveResult(uninstall.intent, codes[i], null);
            assertEquals(results[i], toastText());
        }
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
        // Resetting clears the toast record, so the null check below proves that an unlisted code
        // (RESULT_FIRST_USER + 1) shows no toast.
        ShadowToast.reset();
        shadow.receiveResult(uninstall.intent, Activity.RESULT_FIRST_USER + 1, null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void desktopLongPressResetsWallpaper() {
        // Stores isDefaultBG false in the "launcherxp" preferences before start, so the activity
        // starts without the default background; commit writes it synchronously.
        app.getSharedPreferences("launcherxp", 0).edit().putBoolean("isDefaultBG", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(isBlis(activity.mainLayout.getBackground()));
        // Long-pressing the desktop shows a popup whose reset item restores the default
        // background, records it in prefs and confirms with a toast.
        activity.mainLayout.performLongClick();
        Host.clickPopupItem(R.id.item_reset_wall);
        assertTrue(isBlis(activity.mainLayout.getBackground()));
        assertTrue(activity.prefs.getBoolean("isDefaultBG", false));
        assertEquals("Default Wallpaper is Set.", toastText());
    }

    @Test
    public void optionsMenuItems() {
        app.getSharedPreferences("launcherxp", 0).edit().putBoolean("isDefaultBG", false).commit();
        // Built through a controller so that controller.get() can be checked after the refresh
        // item recreates the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // The wallpaper item restores the default background, as the reset popup does.
        shadow.clickMenuItem(R.id.item_wallpaper);
        assertTrue(isBlis(activity.mainLayout.getBackground()));
        assertTrue(activity.prefs.getBoolean("isDefaultBG", false));

        shadow.clickMenuItem(R.id.item_info);
        assertEquals(InfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Switch launcher sends a home-category intent, and both NewHome and MainActivity must
        // answer it so either can be picked as home.
        shadow.clickMenuItem(R.id.item_switch);
        Intent home = shadow.getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        HashSet<String> homes = new HashSet<String>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(home, 0))
            homes.add(info.activityInfo.name);
        assertTrue(homes.contains(NewHome.class.getName()));
        assertTrue(homes.contains(MainActivity.class.getName()));

        shadow.clickMenuItem(R.id.item_refresh);
        // Recreation runs on the main looper, which must be idled before the controller holds a
        // new instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(activity, controller.get());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Paired arrays: the five in-app shortcuts are checked by the class they start, the three
        // system ones by action, and the file shortcut by the browser category.
        int[] ids = {R.id.short_settings, R.id.short_note, R.id.short_contact, R.id.short_gallery, R.id.short_net};
        Class<?>[] screens = {MySettings.class, NoteActivity.class, ContactActivity.class, FolderActivity.class, WirelessActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        int[] systemIds = {R.id.short_phone, R.id.short_time, R.id.short_user};
        String[] actions = {Intent.ACTION_DIAL, Settings.ACTION_DATE_SETTINGS, Settings.ACTION_ADD_ACCOUNT};
        for (int i = 0; i < systemIds.length; i++) {
            activity.findViewById(systemIds[i]).performClick();
            assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
        }
        activity.findViewById(R.id.short_file).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_BROWSER));
    }

    @Test
    public void cameraShortcutNeedsACameraApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no activity resolving the video-camera intent, the shortcut shows a toast and
        // starts nothing.
        activity.findViewById(R.id.short_camera).performClick();
        assertEquals("Application not found", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Video";
        // Registering a resolver for that intent lets the same click start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA), camera);
        activity.findViewById(R.id.short_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_VIDEO_CAMERA, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void batteryLineShowsLevel() {
        // Sent sticky so the value is there when the activity registers at start: level 45 of
        // scale 50 shows as 90%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Battery 90%", activity.batteryText.getText().toString());

        // A non-sticky update without a scale extra reaches the running activity once the looper
        // idles, and it shows -1%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Battery -1%", activity.batteryText.getText().toString());
    }

    @Test
    public void packageChangeRecreatesScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Host.install("com.example.beta", "Beta");
        // Installs Beta and then announces it. After the activity recreates, the sorted list reads
        // Alpha, Beta, LauncherXP, Zeta, so Beta is at index 1 of the new instance's adapter.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", controller.get().adapter.getItem(1).label);
    }

    @Test
    public void wallpaperNeedsStoragePermission() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Without READ_EXTERNAL_STORAGE, a wallpaper change keeps the default background.
        // getBoolean's default of true also passes if the key was never written.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isBlis(activity.mainLayout.getBackground()));
        assertTrue(activity.prefs.getBoolean("isDefaultBG", true));

        // With the permission granted, the same broadcast replaces the background, stores false
        // and shows a plain toast.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isBlis(activity.mainLayout.getBackground()));
        assertFalse(activity.prefs.getBoolean("isDefaultBG", true));
        assertEquals("Wallpaper changed", ShadowToast.getTextOfLatestToast());

        // the saved choice is restored at start
        assertFalse(isBlis(Robolectric.setupActivity(MainActivity.class).mainLayout.getBackground()));
    }
}
