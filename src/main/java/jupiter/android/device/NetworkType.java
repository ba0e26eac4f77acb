/*
 * Classifies the current connection as Wi-Fi, a mobile generation, other, or disconnected, each
 * with a short label in value. getNetworkType checks the connected network's type first. Only for
 * mobile connections with READ_PHONE_STATE granted does it ask TelephonyManager for the radio type
 * and map it through the switch.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import jupiter.android.PermissionUtils;

public enum NetworkType {

    NET_WIFI("wifi"),
    NET_GSM("GSM"),
    NET_2G("2G"),
    NET_3G("3G"),
    NET_4G("4G"),
    NET_5G("5G"),
    NET_UNKOWN("other"),
    NET_DISCONNECT("disconnected");

    /**
     * Short label for each type, such as "4G" for NET_4G or "disconnected" for NET_DISCONNECT.
     */
    public final String value;

    private NetworkType(final String v) {
        value = v;
    }

    /**
     * A literal radio code handled in the switch beside the named LTE codes and mapped to NET_4G.
     */
    private static final int NETWORK_TYPE_LTE_CA = 19;

    public static NetworkType getNetworkType(final Context context) {
        final NetworkInfo networkInfo = NetworkUtils.getCurrentConnectedNetworkInfo(context);

        // No connected network info means disconnected, before any permission is checked.
        if (networkInfo == null) return NET_DISCONNECT;

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) return NET_WIFI;

        // Connections that are neither Wi-Fi nor mobile are reported as NET_UNKOWN.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) return NET_UNKOWN;

        // Without READ_PHONE_STATE the mobile generation is not queried, and the result is
        // NET_UNKOWN.
        if (!PermissionUtils.checkPermissions(context,
                android.Manifest.permission.READ_PHONE_STATE)) return NET_UNKOWN;

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return NET_UNKOWN;

        if (!PermissionUtils.checkPermissions(context, Manifest.permission.READ_PHONE_STATE))
            return NET_UNKOWN;

        // Radio codes are grouped by generation, and IWLAN counts as 4G. Any code not listed here,
        // including the unknown code, falls through to NET_UNKOWN.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case NETWORK_TYPE_LTE_CA:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NET_GSM;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            default:
                return NET_UNKOWN;
        }
    }

}
