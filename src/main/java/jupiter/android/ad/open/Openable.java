/*
 * Describes what an ad can be opened as; the sub-interface an object implements selects AdOpener's
 * branch. DeepLink extends Web, which is why it is checked first there.
 */
package jupiter.android.ad.open;

import android.net.Uri;

import java.net.URL;

import jupiter.android.app.ApkInstaller;

public interface Openable {

    public interface WXApp extends Openable {
        String getId();
        String getPath();
    }

    public interface Web extends Openable {
        boolean openInnerWeb();
        URL getBrowserLink();
    }

    public interface DeepLink extends Openable.Web {
        Uri getDeepLinkUri();
    }

    public interface InstallApk extends ApkInstaller.Installable, Openable {
        Uri getDeepLink();
    }
}
