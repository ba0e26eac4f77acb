/*
 * Static helpers that read the device's network state: the active connection type, Wi-Fi
 * connection details, local network interfaces, an IPv4 address, and a Wi-Fi MAC address with its
 * MD5 hash. Each lookup that reaches a system service or the interface list first checks a runtime
 * permission. If that permission is missing, it returns "", null, false or an empty list. Address
 * lookups try the Wi-Fi connection info first and then fall back to scanning interfaces through
 * filterNetworkInterfaces, which both getConnectedNetworkInterfaces and getNetworkInterfaceByName
 * build on. No state is kept between calls.
 */
package jupiter.android.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.android.PermissionUtils;
import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.collections.SearchPredicate;
import jupiter.jvm.crypto.MessageDigestUtils;
import jupiter.jvm.text.FormatUtils;
import jupiter.jvm.text.StringUtils;

public class NetworkUtils {

    /**
     * Returns the IPv4 address as text, or "" when none is found. Wi-Fi is tried first because
     * WifiInfo carries the address directly. If Wi-Fi is active but getWifiInfo returns null, the
     * code falls through to the interface scan. An example is Android 8.0+ without location
     * permission. The scan returns the first qualifying address from the first interface that has
     * one, in the order the interfaces are enumerated.
     */
    @SuppressLint("MissingPermission")
    @Nonnull
    public static String getIP(Context context) {
        if (isWifiConnected(context)) {
            WifiInfo wifiInfo = getWifiInfo(context);
            if (wifiInfo != null) {
                return FormatUtils.formatIPv4Address(wifiInfo.getIpAddress());
            }
        }
        List<NetworkInterface> connIfList = NetworkUtils.getConnectedNetworkInterfaces(context);
        if (CollectionUtils.isNullOrEmpty(connIfList)) {
            return "";
        }
        for (NetworkInterface connInterface : connIfList) {
            InetAddress inetAddr = CollectionUtils.findFirstOrNull(connInterface.getInetAddresses(), new SearchPredicate<InetAddress>() {
                @Override
                public boolean match(InetAddress address) {
                    return address instanceof Inet4Address && !address.isLoopbackAddress();
                }
            });
            if (inetAddr != null) {
                return inetAddr.getHostAddress();
            }
        }
        return "";
    }

    /**
     * Matches interface names ignoring case and returns the first match. It returns null when
     * nothing matches or when ACCESS_NETWORK_STATE is missing, because the filter then yields an
     * empty list.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public static NetworkInterface getNetworkInterfaceByName(Context context, @Nonnull final String name) {
        List<NetworkInterface> list = filterNetworkInterfaces(context, new SearchPredicate<NetworkInterface>() {
            @Override
            public boolean match(NetworkInterface networkInterface) {
                String ifName = networkInterface.getName();
                return ifName.equalsIgnoreCase(name);
            }
        });
        return CollectionUtils.getItem(list, 0, null);
    }

    @Nonnull
    public static List<NetworkInterface> getConnectedNetworkInterfaces(Context context) {
        return filterNetworkInterfaces(context, new SearchPredicate<NetworkInterface>() {
            @Override
            public boolean match(NetworkInterface networkInterface) {
                // Keeps interfaces that are up, not loopback and not virtual sub-interfaces. An
                // interface whose status query throws is dropped, so it does not fail the whole
                // list.
                try {
                    return networkInterface.isUp() && !networkInterface.isLoopback()
                            && !networkInterface.isVirtual();
                } catch (SocketException e) {
                    return false;
                }
            }
        });
    }

    /**
     * Returns a new mutable list of the interfaces the predicate accepts. The list is empty when
     * ACCESS_NETWORK_STATE is not granted or when enumeration throws SocketException. Callers may
     * modify the result freely.
     */
    @Nonnull
    public static List<NetworkInterface> filterNetworkInterfaces(Context context, @Nonnull SearchPredicate<NetworkInterface> predicate) {
        List<NetworkInterface> resultList = new LinkedList<>();
        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        if (!PermissionUtils.checkPermissions(context, permission)) {
            return resultList;
        }
        try {
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            resultList.addAll(CollectionUtils.subList(e, predicate));
        } catch (SocketException e) {
            // ignore
        }
        return resultList;
    }

