/*
 * Gets the PowerManager and creates a partial wake lock, stored in static fields. Each new
 * instance replaces them. Callers must acquire and release it.
 */
package app.ui;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockManager {
    Context context;
    public static PowerManager.WakeLock wakeLock;
    public static PowerManager powerManager;


    public WakeLockManager(Context context){
        this.context = context;
        WakeLockManager.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        WakeLockManager.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mylock");
    }
}
