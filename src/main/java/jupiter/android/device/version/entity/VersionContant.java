/*
 * String constants for the Wolf manufacturer, shared so all readers compare the same values.
 */
package jupiter.android.device.version.entity;

/**
 * Names shared by WolfVersion, RomInfoUtils and ADXSSPClient. Only the brand marker is known;
 * the property and store package are left empty, which reads as "no version".
 */
public class VersionContant {

    /**
     * Compared case-insensitively with the manufacturer by SimpleVersionFactory.
     */
    public static final String kWolf = "Wolf";

    public static final String kWolfPropVer = "";

    public static final String kWolfMarketPkg = "";
}
