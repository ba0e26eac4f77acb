/*
 * Reads a ROM version string from a system property chosen by the device brand. getRomVersion
 * turns a null result into "", and brands with no branch give "". Build.BRAND is lowercased and
 * tested for substrings in order, so the first branch whose substring appears anywhere in the
 * brand wins.
 */
package jupiter.android.device;

import android.os.Build;

import java.util.Locale;

import jupiter.android.SystemConfigurationUtils;
import jupiter.android.device.version.entity.VersionContant;
import jupiter.jvm.text.StringUtils;

public class RomInfoUtils {

    public static String getRomVersion() {
        return StringUtils.getNonNullString(getRomVersionFromSystemProperties());
    }

    private static String getRomVersionFromSystemProperties() {
        // Locale.ROOT keeps the lowercasing the same whatever the device locale. Without it, a
        // Turkish locale would turn "I" into a dotless i and break the substring checks.
        String brand = Build.BRAND.toLowerCase(Locale.ROOT);
        if (brand.contains("xiaomi") || brand.contains("mi")) {
            return SystemConfigurationUtils.getSystemProperty("ro.miui.ui.version.code");
        } else if (brand.contains(VersionContant.kWolf.toLowerCase(Locale.ROOT))){
            return SystemConfigurationUtils.getSystemProperty(VersionContant.kWolfPropVer);
        }else if (brand.contains("oppo") || brand.contains("opos")) {
            return SystemConfigurationUtils.getSystemProperty("ro.build.version.opporom");
        } else if (brand.contains("oneplus")) {
            return SystemConfigurationUtils.getSystemProperty("ro.build.version.oplusrom");
        } else {
            return "";
        }
    }

}
