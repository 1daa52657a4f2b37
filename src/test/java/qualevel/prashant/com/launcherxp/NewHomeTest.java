/*
 * Exercises NewHome: its wallpaper, the start panel with a sorted app list and a grid of pinned
 * shortcuts, its popups and desktop context menu, and how pausing and resuming refresh its apps.
 * Shortcuts are pinned through Apps before the activity starts, so the grid is already filled when
 * NewHome reads them at creation.
 */
package qualevel.prashant.com.launcherxp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Same reversed install order as in MainActivityTest, so the asserted order comes from
        // sorting.
        Host.install("com.example.zeta", "Zeta");
        Host.install("com.example.alpha", "Alpha");
    }

    /**
     * Resource id the desktop background was created from, used to tell blis from bg_alpha.
     */
    static int backgroundId(NewHome home) {
        return shadowOf(home.newMainLayout.getBackground()).getCreatedFromResId();
    }

    /**
     * Package of the next started activity; reading it takes that intent off the shadow's queue.
     */
    static String launched(NewHome home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getPackageName();
    }

    @Test
    public void startShowsWallpaperAndStartButtonTogglesPanel() {
        // Pinned before start, so the grid adapter (adapter2) holds exactly Zeta when the panel
        // opens.
        new Apps(app).addShortcut("com.example.zeta");
        NewHome home = Robolectric.setupActivity(NewHome.class);
        assertEquals(R.drawable.blis, backgroundId(home));
        assertEquals(View.GONE, home.startLayout.getVisibility());
        home.findViewById(R.id.new_start_button).performClick();
        assertEquals(View.VISIBLE, home.startLayout.getVisibility());
        // The app list holds both installed apps and the launcher itself, sorted by title.
        String[] titles = {"Alpha", "LauncherXP", "Zeta"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], home.adapter.getItem(i).title);
        assertEquals(1, home.adapter2.getCount());
        assertEquals("Zeta", home.adapter2.getItem(0).title);
        home.toggleStartMenu(null);
        assertEquals(View.GONE, home.startLayout.getVisibility());
    }

    @Test
    public void appListLaunchesAndPopupPinsUninstallsAndShowsInfo() {
        NewHome home = Robolectric.setupActivity(NewHome.class);
        home.toggleStartMenu(null);
        // Position 2 is Zeta; launching it also closes the panel.
        home.listView.performItemClick(null, 2, 2);
        assertEquals("com.example.zeta", launched(home));
        assertEquals(View.GONE, home.startLayout.getVisibility());

        home.listView.getOnItemLongClickListener().onItemLongClick(home.listView, home.listView, 0, 0);
        // Pinning Alpha puts it first in the grid, which starts empty in this test.
        Host.clickPopupItem(R.id.item_new_add_to);
        assertEquals("Alpha", home.adapter2.getItem(0).title);
        Host.clickPopupItem(R.id.item_new_uninstall);
        // Unlike MainActivity, uninstall here is a plain ACTION_DELETE start, not one started for
        // a result.
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), uninstall.getData());
        Host.clickPopupItem(R.id.item_new_info);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Position 2 still names Zeta after the uninstall, so the launch fails and shows an error
        // toast.
        Host.uninstall("com.example.zeta");
        home.listView.performItemClick(null, 2, 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
    }

    @Test
    public void gridLaunchesAndPopupUnpins() {
        new Apps(app).addShortcut("com.example.alpha");
        NewHome home = Robolectric.setupActivity(NewHome.class);
        home.gridView.performItemClick(null, 0, 0);
        assertEquals("com.example.alpha", launched(home));

        home.gridView.getOnItemLongClickListener().onItemLongClick(home.gridView, home.gridView, 0, 0);
        // Removing the only shortcut empties both the grid and the stored shortcuts, as read back
        // through a new Apps.
        Host.clickPopupItem(R.id.item_remove);
        assertEquals(0, home.adapter2.getCount());
        assertTrue(new Apps(app).getAllShortcuts().isEmpty());
    }

    @Test
    public void desktopMenuItems() {
        NewHome home = Robolectric.setupActivity(NewHome.class);
        // The long press must be consumed. It opens the context menu, whose items are then
        // selected directly with RoboMenuItem.
        assertTrue(home.newMainLayout.performLongClick());
        home.onContextItemSelected(new RoboMenuItem(R.id.item_toggle_wallpaper));
        assertEquals(R.drawable.bg_alpha, backgroundId(home));
        // The toggled background is kept, so a newly started NewHome shows bg_alpha as well.
        assertEquals(R.drawable.bg_alpha, backgroundId(Robolectric.setupActivity(NewHome.class)));

        // Paired arrays of item, expected action and expected data URI; null data means the intent
        // carries none.
        int[] items = {R.id.item_change_background, R.id.item_add_contact, R.id.item_new_event, R.id.item_setting};
        String[] actions = {Intent.ACTION_SET_WALLPAPER, Intent.ACTION_INSERT, Intent.ACTION_INSERT, Settings.ACTION_SETTINGS};
        Uri[] data = {null, ContactsContract.Contacts.CONTENT_URI, CalendarContract.Events.CONTENT_URI, null};
        for (int i = 0; i < items.length; i++) {
            home.onContextItemSelected(new RoboMenuItem(items[i]));
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(actions[i], next.getAction());
            assertEquals(data[i], next.getData());
        }

        home.onContextItemSelected(new RoboMenuItem(R.id.item_help));
        assertEquals(app.getString(R.string.help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // From here on, starting an intent that no activity resolves fails, so the background item
        // shows its error toast instead.
        shadowOf(app).checkActivities(true);
        home.onContextItemSelected(new RoboMenuItem(R.id.item_change_background));
        assertEquals("Error opening activity", ShadowToast.getTextOfLatestToast());

        home.onContextItemSelected(new RoboMenuItem(R.id.item_back_to_old));
        // Back to old starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAndPauseHidePanelAndResumeRefreshesApps() {
        new Apps(app).addShortcut("com.example.zeta");
        // Built through a controller so the test can pause and resume the same instance.
        ActivityController<NewHome> controller = Robolectric.buildActivity(NewHome.class).setup();
        NewHome home = controller.get();
        home.toggleStartMenu(null);
        home.onBackPressed();
        assertEquals(View.GONE, home.startLayout.getVisibility());

        home.toggleStartMenu(null);
        controller.pause();
        assertEquals(View.GONE, home.startLayout.getVisibility());
        // Changes made while paused are picked up on resume. The list becomes Alpha, Beta,
        // LauncherXP, and the pinned Zeta drops out of the grid because it is no longer installed.
        Host.install("com.example.beta", "Beta");
        Host.uninstall("com.example.zeta");
        controller.resume();
        assertEquals("Beta", home.adapter.getItem(1).title);
        assertEquals(3, home.adapter.getCount());
        assertEquals(0, home.adapter2.getCount());
    }
}
