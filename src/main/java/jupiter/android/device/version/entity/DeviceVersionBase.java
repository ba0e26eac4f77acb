/*
 * Shared helpers for the DeviceVersion implementations. System properties are read through
 * SystemConfigurationUtils, and package versions through PackageManager. A package name that is
 * empty, not installed, or whose lookup fails gives "" for the name and 0 for the code instead of
 * an exception.
 */
package jupiter.android.device.version.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import jupiter.android.SystemConfigurationUtils;

@SuppressWarnings("WeakerAccess")
public class DeviceVersionBase {

    public String getSystemProp(String p) {
        return SystemConfigurationUtils.getSystemProperty(p);
    }

    public String getMarketVersion(Context context, String packageName) {
        return TextUtils.isEmpty(packageName) ? "" : getPackageVersion(context, packageName);
    }

    private static String getPackageVersion(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the int versionCode from PackageInfo. A result of 0 means the code is unavailable,
     * whether from an empty name, a missing package or any thrown error.
     */
    public int getMarketVersionCode(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                return 0;
            }
            return packageInfo.versionCode;
        } catch (Throwable ignore) {
            return 0;
        }
    }

}
