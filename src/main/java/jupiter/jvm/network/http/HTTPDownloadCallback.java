/*
 * Receives progress for each block read, then either the final status with the written file, or
 * the failing request and its IOException.
 */
package jupiter.jvm.network.http;

import java.io.File;
import java.io.IOException;

/**
 * 下载回调
 */
public interface HTTPDownloadCallback {
    /**
     * 进度, 每读到一段数据调用一次 (在下载线程上)
     *
     * @param buffer          本次读到的数据
     * @param downloadedBytes 已下载字节数
     * @param totalBytes      总字节数, 未知时为 -1
     */
    void process(HTTPRequest request, byte[] buffer, long downloadedBytes, long totalBytes);

    void success(HTTPResponseStatus status, File destFile);

    void fail(HTTPRequest request, IOException error);
}
