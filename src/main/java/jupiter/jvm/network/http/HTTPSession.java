package jupiter.jvm.network.http;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.concurrency.Dispatcher;

/**
 * HTTP 会话
 */
public interface HTTPSession {

    /**
     * 同步 GET, 响应体完整读入内存
     */
    @Nonnull
    HTTPResponse getSync(@Nonnull URL url) throws IOException;

    /**
     * 异步请求
     *
     * @param callbackOn   回调所在派发器, null 时在工作线程回调
     * @param retryControl 重试控制, null 时不重试
     */
    void requestAsync(@Nonnull HTTPRequest request, @Nullable Dispatcher callbackOn,
                      @Nullable RetryControl retryControl, @Nonnull HTTPCallback callback);

    /**
     * 异步下载到文件
     *
     * @param destFile     目标文件
     * @param tempFile     下载中使用的临时文件, 成功后改名为 destFile; null 时直接写入 destFile
     * @param callbackOn   success/fail 所在派发器, null 时在工作线程回调
     * @param retryControl 重试控制, null 时不重试
     */
    void downloadAsync(@Nonnull HTTPRequest request, @Nonnull File destFile, @Nullable File tempFile,
                       @Nullable Dispatcher callbackOn, @Nullable RetryControl retryControl,
                       @Nonnull HTTPDownloadCallback callback);
}
