/*
 * Gathers and caches device facts for reading through getters: IP, Android ID, serial, storage and
 * RAM size, display metrics, and optionally SIM data and Wi-Fi MAC. read fills only fields that
 * are still empty, zero or null. Repeated calls therefore keep the first values found and retry
 * only the ones still missing; until then the getters return the defaults.
 */
package jupiter.android.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import jupiter.jvm.text.StringUtils;

public class CommonDeviceParameters {

    private String ip;
    private String androidId;
    private SIMInfo simInfo;
    private String mac;
    private String serialNO;
    private long diskSizeInBytes;
    private long memorySizeInBytes;
    private DisplayMetrics screen;

    /**
     * Empty strings, zeros and nulls mark values as not yet read, which is exactly what read tests
     * for.
     */
    public CommonDeviceParameters() {
        ip = "";
        simInfo = null;
        androidId = "";
        mac = "";
        serialNO = "";
        diskSizeInBytes = 0;
        memorySizeInBytes = 0;
        screen = null;
    }

    public void read(final Context context, final boolean readSimInfo, final boolean readMAC) {
        if (StringUtils.isNullOrEmpty(ip)) {
            ip = NetworkUtils.getIP(context);
        }

        if (StringUtils.isNullOrEmpty(androidId)) {
            // An empty result leaves the field eligible for another attempt on the next read.
            androidId = StringUtils.getNonNullString(DeviceIdentificationUtils.getAndroidId(context));
        }

        if (StringUtils.isNullOrEmpty(serialNO)) {
            serialNO = StringUtils.getNonNullString(Build.SERIAL);
        }

        // A zero or negative size is treated as unknown and queried again.
        if (diskSizeInBytes <= 0) {
            diskSizeInBytes = HardwareInfoUtils.getTotalInternalMemorySizeInBytes();
        }

        if (memorySizeInBytes <= 0) {
            memorySizeInBytes = HardwareInfoUtils.getMemorySizeInBytes(context);
        }

        // Falls back to the resources' display metrics when the window metrics are unavailable.
        if (screen == null) {
            screen = ScreenUtils.getWindowDisplayMetrics(context);
            if (screen == null) {
                screen = context.getResources().getDisplayMetrics();
            }
        }

        // SIM and MAC are read only when requested, and stay cached once a value is stored.
        if (readSimInfo == true && simInfo == null) {
            simInfo = TelephonyUtils.getSimInfo(context);
        }

        if (readMAC == true && StringUtils.isNullOrEmpty(mac)) {
            mac = NetworkUtils.getWifiMac(context);
        }
    }

    public String getIp() {
        return ip;
    }

    public String getAndroidId() {
        return androidId;
    }

    public SIMInfo getSimInfo() {
        return simInfo;
    }

    public String getMac() {
        return mac;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public long getDiskSizeInBytes() {
        return diskSizeInBytes;
    }

    public long getMemorySizeInBytes() {
        return memorySizeInBytes;
    }

    public DisplayMetrics getScreen() {
        return screen;
    }
}
