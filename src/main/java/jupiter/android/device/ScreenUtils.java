/*
 * One-call lookup of screen metrics that returns null rather than throwing.
 */
package jupiter.android.device;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import javax.annotation.Nullable;

public class ScreenUtils {

    /**
     * Metrics of the default display as the window manager reports them. Null when there is no
     * window manager or the read fails.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    public static DisplayMetrics getWindowDisplayMetrics(final Context context) {
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) return null;
            DisplayMetrics metrics = new DisplayMetrics();
            // getDefaultDisplay is deprecated on newer APIs, hence the suppression; getMetrics
            // fills the object in place.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        } catch (final Throwable ignore) {}
        return null;
    }
}
