/*
 * Fallback reader for brands without their own class. It reads the UI version from
 * ro.build.display.id, has no market package, and always returns "" and 0 for the market.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class OtherVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = "ro.build.display.id";

    public OtherVersion() {
    }

    @Override
    public String getUIVer() {
        return getSystemProp(verProp);
    }

    @Override
    public String getMarketVer(Context context) {
        return "";
    }

    @Override
    public int getMarketVersionCode(Context context) {
        return 0;
    }

}
