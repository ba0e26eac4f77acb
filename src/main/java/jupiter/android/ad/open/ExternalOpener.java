/*
 * Hook for opening ads outside the built-in paths; returning false lets AdOpener fall back, and
 * returning true hands completion reporting to the opener.
 */
package jupiter.android.ad.open;

import android.content.Context;

public interface ExternalOpener<T extends Openable> {
    boolean openAdInWXApp(T adInfo, Openable.WXApp wxApp, AdOpener.Callback<T> callback);
    boolean openAdInWeb(T adInfo, Openable.Web web, AdOpener.Callback<T> callback);

    interface Factory<T extends Openable> {
        ExternalOpener<T> create(Context context, T adInfo);
    }
}
