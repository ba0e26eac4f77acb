/*
 * Per-brand lookup of the system UI version and the app market's version name and code.
 */
package jupiter.android.device.version.entity;

import android.content.Context;

public interface DeviceVersion {

    String getUIVer();

    String getMarketVer(Context context);

    int getMarketVersionCode(Context context);

}
