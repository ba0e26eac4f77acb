/*
 * Reads ANDROID_ID from secure settings through the context's content resolver; the result may be
 * null.
 */
package jupiter.android.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdentificationUtils {

    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }
}
