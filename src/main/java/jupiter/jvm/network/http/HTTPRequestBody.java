/*
 * Abstract request body with a Content-Type and a writer. createJSONBody provides the built-in
 * JSON case.
 */
package jupiter.jvm.network.http;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.annotation.Nonnull;

/**
 * 请求体
 */
public abstract class HTTPRequestBody {

    /**
     * Content-Type 请求头
     */
    @Nonnull
    public abstract String contentType();

    /**
     * 写出请求体
     */
    public abstract void writeTo(@Nonnull OutputStream out) throws IOException;

    /**
     * JSON 请求体
     *
     * @param json    JSON 文本
     * @param charset 编码, 如 "utf-8"
     */
    @Nonnull
    public static HTTPRequestBody createJSONBody(@Nonnull String json, @Nonnull String charset) {
        // The text is encoded once, at creation. An unknown charset name therefore throws from
        // Charset.forName here, and writeTo only copies the stored bytes. The same name goes into
        // the header, so the header and the bytes agree.
        final byte[] data = json.getBytes(Charset.forName(charset));
        final String contentType = "application/json; charset=" + charset;
        return new HTTPRequestBody() {
            @Nonnull
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public void writeTo(@Nonnull OutputStream out) throws IOException {
                out.write(data);
            }
        };
    }
}
