/*
 * Checks runtime permissions for the current process and whether it may install packages.
 */
package jupiter.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

public class PermissionUtils {

    /**
     * True only when every permission is granted to this process.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Checked against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Before API 26 installing from unknown sources needs no per-app grant, so it is true there.
     */
    public static boolean hasInstallPackagePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // From API 26 on this is a per-app grant, and canRequestPackageInstalls reports it.
        return context.getPackageManager().canRequestPackageInstalls();
    }
}
