/*
 * Builds a multipart/form-data request body from named parts that each hold either a file or an
 * in-memory byte array. Builder collects the parts. build copies them into an unmodifiable list
 * and picks a random boundary, which contentType announces so that writeTo's delimiters match it.
 * writeTo emits each part as a delimiter line, its headers, a blank line, the content and a CRLF,
 * then writes the closing boundary.
 */
package jupiter.jvm.network.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.text.StringUtils;

/**
 * multipart/form-data 请求体
 */
public class HTTPMultipartBody extends HTTPRequestBody {

    private static final String CRLF = "\r\n";

    private final String boundary;
    private final List<Part> parts;

    private HTTPMultipartBody(List<Part> parts) {
        // A random UUID with its dashes removed makes the boundary unlikely to appear inside part
        // content. Each built body gets its own boundary.
        this.boundary = "----jupiter" + UUID.randomUUID().toString().replace("-", "");
        // The list is copied, so later Builder.add calls do not change a body that was already
        // built.
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    @Nonnull
    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(@Nonnull OutputStream out) throws IOException {
        for (Part part : parts) {
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append(CRLF);
            head.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
            if (!StringUtils.isNullOrEmpty(part.fileName)) {
                head.append("; filename=\"").append(part.fileName).append('"');
            }
            head.append(CRLF);
            if (part.contentType != null) {
                head.append("Content-Type: ").append(part.contentType).append(CRLF);
            }
            head.append(CRLF);
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            // File parts are copied in 8 KB blocks, so a large file is never held in memory whole.
            // The file is opened only at write time, so it must still exist then.
            if (part.file != null) {
                try (InputStream in = new FileInputStream(part.file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            } else {
                out.write(part.data);
            }
            // This CRLF ends the content, so the next "--" boundary starts on its own line.
            out.write(CRLF.getBytes(StandardCharsets.UTF_8));
        }
        // Example for one field a=1 and boundary B: "--B", the Content-Disposition line with
        // name="a", an empty line, "1", and finally "--B--", each followed by CRLF.
        out.write(("--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8));
    }

    private static class Part {
        final String name;
        @Nullable
        final String fileName;
        @Nullable
        final HTTPContentType contentType;
        @Nullable
        final File file;
        @Nullable
        final byte[] data;

        Part(String name, @Nullable String fileName, @Nullable HTTPContentType contentType, @Nullable File file, @Nullable byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.file = file;
            this.data = data;
        }
    }

    public static class Builder {
        private final List<Part> parts = new ArrayList<>();

        /**
         * 文件部分, filename 为文件名
         */
        public Builder add(@Nonnull String name, @Nonnull File file, @Nullable HTTPContentType type) {
            // file.getName() supplies only the last path element as the filename.
            parts.add(new Part(name, file.getName(), type, file, null));
            return this;
        }

        /**
         * 数据部分, fileName 为空时为普通字段, type 为 null 时不写 Content-Type
         */
        public Builder add(@Nonnull String name, @Nullable String fileName, @Nonnull byte[] data, @Nullable HTTPContentType type) {
            parts.add(new Part(name, fileName, type, null, data));
            return this;
        }

        @Nonnull
        public HTTPMultipartBody build() {
            return new HTTPMultipartBody(parts);
        }
    }
}
