/*
 * Builds a java.net.URL from a scheme, host, path and an ordered list of query parameters,
 * encoding each name and value with URLEncoder in UTF-8. addParameter calls chain and only collect
 * pairs; they are joined and encoded when toURL runs.
 */
package jupiter.jvm.network.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * URL 构建: scheme://host/path?name=value&..., 参数按添加顺序, UTF-8 编码
 */
public class HttpUrl {

    public final String scheme;
    public final String host;
    public final String path;

    // 名称与值交替存放
    private final List<String> parameters = new ArrayList<>();

    public HttpUrl(@Nonnull String scheme, @Nonnull String host, @Nonnull String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    /**
     * 添加参数, null 按 "" 处理
     */
    public HttpUrl addParameter(@Nonnull String name, @Nullable String value) {
        parameters.add(name);
        // Keeping each name next to its value lets toURL step by two, and a null value still
        // yields "name=" in the query.
        parameters.add(value == null ? "" : value);
        return this;
    }

    public HttpUrl addParameter(@Nonnull String name, int value) {
        return addParameter(name, String.valueOf(value));
    }

    @Nonnull
    public URL toURL() throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(scheme).append("://").append(host);
        if (!path.startsWith("/")) {
            builder.append('/');
        }
        builder.append(path);
        for (int i = 0; i < parameters.size(); i += 2) {
            builder.append(i == 0 ? '?' : '&');
            builder.append(URLEncoder.encode(parameters.get(i), "UTF-8"));
            builder.append('=');
            builder.append(URLEncoder.encode(parameters.get(i + 1), "UTF-8"));
        }
        return new URL(builder.toString());
    }
}
