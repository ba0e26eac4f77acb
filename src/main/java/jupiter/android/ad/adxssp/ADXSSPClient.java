package jupiter.android.ad.adxssp;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import jupiter.android.PermissionUtils;
import jupiter.android.SystemConfigurationUtils;
import jupiter.android.ad.DeviceParameter;
import jupiter.android.app.AppInfo;
import jupiter.android.concurrency.AndroidDispatcher;
import jupiter.android.device.DeviceIdentificationUtils;
import jupiter.android.device.DeviceType;
import jupiter.android.device.NetworkType;
import jupiter.android.device.NetworkUtils;
import jupiter.android.device.SIMInfo;
import jupiter.android.device.ScreenUtils;
import jupiter.android.device.version.SimpleVersionFactory;
import jupiter.android.device.version.entity.DeviceVersion;
import jupiter.android.device.version.entity.VersionContant;
import jupiter.android.io.Puzzle;
import jupiter.jvm.concurrency.Dispatcher;
import jupiter.jvm.crypto.MessageDigestUtils;
import jupiter.jvm.io.IOUtils;
import jupiter.jvm.network.http.HTTPCallback;
import jupiter.jvm.network.http.HTTPMethod;
import jupiter.jvm.network.http.HTTPRequest;
import jupiter.jvm.network.http.HTTPRequestBody;
import jupiter.jvm.network.http.HTTPResponse;
import jupiter.jvm.network.http.RetryControl;
import jupiter.jvm.network.http.URLConnectionSession;
import jupiter.jvm.text.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ADXSSPClient {

    private static final class PostJSON {
        private static final String id = "id";
        private static final String adp = "adp";
        private static final String sign = "sign";
        private static final String adset = "adset";
        private static final String version = "version";
        private static final String device = "device";
        private static final String ext = "ext";
    }

    private static final class VersionJSON {
        private static final String apiVer = "apiVer";
        private static final String sdkVer = "sdkVer";
        private static final String appVer = "appVer";
    }

    private static final class DeviceJSON {
        private static final String IP = "ip";
        private static final String localIP = "lip";
        private static final String IPV6 = "ipv6";
        private static final String BUA = "bua";
        private static final String OS = "os";
        private static final String osVersion = "osver";
        private static final String IMEI = "imei";
        private static final String IMEIMd5 = "imeiMd5";
        private static final String IMSI = "imsi";
        private static final String deviceType = "deviceType";
        private static final String caid = "caid";
        private static final String oaid = "oaid";
        private static final String oaidMd5 = "oaidMd5";
        private static final String aid = "aid";
        private static final String aidMd5 = "aidMd5";
        private static final String idfa = "idfa";
        private static final String idfv = "idfv";
        private static final String openudid = "openudid";
        private static final String mac = "mac";
        private static final String macMd5 = "macMd5";
        private static final String carrier = "carrier";
        private static final String height = "h";
        private static final String width = "w";
        private static final String screenDensity = "dpi";
        private static final String ppi = "ppi";
        private static final String geo = "geo";
        private static final String dev = "dev";
        private static final String brand = "brand";
        private static final String connectionType = "connectionType";
        private static final String sysConf = "sysua";
        private static final String wifiInfo = "wifi";

        private static final String serialNumber = "sn";    // 手机序列号
        private static final String rom = "disk";           // 手机存储空间
        private static final String ram = "mem";            // 手机内存空间

        private static final String bootId = "bootId";
        private static final String updateId = "updateId";
    }

    private static final class GEOJSON {
        private static final String latitude = "lat";
        private static final String longitude = "lon";
        private static final String accuracy = "accu";
    }

    private static final class WIFIJSON {
        private static final String name = "name";
        private static final String mac = "mac";
    }

    private static final class EXTJSON {
        private static final String appStoreVer = "appstoreVer";
        private static final String hwAgVer = "hwagVer";
        private static final String hmscoreVer = "hmscoreVer";
    }

    public static interface Callback {
        void onSuccess(Request request, final AdResponse response);

        void onFail(final Request request, final Throwable error);
    }

    public static class Request {
        public final String id;

        public final String adp;
        public final String token;
        public final String adset;
        public boolean requireLocation;
        public boolean ignoreDeepLink;

        public Request(String adp, String token, String adset, boolean requireLocation, boolean ignoreDeepLink) {
            this.id = UUID.randomUUID().toString();
            this.adp = adp;
            this.token = token;
            this.adset = StringUtils.getNonNullOrEmptyString(adset, "S2S");
            this.requireLocation = requireLocation;
            this.ignoreDeepLink = ignoreDeepLink;
        }

        public Request(String adp, String token, boolean requireLocation) {
            this(adp, token, null, requireLocation, false);
        }

        private String key() throws IOException {
            if (token.length() < 16) {
                throw new IOException("get key fail, token length smaller then 16");
            }

            return token.substring(0, 16);
        }
    }

    public static final String API_VERSION = "1.3.6";

    private static final Dispatcher workDispatcher = AndroidDispatcher.create("ADXSSPClient");

    public ADXSSPClient() {
    }

    /**
     * 请求广告
     */
    public void request(final Context context, final Request request, final DeviceParameter deviceParameter, final int retryTimes, final AndroidDispatcher responseOn, final Callback callback) {
        workDispatcher.post(new Runnable() {
            @Override
            public void run() {
                requestImpl(context, request, deviceParameter, retryTimes, responseOn, callback);
            }
        });
    }


    private static void requestImpl(final Context context, final Request request, DeviceParameter deviceParameter, int retryTimes, final AndroidDispatcher responseOn, final Callback callback) {
        try {
            JSONObject requestJSONObject = createPostJSON(context, request, deviceParameter);

            HTTPRequest httpRequest = new HTTPRequest.Builder()
                    .url("https://ssp.example/deliver")
                    .method(HTTPMethod.Post)
                    .requestBody(HTTPRequestBody.createJSONBody(requestJSONObject.toString(), "utf-8"))
                    .require200OK(true)
                    .build();

            RetryControl retryControl = retryTimes > 0 ? new RetryControl(retryTimes, 30) : null;
            URLConnectionSession.session().requestAsync(httpRequest, workDispatcher, retryControl, new HTTPCallback() {
                @Override
                public void success(HTTPResponse response) {
                    AdResponse.handleResponse(request, response, responseOn, callback);
                }

                @Override
                public void fail(HTTPRequest httpRequest, IOException e) {
                    AdResponse.onFail(request, responseOn, callback, e);
                }
            });
        } catch (Throwable e) {
            AdResponse.onFail(request, responseOn, callback, e);
        }
    }

    private static JSONObject createPostJSON(Context context, Request request, DeviceParameter deviceParameter) throws JSONException, IOException, GeneralSecurityException {
        JSONObject postJSONObject = new JSONObject();
        postJSONObject.put(PostJSON.id, request.id);
        postJSONObject.put(PostJSON.adp, request.adp);
        postJSONObject.put(PostJSON.sign, MessageDigestUtils.md5ToString((request.id + request.token).getBytes()));
        postJSONObject.put(PostJSON.adset, request.adset);
        postJSONObject.put(PostJSON.version, createVersionJSON(deviceParameter.appInfo));
        postJSONObject.put(PostJSON.device, createDeviceJSON(context, request, deviceParameter, request.key()));
        postJSONObject.put(PostJSON.ext, createEXTObject(context));

        return postJSONObject;
    }

    private static String createDeviceJSON(Context context, Request request, DeviceParameter deviceParameter, String key) throws IOException, GeneralSecurityException, JSONException {
        JSONObject deviceJSONObject = new JSONObject();

        // ip
        String ip = NetworkUtils.getIP(context);
        deviceJSONObject.put(DeviceJSON.IP, ip);
        deviceJSONObject.put(DeviceJSON.localIP, ip);
        deviceJSONObject.put(DeviceJSON.IPV6, "");

        // ua
        deviceJSONObject.put(DeviceJSON.BUA, deviceParameter.webUA);

        // system info
        deviceJSONObject.put(DeviceJSON.OS, "android");
        deviceJSONObject.put(DeviceJSON.osVersion, Build.VERSION.RELEASE);

        // sim info
        SIMInfo simInfo = deviceParameter.simInfo;
        if (simInfo != null) {
            deviceJSONObject.put(DeviceJSON.IMEI, simInfo.IMEI);
            deviceJSONObject.put(DeviceJSON.IMEIMd5, StringUtils.isNullOrEmpty(simInfo.IMEI) ? "" : MessageDigestUtils.md5ToString(simInfo.IMEI.getBytes()));
            deviceJSONObject.put(DeviceJSON.IMSI, simInfo.IMSI);

            String carrier = simInfo.MCC + simInfo.MNC;
            deviceJSONObject.put(DeviceJSON.carrier, StringUtils.isNullOrEmpty(carrier) ? "46000" : carrier);
        }

        // oaid
        String oaid = deviceParameter.oaid;
        deviceJSONObject.put(DeviceJSON.oaid, StringUtils.getNonNullString(oaid));
        deviceJSONObject.put(DeviceJSON.oaidMd5, StringUtils.isNullOrEmpty(oaid) ? "" : MessageDigestUtils.md5ToString(oaid.getBytes()));

        // aid
        String aid = DeviceIdentificationUtils.getAndroidId(context);
        deviceJSONObject.put(DeviceJSON.aid, StringUtils.getNonNullString(aid));
        deviceJSONObject.put(DeviceJSON.aidMd5, StringUtils.isNullOrEmpty(aid) ? "" : MessageDigestUtils.md5ToString(aid.getBytes()));

        deviceJSONObject.put(DeviceJSON.caid, "");
        deviceJSONObject.put(DeviceJSON.idfa, "");
        deviceJSONObject.put(DeviceJSON.idfv, "");
        deviceJSONObject.put(DeviceJSON.openudid, "");

        // mac
        String mac = NetworkUtils.getWifiMac(context).toUpperCase(Locale.ROOT);
        if (StringUtils.isNullOrEmpty(mac)) {
            mac = "02:00:00:00:00:00";
        }
        deviceJSONObject.put(DeviceJSON.mac, mac);
        deviceJSONObject.put(DeviceJSON.macMd5, StringUtils.isNullOrEmpty(mac) ? "" : MessageDigestUtils.md5ToString(mac.getBytes()));


        // window display info
        DisplayMetrics windowDisplayMetrics = ScreenUtils.getWindowDisplayMetrics(context);
        if (windowDisplayMetrics != null) {
            deviceJSONObject.put(DeviceJSON.height, windowDisplayMetrics.heightPixels);
            deviceJSONObject.put(DeviceJSON.width, windowDisplayMetrics.widthPixels);
        } else {
            deviceJSONObject.put(DeviceJSON.height, 0);
            deviceJSONObject.put(DeviceJSON.width, 0);
        }

        // gps
        JSONObject gpsJSONObject = request.requireLocation ? createGEOObject(context) : null;
        if (gpsJSONObject != null) {
            deviceJSONObject.put(DeviceJSON.geo, gpsJSONObject);
        }

        // others
        deviceJSONObject.put(DeviceJSON.dev, Build.MODEL);
        deviceJSONObject.put(DeviceJSON.brand, Build.BRAND);
        deviceJSONObject.put(DeviceJSON.connectionType, getCurrentNetworkType(context));

        // device type
        int deviceType = deviceParameter.deviceType == DeviceType.AndroidPhone ? 3 : (deviceParameter.deviceType == DeviceType.AndroidPad ? 4 : 5);
        deviceJSONObject.put(DeviceJSON.deviceType, deviceType);

        // sys config
        deviceJSONObject.put(DeviceJSON.sysConf, StringUtils.getNonNullString(SystemConfigurationUtils.getHttpProxy()));

        // wifi info
        JSONObject wifiJSONObject = request.requireLocation ? createWifiJSON(context) : null;
        deviceJSONObject.put(DeviceJSON.wifiInfo, wifiJSONObject);

        // 手机序列号
        deviceJSONObject.put(DeviceJSON.serialNumber, StringUtils.getNonNullString(Build.SERIAL));

        // 手机内部存储空间
        deviceJSONObject.put(DeviceJSON.rom, getTotalInternalMemorySize());

        // 手机内存空间
        deviceJSONObject.put(DeviceJSON.ram, getMemorySize(context));

        if (windowDisplayMetrics == null) {
            windowDisplayMetrics = context.getResources().getDisplayMetrics();
        }

        deviceJSONObject.put(DeviceJSON.screenDensity, windowDisplayMetrics.density);
        deviceJSONObject.put(DeviceJSON.ppi, windowDisplayMetrics.densityDpi);
        deviceJSONObject.put(DeviceJSON.bootId, deviceParameter.bootId);
        deviceJSONObject.put(DeviceJSON.updateId, deviceParameter.updateId);

        return encrypt(deviceJSONObject.toString().getBytes(), key.getBytes());
    }

    private static long getTotalInternalMemorySize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return 0;
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return totalBlocks * blockSize;
    }

    private static long getMemorySize(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    private static int getCurrentNetworkType(Context context) {
        NetworkType networkType = NetworkType.getNetworkType(context);

        switch (networkType) {
            case NET_2G:
                return 2;
            case NET_3G:
                return 3;
            case NET_4G:
                return 4;
            case NET_WIFI:
                return 1;
            case NET_5G:
                return 5;
            default:
                return 0;
        }
    }

    private static boolean isLocationPermissionGranted(Context context) {
        return PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static JSONObject createWifiJSON(Context context) throws JSONException {
        if (!(isLocationPermissionGranted(context))
                && PermissionUtils.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }

        WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
        if (wifiInfo == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(WIFIJSON.name, StringUtils.getNonNullString(wifiInfo.getSSID()));
        jsonObject.put(WIFIJSON.mac, StringUtils.getNonNullString(wifiInfo.getBSSID()).toUpperCase(Locale.ROOT));
        return jsonObject;
    }


    private static JSONObject createGEOObject(Context context) throws JSONException {
        Location location = getCurrentLocation(context);

        if (location == null) return null;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(GEOJSON.latitude, location.getLatitude());
        jsonObject.put(GEOJSON.longitude, location.getLongitude());
        jsonObject.put(GEOJSON.accuracy, location.getAccuracy());

        return jsonObject;
    }

    private final static String kEncodedPackageName = "r+3U5Oz9lzcFF/S6IG8RXg==";

    private static JSONObject createEXTObject(Context context) throws JSONException {
        JSONObject extJSONObject = new JSONObject();

        String appstoreVer = "";
        String hwagVer = "";
        String hmscoreVer = "";

        try {
            DeviceVersion deviceVersion = SimpleVersionFactory.createVersion(Build.MANUFACTURER);
            appstoreVer = deviceVersion.getMarketVer(context);
            hwagVer = deviceVersion.getUIVer();
        } catch (Throwable ignore) {
        }

        try {
            if (Build.BRAND.toLowerCase(Locale.ROOT).contains(VersionContant.kWolf.toLowerCase(Locale.ROOT))) {
                String packageName = Puzzle.puzzle(kEncodedPackageName);
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                hmscoreVer = packageInfo.versionName;
            }
        } catch (Throwable ignore) {
        }

        extJSONObject.put(EXTJSON.appStoreVer, appstoreVer);
        extJSONObject.put(EXTJSON.hwAgVer, hwagVer);
        extJSONObject.put(EXTJSON.hmscoreVer, hmscoreVer);

        return extJSONObject;
    }

    private static android.location.Location getCurrentLocation(Context context) {
        try {
            if (!(isLocationPermissionGranted(context))) return null;

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            android.location.Location bestLocation = null;
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                android.location.Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }

                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }

            return bestLocation;
        } catch (Throwable tr) {
        }

        return null;
    }

    private static String encrypt(byte[] content, byte[] key) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] encrypted = cipher.update(content);
            if (encrypted != null) {
                outputStream.write(encrypted);
            }

            encrypted = cipher.doFinal();

            if (encrypted != null) {
                outputStream.write(encrypted);
            }

            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } finally {
            IOUtils.safeClose(outputStream);
        }
    }

    private static JSONObject createVersionJSON(AppInfo appInfo) throws JSONException {
        JSONObject versionJSONObject = new JSONObject();
        versionJSONObject.put(VersionJSON.apiVer, ADXSSPClient.API_VERSION);
        versionJSONObject.put(VersionJSON.sdkVer, "");
        versionJSONObject.put(VersionJSON.appVer, appInfo.versionName);
        return versionJSONObject;
    }
}
