/*
 * Takes both the UI version property and the market package name from VersionContant constants,
 * then reads them through DeviceVersionBase. It returns "" or 0 when the package is not installed.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class WolfVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = VersionContant.kWolfPropVer;

    private final String packageName = VersionContant.kWolfMarketPkg;

    public WolfVersion() {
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
