/*
 * Reads the UI version from ro.build.display.id and the market version name and code from one
 * fixed app-store package via DeviceVersionBase. It returns "" or 0 when that package is not
 * installed.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class LenovoVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = "ro.build.display.id";
    private final String packageName = "com.lenovo.leos.appstore";

    public LenovoVersion() {
    }

    @Override
    public String getMarketVer(Context context) {
        return getMarketVersion(context, packageName);
    }

    @Override
    public String getUIVer() {
        return getSystemProp(verProp);
    }

    @Override
    public int getMarketVersionCode(Context context) {
        return getMarketVersionCode(context, packageName);
    }


}
