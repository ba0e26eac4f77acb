/*
 * Chooses the DeviceVersion subclass for a manufacturer name, so callers reach
 * manufacturer-specific version reading through one type.
 */
package jupiter.android.device.version;

import jupiter.android.device.version.entity.DeviceVersion;
import jupiter.android.device.version.entity.LenovoVersion;
import jupiter.android.device.version.entity.MeizuVersion;
import jupiter.android.device.version.entity.OppoVersion;
import jupiter.android.device.version.entity.OtherVersion;
import jupiter.android.device.version.entity.SamsungVersion;
import jupiter.android.device.version.entity.VersionContant;
import jupiter.android.device.version.entity.VivoVersion;
import jupiter.android.device.version.entity.WolfVersion;
import jupiter.android.device.version.entity.XiaomiVersion;
import jupiter.android.device.version.entity.ZteVersion;

public class SimpleVersionFactory {

    /**
     * Matches the manufacturer case-insensitively; an unknown or null one gives OtherVersion.
     */
    public static DeviceVersion createVersion(String manufacturer) {
        // Putting the constant first means a null manufacturer fails every test without a
        // NullPointerException and falls through to OtherVersion. Checks run top to bottom and the
        // first match wins. A name that differs from a listed one only in letter case still
        // selects that class.
        if ("xiaomi".equalsIgnoreCase(manufacturer)) return new XiaomiVersion();
        if ("oppo".equalsIgnoreCase(manufacturer)) return new OppoVersion();
        if ("vivo".equalsIgnoreCase(manufacturer)) return new VivoVersion();
        // Matched against the shared kWolf constant rather than a literal, so this test uses the
        // same name as the other classes that read it.
        if (VersionContant.kWolf.equalsIgnoreCase(manufacturer)) return new WolfVersion();
        if ("samsung".equalsIgnoreCase(manufacturer)) return new SamsungVersion();
        if ("meizu".equalsIgnoreCase(manufacturer)) return new MeizuVersion();
        if ("lenovo".equalsIgnoreCase(manufacturer)) return new LenovoVersion();
        if ("zte".equalsIgnoreCase(manufacturer)) return new ZteVersion();
        return new OtherVersion();
    }
}
