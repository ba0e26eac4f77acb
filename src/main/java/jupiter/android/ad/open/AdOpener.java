/*
 * Routes an ad click to an opener by testing which Openable sub-interface the object implements,
 * in a fixed order: WXApp, InstallApk, DeepLink, then Web. Except for the unmatched fallback, each
 * branch first calls onStartOpenAd. It then ends with onOpenAdComplete, sent either directly or
 * left to an ExternalOpener that accepts the ad. Browser and deep-link launches go through
 * IntentUtils. APK downloads and installs go through the shared ApkInstaller, whose stage events
 * are forwarded only when the callback also implements InstallApkCallback.
 */
package jupiter.android.ad.open;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.net.URL;

import jupiter.android.app.ApkInstaller;
import jupiter.android.app.IntentUtils;

public class AdOpener {
    /**
     * Reported through onStartOpenAd, chosen by branch and not by final outcome: a DeepLink ad
     * that falls back to the browser still reports DeepLink, and an InstallApk ad reports Apk even
     * when its deep link is opened instead.
     */
    public enum OpenType {
        OuterWeb,
        DeepLink,
        Apk,
        WXApp,
    }

    /**
     * Final outcome passed to onOpenAdComplete; the helper methods below group related constants.
     */
    public enum OpenResult {
        MissingOpenableInfoFail,

        OpenBrowserSuccess,
        OpenBrowserFailed,

        OpenInnerWebSuccess,
        OpenInnerWebFailed,

        OpenDeepLinkSuccess,
        OpenDeepLinkFailed,
        DeepLinkUnavailable,

        DownloadApkFailed,
        InstallApkFailed,
        InstallApkSuccess,

        OpenWXAppNotSupport,
        OpenWXAppFailed,
        OpenWxAppSuccess,
        ;

        /**
         * Only the five success constants count; DeepLinkUnavailable and OpenWXAppNotSupport are
         * treated as failures.
         */
        public boolean isSuccess() {
            return this == OpenBrowserSuccess
                    || this == OpenInnerWebSuccess
                    || this == OpenDeepLinkSuccess
                    || this == InstallApkSuccess
                    || this == OpenWxAppSuccess
                    ;
        }

        public boolean isOpenBrowser() {
            return this == OpenBrowserSuccess || this == OpenBrowserFailed;
        }

        /**
         * True for system-browser results and inner-web results alike.
         */
        public boolean isOpenWeb() {
            return isOpenBrowser() || this == OpenInnerWebSuccess || this == OpenInnerWebFailed;
        }

        public boolean isOpenDeepLink() {
            return this == OpenDeepLinkSuccess || isDeepLinkFail();
        }

        /**
         * Groups a deep link whose launch failed with one for which no activity matched.
         */
        public boolean isDeepLinkFail() {
            return this == OpenDeepLinkFailed || this == DeepLinkUnavailable;
        }
    }

    /**
     * In this class, fail and failMessage are filled only on the APK install path, and only when
     * the installer reports a Throwable; the unmatched-type branch passes an empty message instead
     * of null.
     */
    public interface Callback<T extends Openable> {
        void onStartOpenAd(T openable, OpenType type);
        void onOpenAdComplete(T openable, OpenResult result, Throwable fail, String failMessage);

        /**
         * callback when deepLinkUri is not available
         * @return return true to continue open in browser, if not open in browser,
         * onOpenAdComplete(openable, OpenResult.DeepLinkUnavailable, null, null) will be callbacked
         */
        boolean onDeepLinkUnavailable(T adInfo, Uri deepLinkUri);
    }

    /**
     * Optional extension detected with instanceof in installApp; a plain Callback receives only
     * the final onOpenAdComplete.
     */
    public interface InstallApkCallback<T extends Openable> extends Callback<T> {
        void onStartDownloadApk(T openable, ApkInstaller.Installable apk);
        void onDownloadApkFinish(T openable, ApkInstaller.Installable apk);
        void onStartInstallApk(T openable, ApkInstaller.Installable apk);
    }

