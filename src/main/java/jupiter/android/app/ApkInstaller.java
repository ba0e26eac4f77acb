/*
 * Downloads an APK into a cache directory under the shared file-provider root, verifies it, starts
 * the system installer and polls until the package reports installed or a minute passes.
 * installApk reuses the cached file when it exists, passes verifyApk and is under an hour old.
 * Otherwise it downloads to the same path, which is named by the MD5 of the download URL. Outcomes
 * are reported through onInstallComplete with an InstallResult. The singleton wipes and recreates
 * the cache directory on its first successful initialize.
 */
package jupiter.android.app;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.annotation.Nonnull;

import jupiter.android.concurrency.AndroidDispatcher;
import jupiter.android.io.ShareFileProviderManager;
import jupiter.jvm.crypto.MessageDigestUtils;
import jupiter.jvm.io.FileUtils;
import jupiter.jvm.log.Logger;
import jupiter.jvm.network.http.HTTPDownloadCallback;
import jupiter.jvm.network.http.HTTPRequest;
import jupiter.jvm.network.http.HTTPResponseStatus;
import jupiter.jvm.network.http.RetryControl;
import jupiter.jvm.network.http.URLConnectionSession;
import jupiter.jvm.text.StringUtils;

public class ApkInstaller {

    /**
     * Supplies the download URL, which also names the cache file, and the checks the installer
     * relies on: verifyApk gates both cached and fresh files, and checkInstalled is polled once
     * the installer starts.
     */
    public interface Installable {
        URL getDownloadURL() throws MalformedURLException;

        boolean verifyApk(Context context, File apk);
        boolean needCheckInstallPermission(Context context);
        boolean checkInstalled(Context context);
        RetryControl getDownloadRetryControl();
    }

    public interface Callback<T extends Installable> {
        void onStartDownload(T apk);
        void onDownloadFinish(T apk, File file);
        void onStartInstall(T apk);
        void onInstallComplete(T apk, InstallResult result, Throwable fail);
    }

    public enum InstallResult {
        Success,
        DownloadFailed,
        VerifyDownloadApkFailed,
        StartInstallIntentFailed,
        WatchApkInstallTimeout,
        OtherFailed,
        ;

        /**
         * Same grouping AdOpener uses when it maps both values to DownloadApkFailed.
         */
        public boolean isDownloadFail() {
            return this == DownloadFailed || this == VerifyDownloadApkFailed;
        }
    }


    /**
     * Created lazily under the class lock in getInstaller.
     */
    private static ApkInstaller installer;

    public static ApkInstaller getInstaller()  {
        synchronized (ApkInstaller.class) {
            if (installer == null) {
                installer = new ApkInstaller();
            }
            return installer;
        }
    }

    private ApkInstaller() {
    }

    /**
     * Stays false when preparing the cache directory fails, so initialize is retried on the next
     * installApk.
     */
    private boolean isInitialized = false;

    private static final String CACHE_DIR_NAME = "apk_cache";

    private static File getCacheDir(Context context) throws IOException {
        return new File(ShareFileProviderManager.getManager().getRootDir(context), CACHE_DIR_NAME);
    }

