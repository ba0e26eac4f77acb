/*
 * Reads the UI version from ro.build.version.incremental and the market version name and code from
 * one fixed store package. It returns "" or 0 when that package is not installed.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class SamsungVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = "ro.build.version.incremental";
    private final String packageName = "com.mobiletool.appstore";

    public SamsungVersion() {
    }

    @Override
    public String getMarketVer(Context context) {
        return getMarketVersion(context, packageName);
    }

    @Override
    public int getMarketVersionCode(Context context) {
        return getMarketVersionCode(context, packageName);
    }

    @Override
    public String getUIVer() {
        return getSystemProp(verProp);
    }


}