    /**
     * DeepLink extends Web, so it must be tested before Web or every deep-link ad would take the
     * plain web branch. An object implementing several sub-interfaces takes the first matching
     * branch. callback is used without a null check, so it must not be null.
     */
    public static <T extends Openable> void open(Context context,
                                                T openable,
                                                ExternalOpener.Factory<T> externalOpenerFactory,
                                                Callback<T> callback) {
        if (openable instanceof Openable.WXApp) {
            callback.onStartOpenAd(openable, OpenType.WXApp);
            Openable.WXApp wxapp = (Openable.WXApp) openable;
            ExternalOpener<T> externalOpener = null;
            if (externalOpenerFactory != null) {
                externalOpener = externalOpenerFactory.create(context, openable);
            }
            // A missing factory, a null opener or an opener returning false all end as
            // OpenWXAppNotSupport; a true return leaves reporting completion to the opener.
            if (externalOpener == null || !externalOpener.openAdInWXApp(openable, wxapp, callback)) {
                callback.onOpenAdComplete(openable, OpenResult.OpenWXAppNotSupport, null, null);
            }
        } else if (openable instanceof Openable.InstallApk) {
            Openable.InstallApk installApk = (Openable.InstallApk) openable;
            callback.onStartOpenAd(openable, OpenType.Apk);
            // If some app already handles the ad's deep link, it is opened instead of downloading
            // the APK. A null getDeepLink() throws NullPointerException here.
            if (IntentUtils.deepLinkAvailable(context, installApk.getDeepLink().toString())) {
                openDeepLink(context, openable, installApk.getDeepLink().toString(), callback);
            } else {
                installApp(context, openable, installApk, callback);
            }
        } else if (openable instanceof Openable.DeepLink) {
            Openable.DeepLink deepLink = (Openable.DeepLink) openable;
            Uri deepLinkUri = deepLink.getDeepLinkUri();
            callback.onStartOpenAd(openable, OpenType.DeepLink);
            // Without a deep link the ad goes straight to the browser link; the inner-web external
            // opener is not tried on this path.
            if (deepLinkUri == null) {
                openInBrowser(context, openable, deepLink.getBrowserLink(), callback);
            } else {
                if (!IntentUtils.deepLinkAvailable(context, deepLinkUri.toString())) {
                    // The callback decides: true falls back to the browser link, false ends with
                    // DeepLinkUnavailable.
                    boolean hasDefaultFallback = callback.onDeepLinkUnavailable(openable, deepLinkUri);
                    if (!hasDefaultFallback) {
                        callback.onOpenAdComplete(openable, OpenResult.DeepLinkUnavailable, null, null);
                    } else {
                        openInBrowser(context, openable, deepLink.getBrowserLink(), callback);
                    }
                } else {
                    openDeepLink(context, openable, deepLinkUri.toString(), callback);
                }
            }
        } else if (openable instanceof Openable.Web) {
            callback.onStartOpenAd(openable, OpenType.OuterWeb);

            Openable.Web web = (Openable.Web) openable;
            // The external opener is tried only when openInnerWeb() is true. If it declines or
            // cannot be created, the system browser is used.
            if (web.openInnerWeb() && externalOpenerFactory != null) {
                ExternalOpener<T> externalOpener = externalOpenerFactory.create(context, openable);
                if (externalOpener != null && externalOpener.openAdInWeb(openable, web, callback)) {
                    return;
                }
            }

            openInBrowser(context, openable, web.getBrowserLink(), callback);
        } else {
            // Reached when the object implements none of the known sub-interfaces; onStartOpenAd
            // is not called first.
            callback.onOpenAdComplete(openable, OpenResult.MissingOpenableInfoFail, null, "");
        }
    }

    /**
     * A null URL is reported as OpenBrowserFailed rather than throwing.
     */
    private static <T extends Openable> void openInBrowser(Context context, T openable, URL url, Callback<T> callback) {
        boolean success = false;
        if (url != null) {
            success = IntentUtils.launchBrowser(context, Uri.parse(url.toString()));
        }
        callback.onOpenAdComplete(openable, success ? OpenResult.OpenBrowserSuccess : OpenResult.OpenBrowserFailed, null, null);
    }

    private static <T extends Openable> void openDeepLink(Context context, T openable, String deepLink, Callback<T> callback) {
        // IntentUtils.openDeepLink queries the package manager again before launching, so a link
        // that resolved earlier in open() can still end as OpenDeepLinkFailed.
        boolean success = IntentUtils.openDeepLink(context, deepLink);
        if (callback != null) {
            callback.onOpenAdComplete(openable, success ? OpenResult.OpenDeepLinkSuccess : OpenResult.OpenDeepLinkFailed, null, null);
        }
    }

    private static <T extends Openable> void installApp(Context context, T openable,
                                                        ApkInstaller.Installable installable, Callback<T> callback) {
        // Cast guarded by instanceof; null means the download and install stage events are
        // dropped.
        InstallApkCallback<T> installApkCallback =
                callback instanceof InstallApkCallback ? (InstallApkCallback<T>) callback : null;
        // Completion may arrive later from the download or the install watcher, so open() can
        // return before onOpenAdComplete is called.
        ApkInstaller.getInstaller().installApk(context, installable, new ApkInstaller.Callback<ApkInstaller.Installable>() {
            @Override
            public void onStartDownload(ApkInstaller.Installable installable) {
                if (installApkCallback != null) {
                    installApkCallback.onStartDownloadApk(openable, installable);
                }
            }

            @Override
            public void onDownloadFinish(ApkInstaller.Installable installable, File apk) {
                if (installApkCallback != null) {
                    installApkCallback.onDownloadApkFinish(openable, installable);
                }
            }

            @Override
            public void onStartInstall(ApkInstaller.Installable installable) {
                if (installApkCallback != null) {
                    installApkCallback.onStartInstallApk(openable, installable);
                }
            }

            @Override
            public void onInstallComplete(ApkInstaller.Installable installable,
                                          ApkInstaller.InstallResult result, Throwable fail) {
                handleInstallApkResult(openable, result, fail, callback);
            }
        });
    }

    private static <T extends Openable> void handleInstallApkResult(
            T openable, ApkInstaller.InstallResult result,
            Throwable fail, Callback<T> callback) {
        if (callback == null) {
            return;
        }
        OpenResult openResult;
        // Example: VerifyDownloadApkFailed maps to DownloadApkFailed, while
        // StartInstallIntentFailed, WatchApkInstallTimeout and OtherFailed all map to
        // InstallApkFailed.
        switch (result) {
            case Success:
                openResult = OpenResult.InstallApkSuccess;
                break;
            case DownloadFailed:
            case VerifyDownloadApkFailed:
                openResult = OpenResult.DownloadApkFailed;
                break;
            default:
                openResult = OpenResult.InstallApkFailed;
                break;
        }
        // The message is taken from the Throwable, so it is null whenever fail is null.
        callback.onOpenAdComplete(openable, openResult, fail, fail == null ? null : fail.getMessage());
    }
}
