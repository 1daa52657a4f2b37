/*
 * Forwards a permission check to the given Context and returns its integer result unchanged.
 */
package compat;

import android.content.Context;

public class PermissionUtil {

    // PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1)
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