    /**
     * Needs ACCESS_WIFI_STATE, and on Android 8.0 (O) and later also the location permission as
     * checked by LocationUtils. Otherwise it returns null, as it does when the Wi-Fi service is
     * unavailable.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public static WifiInfo getWifiInfo(Context context) {
        String permission = Manifest.permission.ACCESS_WIFI_STATE;
        if (!PermissionUtils.checkPermissions(context, permission)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !LocationUtils.isLocationPermissionGranted(context)) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        // Callers in this class check isWifiConnected before using this result.
        return wifiManager.getConnectionInfo();
    }

    /**
     * True only when the active network reports connected and its type is TYPE_WIFI.
     */
    public static boolean isWifiConnected(Context context) {
        return isExpectNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * True when the active connected network's type equals any of the given types. It is false
     * when there is no connected network or the list is empty. For example, passing TYPE_WIFI and
     * TYPE_MOBILE while on mobile data returns true on the second element.
     */
    @SuppressLint("MissingPermission")
    public static boolean isExpectNetworkTypeConnected(Context context, int... typeArray) {
        NetworkInfo activeNetworkInfo = getCurrentConnectedNetworkInfo(context);
        if (activeNetworkInfo == null) {
            return false;
        }
        for (int type : typeArray) {
            if (activeNetworkInfo.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the active network only when it reports connected. It returns null when the
     * permission is missing, the service is unavailable, there is no active network, or the
     * network is still connecting.
     */
    @SuppressLint("MissingPermission")
    @Nullable
    public static NetworkInfo getCurrentConnectedNetworkInfo(Context context) {
        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        if (!PermissionUtils.checkPermissions(context, permission)) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return null;
        }
        return activeNetworkInfo;
    }

    /**
     * Normalises the MAC before hashing by removing colons and upper-casing it. For example,
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF", so both MAC sources and either letter case give
     * the same hash. It returns "" when no MAC is available or when hashing throws.
     */
    @Nonnull
    public static String getWifiMacMd5(Context context) {
        String wifiMac = getWifiMac(context);
        if (StringUtils.isNullOrEmpty(wifiMac)) {
            return "";
        }
        try {
            wifiMac = wifiMac.replace(":", "").toUpperCase();
            return MessageDigestUtils.md5ToString(wifiMac.getBytes(), true);
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * Uses WifiInfo's address while on Wi-Fi, if isValidMac accepts it. Otherwise, even when not
     * on Wi-Fi, it reads the hardware address of the interface named wlan0. It returns "" when
     * that interface is absent, when ACCESS_NETWORK_STATE is missing, or when the read throws.
     */
    @SuppressLint("MissingPermission")
    @Nonnull
    public static String getWifiMac(Context context) {
        String mac = "";
        if (isWifiConnected(context)) {
            WifiInfo wifiInfo = getWifiInfo(context);
            mac = wifiInfo == null ? "" : wifiInfo.getMacAddress();
            if (isValidMac(mac)) {
                return mac;
            }
        }
        NetworkInterface networkInterface = getNetworkInterfaceByName(context, "wlan0");
        if (networkInterface == null) {
            return "";
        }
        try {
            byte[] bytes = networkInterface.getHardwareAddress();
            mac = FormatUtils.formatMac(bytes);
        } catch (SocketException e) {
            return "";
        }
        return mac;
    }

    /**
     * Rejects null or empty input and exactly the two fixed values below, ignoring case. Any other
     * string counts as valid, even if it is not shaped like a MAC address.
     */
    private static boolean isValidMac(String mac) {
        if (StringUtils.isNullOrEmpty(mac)) {
            return false;
        }
        if (mac.equalsIgnoreCase("02:00:00:00:00:00")) {
            return false;
        }
        return !mac.equalsIgnoreCase("00:00:00:00:00:00");
    }

    /**
     * Unlike isExpectNetworkTypeConnected, an empty type list here means any connected network and
     * returns true. The permission is checked through Context.checkPermission against this process
     * id and the app's uid before the network is queried.
     */
    public static boolean isExpectNetworkType(Context context, int... expectTypeList) {
        String permission = Manifest.permission.ACCESS_NETWORK_STATE;
        int pid = Process.myPid();
        int uid = context.getApplicationInfo().uid;
        if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        @SuppressLint("MissingPermission")
        NetworkInfo networkInfo = getCurrentConnectedNetworkInfo(context);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        if (expectTypeList.length == 0) {
            return true;
        }
        int connType = networkInfo.getType();
        for (int expectType : expectTypeList) {
            if (expectType == connType) {
                return true;
            }
        }
        return false;
    }

}
