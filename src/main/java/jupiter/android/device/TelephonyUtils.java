/*
 * Thin entry points for telephony: the system service, the phone-state permission check and the
 * SIM info read, which SIMInfo performs.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import javax.annotation.Nullable;

import jupiter.android.PermissionUtils;

public class TelephonyUtils {

    /**
     * Null on devices without telephony.
     */
    @Nullable
    public static TelephonyManager getTelephonyManager(final Context context) {
        // The cast passes null through, so callers check before use.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI and IMSI are readable only with READ_PHONE_STATE.
     */
    public static boolean checkReadIMEIPermission(final Context context) {
        return PermissionUtils.checkPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    @Nullable
    public static SIMInfo getSimInfo(final Context context) {
        return SIMInfo.read(context);
    }
}
