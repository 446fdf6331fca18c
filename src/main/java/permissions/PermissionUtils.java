/*
 * A single static check over ContextCompat.checkSelfPermission; it only reads the current grant
 * and never asks the user.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    /** True when the permission is already granted to the app. */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
