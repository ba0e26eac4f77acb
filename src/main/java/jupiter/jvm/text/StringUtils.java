/*
 * Small string helpers: fallbacks for null or empty strings, hex encoding of byte arrays, and
 * formatting with a fixed locale.
 */
package jupiter.jvm.text;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 字符串工具
 */
public final class StringUtils {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private StringUtils() {
    }

    /**
     * 与语言环境无关的格式化
     */
    @Nonnull
    public static String format(@Nonnull String format, Object... args) {
        // Locale.US keeps digits and decimal separators ASCII whatever the default locale, so
        // output from patterns such as "%02X" or "%.1f" reads the same everywhere.
        return String.format(Locale.US, format, args);
    }

    @Nonnull
    public static String getNonNullString(@Nullable String s) {
        return s == null ? "" : s;
    }

    public static String getNonNullString(@Nullable String s, String fallback) {
        return s == null ? fallback : s;
    }

    public static String getNonNullOrEmptyString(@Nullable String s, String fallback) {
        // Unlike getNonNullString, an empty string also yields the fallback here.
        return isNullOrEmpty(s) ? fallback : s;
    }

    public static boolean isNullOrEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * 小写十六进制
     */
    @Nonnull
    public static String hex(@Nullable byte[] bytes) {
        return hex(bytes, true);
    }

    /**
     * 十六进制, null 返回 ""
     */
    @Nonnull
    public static String hex(@Nullable byte[] bytes, boolean lowercase) {
        if (bytes == null) {
            return "";
        }
        final char[] digits = lowercase ? HEX_LOWER : HEX_UPPER;
        // Each byte becomes two characters, so an empty array gives "".
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // bytes[i] widens to int with sign extension, but the mask keeps only the high nibble,
            // e.g. (byte) 0xAB gives 'a' and then 'b'.
            out[i * 2] = digits[(bytes[i] >>> 4) & 0x0F];
            out[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
