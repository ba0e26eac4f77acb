/*
 * Reads the UI version from ro.build.version.bbk and the market version name and code from one
 * fixed store package. It returns "" or 0 when that package is missing.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class VivoVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = "ro.build.version.bbk";
    private final String packageName = "com.bbk.appstore";

    public VivoVersion() {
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
