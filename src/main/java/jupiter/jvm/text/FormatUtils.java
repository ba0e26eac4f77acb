/*
 * Turns raw network identifiers into readable text: a packed IPv4 int and a MAC address byte
 * array.
 */
package jupiter.jvm.text;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 格式化工具
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * IPv4 地址, 低字节为第一段 (与 WifiInfo.getIpAddress 一致), 如 "192.168.1.2"
     */
    @Nonnull
    public static String formatIPv4Address(int ip) {
        // Each byte is shifted down and masked to 0..255, lowest first, e.g. 0x0201A8C0 gives
        // 192.168.1.2.
        return (ip & 0xFF) + "." + ((ip >>> 8) & 0xFF) + "." + ((ip >>> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * MAC 地址, 如 "AA:BB:CC:DD:EE:FF", null 返回 ""
     */
    @Nonnull
    public static String formatMac(@Nullable byte[] mac) {
        if (mac == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : mac) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            // b & 0xFF turns a negative byte into 0..255 so %02X prints two digits, e.g. -1
            // becomes FF; an empty array gives "".
            builder.append(StringUtils.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
