/*
 * Intent helpers for opening URLs, deep links, the unknown-sources settings screen and the package
 * installer. The browser and deep-link methods catch exceptions and return false, so callers learn
 * only whether an activity was started. openInstallApkActivity and
 * openInstallPermissionSettingActivity let exceptions propagate.
 */
package jupiter.android.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.net.URISyntaxException;

import javax.annotation.Nonnull;

import jupiter.android.PermissionUtils;
import jupiter.android.io.ShareFileProviderManager;
import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.log.Logger;

public class IntentUtils {

    public static boolean launchBrowser(Context context, @Nonnull Uri launchUri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(launchUri);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // set above.
            context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deepLinkAvailable(Context context, @Nonnull String deepLink) {
        try {
            // Available means at least one activity matches the intent built by deepLinkIntent; a
            // parse error counts as unavailable.
            return !CollectionUtils.isNullOrEmpty(
                    context.getPackageManager().queryIntentActivities(deepLinkIntent(deepLink), 0));
        } catch (Exception e) {
            return false;
        }
    }

    private static Intent deepLinkIntent(@Nonnull String deepLink) throws URISyntaxException {
        // URI_INTENT_SCHEME accepts both intent: URIs and plain scheme URIs.
        Intent intent = Intent.parseUri(deepLink, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Clearing component and selector leaves only implicit matching by data and category, so
        // an intent: URI cannot name its target component directly.
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    public static boolean openDeepLink(Context context, @Nonnull String deepLink) {
        if (!deepLinkAvailable(context, deepLink)) {
            return false;
        } else {
            return openDeepLinkWithoutQuery(context, deepLink);
        }
    }

    /**
     * Launches the intent that deepLinkAvailable checks.
     */
    public static boolean openDeepLinkWithoutQuery(Context context, @Nonnull String deepLink) {
        try {
            context.startActivity(deepLinkIntent(deepLink));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openInstallPermissionSettingActivity(Context context) {
        // Before Android O there is no per-app unknown-sources screen, so nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean openInstallApkActivity(Context context, @Nonnull File apkFile,
                                                 boolean requestInstallUnknownPermission) throws Exception {
        // When permission is required but not granted, false is returned without prompting the
        // user.
        if (requestInstallUnknownPermission) {
            if (!PermissionUtils.hasInstallPackagePermission(context)) {
                return false;
            }
        }
        // A file-provider content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the installer read
        // the cached file.
        Uri uri = ShareFileProviderManager.getManager().uriForFile(context, apkFile);
        Logger.getLogger().verbose("apk uri: %s", uri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Checking for a handler first turns a missing installer into false instead of an
        // exception from startActivity.
        if (CollectionUtils.isNullOrEmpty(
                context.getPackageManager().queryIntentActivities(intent, 0))) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
