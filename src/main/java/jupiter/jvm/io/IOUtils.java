/*
 * Stream helpers: a close that swallows every error, and a read that copies a stream into a byte
 * array until its end.
 */
package jupiter.jvm.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * IO 工具
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * 关闭, 忽略错误
     */
    public static void safeClose(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignore) {
        }
    }

    /**
     * 读取到流结束, 不关闭流
     */
    @Nonnull
    public static byte[] readInputStream(@Nonnull InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        // The loop ends only at -1. The stream stays open, so the caller closes it, as
        // FileUtils.readFileContent does.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
