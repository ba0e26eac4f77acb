/*
 * Reads location-related data behind runtime permissions: the SSID and BSSID of the connected
 * Wi-Fi access point, and the most accurate last known location. Each method returns null when a
 * permission is missing, nothing is available, or any exception is thrown.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;

import jupiter.android.PermissionUtils;
import jupiter.jvm.text.StringUtils;

public class LocationUtils {

    /**
     * Either coarse or fine location permission counts as granted.
     */
    public static boolean isLocationPermissionGranted(final Context context) {
        return PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * Needs a location permission plus ACCESS_WIFI_STATE. It returns null when both SSID and BSSID
     * are empty, but keeps a pair where only one of them is set.
     */
    public static WifiApInfo getWifiApInfo(final Context context) {
        try {
            if (!isLocationPermissionGranted(context)) return null;
            if (!PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE))
                return null;
            final WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
            if (wifiInfo == null) return null;
            final String ssid = StringUtils.getNonNullString(wifiInfo.getSSID());
            final String bssid = StringUtils.getNonNullString(wifiInfo.getBSSID());
            if (StringUtils.isNullOrEmpty(ssid) && StringUtils.isNullOrEmpty(bssid)) return null;
            return new WifiApInfo(ssid, bssid);
        } catch (final Throwable ignore) {}
        return null;
    }

    /**
     * @return Possibly {@code null}. The last known location.
     */
    public static Location getBestLocation(final Context context) {
        try {
            if (!isLocationPermissionGranted(context)) return null;

            final LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            Location bestLocation = null;

            // Looks only at enabled providers and keeps the fix with the smallest accuracy radius;
            // on a tie the earlier provider wins. Example: 30 m followed by 5 m keeps the 5 m fix.
            for (final String provider : locationManager.getProviders(true)) {
                final Location location = locationManager.getLastKnownLocation(provider);
                if (location == null) continue;
                if (bestLocation != null && !(location.getAccuracy() < bestLocation.getAccuracy()))
                    continue;
                bestLocation = location;
            }

            return bestLocation;

        } catch (final Throwable ignore) {}
        return null;
    }

    /**
     * Fields are set once by the package-private constructor and never change.
     */
    public static class WifiApInfo {

        public final String ssid;
        public final String bssid;

        WifiApInfo(String ssid, String bssid) {
            this.ssid = ssid;
            this.bssid = bssid;
        }
    }
}
