/*
 * Reads the UI version from ro.build.version.opporom and checks two market packages in order. The
 * second package is queried only when the first gives an empty name, or a code of 0 or less. Name
 * and code are resolved separately, so they can come from different packages.
 */
package jupiter.android.device.version.entity;

import android.content.Context;
import android.text.TextUtils;

public class OppoVersion extends DeviceVersionBase implements DeviceVersion {


    private final String verProp = "ro.build.version.opporom";
    private final String packageName = "com.oppo.market";
    private final String packageName2 = "com.heytap.market";

    public OppoVersion() {
    }

    @Override
    public String getMarketVer(Context context) {
        String version = getMarketVersion(context, packageName);
        if (TextUtils.isEmpty(version)) {
            return getMarketVersion(context, packageName2);
        }
        return version;
    }

    @Override
    public int getMarketVersionCode(Context context) {
        int versionCode = getMarketVersionCode(context, packageName);
        return versionCode <= 0 ? getMarketVersionCode(context, packageName2) : versionCode;
    }

    @Override
    public String getUIVer() {
        return getSystemProp(verProp);
    }


}
