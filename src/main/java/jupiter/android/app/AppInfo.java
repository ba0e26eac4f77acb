/*
 * Snapshot of a package's identity read from PackageManager: name, label, version, and the first
 * signing certificate with its hex MD5. read() builds one for the running app. Label or signature
 * lookup failures fall back to empty values instead of failing the whole object.
 */
package jupiter.android.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.crypto.MessageDigestUtils;
import jupiter.jvm.text.StringUtils;

public class AppInfo {
    @Nonnull public final String packageName;
    @Nonnull public final String applicationLabel;
    @Nonnull public final String versionName;
    public final int versionCode;
    @Nonnull public final String signMD5;
    @Nonnull public final byte[] signBytes;

    /**
     * GET_SIGNATURES is what makes packageInfo.signatures available to the constructor.
     */
    public static final int QUERY_FLAGS = PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES;

    /**
     * The running app's own package. Null if the package manager cannot read it.
     */
    @Nullable
    public static AppInfo read(@Nonnull Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, QUERY_FLAGS);
            return new AppInfo(packageName, packageInfo, packageInfo.applicationInfo, pm);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Package-private, so classes in this package can build one from an already fetched
     * PackageInfo; pm is used only for the label.
     */
    AppInfo(@Nonnull String packageName, @Nonnull PackageInfo packageInfo,
            @Nonnull ApplicationInfo applicationInfo, @Nonnull PackageManager pm) {
        this.packageName = packageName;
        this.versionName = packageInfo.versionName;
        this.versionCode = packageInfo.versionCode;
        String applicationLabel = "";
        try {
            applicationLabel = pm.getApplicationLabel(applicationInfo).toString();
        } catch (Throwable e) {
        }
        this.applicationLabel = StringUtils.getNonNullString(applicationLabel);

        String md5 = "";
        byte[] signBytes = new byte[0];
        try {
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature is used; with none, signMD5 is empty and signBytes is a
            // zero-length array.
            if (!CollectionUtils.isArrayNullOrEmpty(signatures)) {
                signBytes = signatures[0].toByteArray();
                md5 = StringUtils.hex(MessageDigestUtils.md5(signBytes));
            }
        } catch (Throwable e) {
        }
        this.signMD5 = md5;
        this.signBytes = signBytes;
    }
}
