/*
 * Prints what the two launcher screens list on a phone with three installed apps, a battery at 80
 * of 100 and one pinned shortcut. It gives a quick look at the app running rather than checking
 * results.
 */
package qualevel.prashant.com.launcherxp;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.IconItem;

// Starts the app under Robolectric, its host here (the README's start command), on a phone with a few apps.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host.install("com.android.chrome", "Chrome");
        Host.install("com.android.calculator2", "Calculator");
        Host.install("com.android.camera2", "Camera");
        // Sent sticky so MainActivity reads it at start; 80 of 100 shows as 80%, by the same
        // level-over-scale percentage the battery test checks.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        StringBuilder out = new StringBuilder("MainActivity\n  start list:");
        for (IconItem item : main.items)
            out.append("  ").append(item.label);
        out.append("\n  ").append(main.batteryText.getText());

        // Pinned before NewHome starts, so its grid lists Chrome.
        new Apps(RuntimeEnvironment.getApplication()).addShortcut("com.android.chrome");
        NewHome home = Robolectric.setupActivity(NewHome.class);
        out.append("\nNewHome\n  app list:");
        for (NewHome.NewListData app : home.arrayList)
            out.append("  ").append(app.title);
        out.append("\n  pinned grid:");
        for (NewHome.NewGridData app : home.arrayList2)
            out.append("  ").append(app.title);
        System.out.println(out);
    }
}
