/*
 * The UI version joins two properties with a single space, the version name first and then the
 * incremental build. For example, values "A" and "B" give "A B". The market version name and code
 * come from one fixed store package.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public class XiaomiVersion extends DeviceVersionBase implements DeviceVersion {


    private final String maxVerProp = "ro.miui.ui.version.name";
    private final String minVerProp = "ro.build.version.incremental";
    private final String packageName = "com.xiaomi.market";

    public XiaomiVersion() {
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
        return getSystemProp(maxVerProp) + " " + getSystemProp(minVerProp);
    }

}
