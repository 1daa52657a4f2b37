/*
 * Drives the favorites folder and settings screens the way a user would. Apps are pinned from the
 * start list's popup, and the folder and settings screens are opened with the intents their
 * desktop shortcuts send. Each test checks what the screen lists and which app or settings action
 * a tap starts.
 */
package qualevel.prashant.com.launcherxp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FolderAndSettingsTest {

    @Test
    public void favoritesListInstalledAppsLaunchAndRemove() {
        Host.install("com.example.alpha", "Alpha");
        Host.install("com.example.zeta", "Zeta");
        Host.install("com.example.gone", "Gone");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // With Gone installed, the sorted start list reads Alpha, Gone, LauncherXP, Zeta, so
        // positions 0, 1 and 3 pin every installed app but the launcher itself.
        for (int position : new int[]{0, 1, 3}) {
            home.listView.getOnItemLongClickListener().onItemLongClick(home.listView, home.listView, position, 0);
            Host.clickPopupItem(R.id.addto);
        }
        // Uninstalling after pinning leaves a stale favorite that the folder must drop: three are
        // pinned, two are shown.
        Host.uninstall("com.example.gone");

        FolderActivity folder = Host.openFromShortcut(R.id.short_gallery, FolderActivity.class).get();
        assertEquals(2, folder.adapter.getCount());
        // The folder's order isn't asserted, so Zeta's position is looked up in packageNames
        // rather than assumed.
        int zeta = folder.packageNames[0].equals("com.example.zeta") ? 0 : 1;
        folder.listView.performItemClick(null, zeta, zeta);
        assertEquals("com.example.zeta", shadowOf(folder).getNextStartedActivity().getComponent().getPackageName());

        folder.listView.getOnItemLongClickListener().onItemLongClick(folder.listView, folder.listView, zeta, 0);
        // Once Zeta is removed, only Alpha remains, at index 0.
        folder.onContextItemSelected(new RoboMenuItem(R.id.remove));
        assertEquals(1, folder.adapter.getCount());
        assertEquals("com.example.alpha", folder.packageNames[0]);
    }

    @Test
    public void settingsListOpensEachSetting() {
        MySettings settings = Host.openFromShortcut(R.id.short_settings, MySettings.class).get();
        ListView list = (ListView) settings.findViewById(R.id.list_setting);
        // Thirteen entries; index 11 is Account, which opens the add-account settings action.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("Account", list.getAdapter().getItem(11));
        list.performItemClick(null, 11, 11);
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
