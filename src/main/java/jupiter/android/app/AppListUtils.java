/*
 * Lists package names of installed apps. It first asks PackageManager for every installed package
 * when the permission check allows. It falls back to packages owning a launcher activity when that
 * query is skipped or yields nothing. Errors are swallowed, so the result can be empty but is
 * never null.
 */
package jupiter.android.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class AppListUtils {

    public static List<String> queryInstalledAppLists(Context context) {
        List<String> installedAppList = new ArrayList<>();

        if (hasQueryAllPackagesPermission(context)) {
            installedAppList.addAll(queryInstalledAppListsV19(context));
        }
        // The fallback also covers a full query that threw or returned nothing.
        if (installedAppList.isEmpty()) {
            installedAppList.addAll(queryInstalledAppListByIntent(context));
        }

        return installedAppList;
    }

    private static boolean hasQueryAllPackagesPermission(Context context) {
        // When the manufacturer string equals oppo in any letter case, the full query is skipped
        // in favour of the launcher query.
        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return false;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        } else {
            return context.checkPermission(Manifest.permission.QUERY_ALL_PACKAGES, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    private static List<String> queryInstalledAppListsV19(Context context) {
        List<String> packageNames = new ArrayList<>();
        try {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            if (installedPackages != null && !installedPackages.isEmpty()) {
                for (PackageInfo packageInfo : installedPackages) {
                    packageNames.add(packageInfo.packageName);
                }
            }
        } catch (Throwable e) {
        }
        return packageNames;
    }

    /**
     * Apps without a launcher activity are left out. A package with several launcher activities
     * appears once per activity, so duplicates are possible.
     */
    public static List<String> queryInstalledAppListByIntent(Context context) {
        List<String> packageNames = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    packageNames.add(resolveInfo.activityInfo.packageName);
                }
            }
        } catch (Throwable e) {
        }
        return packageNames;
    }
}
