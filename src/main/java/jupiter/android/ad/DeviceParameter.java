package jupiter.android.ad;

import jupiter.android.app.AppInfo;
import jupiter.android.device.DeviceType;
import jupiter.android.device.SIMInfo;

public class DeviceParameter {
    public final String oaid;
    public final SIMInfo simInfo;
    public final AppInfo appInfo;
    public final DeviceType deviceType;
    public final String bootId;
    public final String updateId;
    public final String webUA;

    public DeviceParameter(String oaid, SIMInfo simInfo, AppInfo appInfo, DeviceType deviceType, String bootId, String updateId, String webUA) {
        this.oaid = oaid;
        this.simInfo = simInfo;
        this.appInfo = appInfo;
        this.deviceType = deviceType;
        this.bootId = bootId;
        this.updateId = updateId;
        this.webUA = webUA;
    }
}