    /**
     * The first successful run deletes and recreates the cache directory, so APKs left there
     * beforehand are discarded. Exceptions are swallowed, leaving later calls to try again.
     */
    public void initialize(final Context context) {
        synchronized (this) {
            if (isInitialized) {
                return;
            }
            try {
                File cacheDir = getCacheDir(context);
                FileUtils.deleteDirectory(cacheDir);
                FileUtils.mkdirs(cacheDir);
                isInitialized = true;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Any exception while initialising, naming the cache file, checking the cache or starting the
     * download is reported as OtherFailed.
     */
    public <T extends Installable> void installApk(Context context, T installable, Callback<T> callback) {
        try {
            initialize(context);

            File cacheFile = getDestFile(context, installable);

            // With this order a missing file skips verifyApk; a file failing verification or
            // expired is replaced by a new download.
            if (FileUtils.normalFileExists(cacheFile)
                    && installable.verifyApk(context, cacheFile)
                    && !isApkFileExpired(cacheFile)) {
                installApkFile(context, installable, cacheFile, callback);
            } else {
                downloadApkFile(context, installable, cacheFile, callback);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onInstallComplete(installable, InstallResult.OtherFailed, e);
            }
        }
    }

    private static boolean isApkFileExpired(File cacheFile) {
        // Example: a file last modified 3,599,999 ms ago is reused, while one at 3,600,000 ms is
        // expired. Math.abs makes a timestamp the same distance in the future count as expired
        // too.
        return Math.abs(System.currentTimeMillis() - cacheFile.lastModified()) >= (3600 * 1000);
    }

    private File getDestFile(Context context, Installable apk) throws Exception {
        synchronized (this) {
            File destDir = getCacheDir(context);
            // The same URL always yields the same file name, which is what lets a repeat request
            // find the cached APK.
            byte[] url = apk.getDownloadURL().toString().getBytes();
            String destFileName = StringUtils.hex(MessageDigestUtils.md5(url)) + ".apk";
            return new File(destDir, destFileName);
        }
    }

    private <T extends Installable> void installApkFile(Context context, T installable, File cacheFile, Callback<T> callback) {
        try {
            // False when install permission is required but missing or no activity handles the
            // APK; both cases are reported as StartInstallIntentFailed.
            boolean started = IntentUtils.openInstallApkActivity(context, cacheFile,
                    installable.needCheckInstallPermission(context));
            // With a null callback the installer is still launched, but nothing is watched.
            if (callback != null) {
                if (started) {
                    callback.onStartInstall(installable);
                    watchApkInstall(context, installable, cacheFile, System.currentTimeMillis(), callback);
                } else {
                    callback.onInstallComplete(installable,
                            InstallResult.StartInstallIntentFailed, null);
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onInstallComplete(installable, InstallResult.StartInstallIntentFailed, e);
            }
        }
    }

    /**
     * One minute, measured from when the install activity was started.
     */
    private static final long MAX_WATCH_TIME = 60 * 1000;

    // polls every 3 seconds until the app is installed or MAX_WATCH_TIME has passed
    private static <T extends Installable> void watchApkInstall(
            Context context, T installable, File apkFile, long startWatchTime, Callback<T> callback) {
        // Without a callback there is no one to report to, so polling is skipped and the APK file
        // is not deleted.
        if (callback == null) {
            return;
        }
        AndroidDispatcher.getMainDispatcher().postDelayed(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                boolean installed = installable.checkInstalled(context);
                Logger.getLogger().verbose("watch installed: %s, at %d", installed ? "yes" : "no",
                        currentTime);
                if (installed) {
                    deleteApkFile(apkFile);
                    callback.onInstallComplete(installable, InstallResult.Success, null);
                } else if (Math.abs(currentTime - startWatchTime) >= MAX_WATCH_TIME) {
                    deleteApkFile(apkFile);
                    callback.onInstallComplete(installable, InstallResult.WatchApkInstallTimeout, null);
                } else {
                    // Each retry posts a new delayed task carrying the original start time, so the
                    // one-minute window does not reset.
                    watchApkInstall(context, installable, apkFile, startWatchTime, callback);
                }
            }
        }, 3000);
    }

    private static void deleteApkFile(final File apkFile) {
        // Deletion runs as a separate main-thread task; failures are only logged.
        AndroidDispatcher.getMainDispatcher().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.deleteFile(apkFile);
                } catch (IOException e) {
                    Logger.getLogger().verbose("delete apk %s fail: %s", apkFile, e.getMessage());
                }
            }
        });
    }

    private <T extends Installable> void downloadApkFile(final Context context, final T installable,
                                                         final File cacheFile, final Callback<T> callback) throws IOException {
        if (callback != null) {
            callback.onStartDownload(installable);
        }
        // The download writes straight to the cache path, so a later call can reuse it once it
        // passes verifyApk.
        HTTPRequest request = new HTTPRequest.Builder().url(installable.getDownloadURL()).require200OK(true).build();
        URLConnectionSession.session().downloadAsync(request, cacheFile, null, null,
                installable.getDownloadRetryControl(), new HTTPDownloadCallback() {

            @Override
            public void success(@Nonnull HTTPResponseStatus responseStatus, @Nonnull File destFile) {
                // Verification and install continue in onDownloadFinish.
                ApkInstaller.this.onDownloadFinish(context, installable, destFile, callback);
            }

            @Override
            public void fail(@Nonnull HTTPRequest originRequest, IOException e) {
                if (callback != null) {
                    callback.onInstallComplete(installable, InstallResult.DownloadFailed, e);
                }
            }

            @Override
            public void process(@Nonnull HTTPRequest request, @Nonnull byte[] buff, long downloadSize, long totalSize) {

            }
        });
    }

    /**
     * A freshly downloaded file that fails verifyApk ends as VerifyDownloadApkFailed. A cached
     * file that fails it only triggers a new download.
     */
    private <T extends Installable> void onDownloadFinish(Context context, T installable, File apkFile, Callback<T> callback) {
        if (callback != null) {
            callback.onDownloadFinish(installable, apkFile);
        }
        try {
            if (!installable.verifyApk(context, apkFile)) {
                if (callback != null) {
                    callback.onInstallComplete(installable, InstallResult.VerifyDownloadApkFailed, null);
                }
            } else {
                installApkFile(context, installable, apkFile, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onInstallComplete(installable, InstallResult.OtherFailed, e);
            }
        }
    }
}
