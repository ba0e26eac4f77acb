/*
 * Holds a MIME string and extracts its charset parameter for decoding response text.
 */
package jupiter.jvm.network.http;

import java.nio.charset.Charset;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * MIME 类型, 如 "image/png" 或 "application/json; charset=utf-8"
 */
public class HTTPContentType {

    @Nonnull
    public final String value;

    private HTTPContentType(@Nonnull String value) {
        this.value = value;
    }

    @Nonnull
    public static HTTPContentType parse(@Nonnull String mime) {
        return new HTTPContentType(mime.trim());
    }

    /**
     * charset 参数, 没有或者不支持时返回 fallback
     */
    static Charset charset(@Nullable String contentType, Charset fallback) {
        if (contentType == null) {
            return fallback;
        }
        // Example: "text/html; Charset=\"ISO-8859-1\"" is split on ';'. The second part matches
        // case-insensitively, its quotes are stripped, and the result is ISO-8859-1. An illegal or
        // unsupported name makes Charset.forName throw a RuntimeException, which gives fallback.
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                try {
                    return Charset.forName(p.substring("charset=".length()).replace("\"", "").trim());
                } catch (RuntimeException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    @Override
    public String toString() {
        return value;
    }
}
