/*
 * Returns the shared external storage root only when the app holds the matching storage
 * permissions and the media is mounted in a usable state. Each public getter checks permissions
 * first, then calls getRootDir, then checks that the result is a directory with the needed access
 * bits. It returns null when any check fails.
 */
package jupiter.android.io;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import jupiter.android.PermissionUtils;

public class ExternalStorageUtils
{

    public static boolean isReadPermissionGranted(Context ctx)
    {

        // On API level R (30) and above this is always false whatever the permission state, so
        // both getters return null there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                       && PermissionUtils.checkPermissions(ctx, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isReadWritePermissionGranted(Context ctx)
    {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                       && isReadPermissionGranted(ctx)
                       && PermissionUtils.checkPermissions(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static File getReadableRootDir(Context ctx)
    {
        if (!isReadPermissionGranted(ctx))
        {
            return null;
        }
        File rootDir = getRootDir(false);
        if (rootDir != null && rootDir.isDirectory() && rootDir.canRead())
        {
            return rootDir;
        }
        else
        {
            return null;
        }
    }

    public static File getWritableRootDir(Context ctx)
    {
        if (!isReadWritePermissionGranted(ctx))
        {
            return null;
        }
        File rootDir = getRootDir(true);
        if (rootDir != null &&
                    rootDir.isDirectory() &&
                    rootDir.canRead() &&
                    rootDir.canWrite()
        )
        {
            return rootDir;
        }
        else
        {
            return null;
        }
    }

    private static File getRootDir(boolean requiredWrite)
    {
        String state = Environment.getExternalStorageState();
        boolean isRw = Environment.MEDIA_MOUNTED.equals(state);
        // A read-write mount always qualifies, but a read-only mount qualifies only when write
        // access is not required. For example, getReadableRootDir accepts MEDIA_MOUNTED_READ_ONLY
        // and getWritableRootDir does not.
        if (isRw || (!requiredWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)))
        {
            return Environment.getExternalStorageDirectory();
        }
        else
        {
            return null;
        }

    }


}
