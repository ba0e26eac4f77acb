/*
 * Keeps downloaded files on disk, each named by an MD5 of its URL, fetches the missing ones with
 * at most three downloads in flight, and decodes cached files into bitmaps for callers or
 * ImageViews. Public calls hop onto the cache dispatcher, look for the file, and either report it
 * at once or queue a download. Requests for the same URL share one download, and every waiting
 * callback gets its result. Results are posted on a dispatcher chosen by the caller, which is the
 * main dispatcher for public calls. ImageView decoding records the latest URL per view so that a
 * stale result is dropped, and HTTPS downloads use a hostname verifier that allows wildcards.
 */
package com.pellaren.ott.vlab.core.foudation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

import jupiter.android.concurrency.AndroidDispatcher;
import jupiter.android.kt.widget.UISize;
import jupiter.android.log.AndroidLogImpl;
import jupiter.jvm.concurrency.Dispatcher;
import jupiter.jvm.crypto.MessageDigestUtils;
import jupiter.jvm.io.FileUtils;
import jupiter.jvm.log.Level;
import jupiter.jvm.network.http.HTTPDownloadCallback;
import jupiter.jvm.network.http.HTTPRequest;
import jupiter.jvm.network.http.HTTPResponseStatus;
import jupiter.jvm.network.http.HTTPSession;
import jupiter.jvm.network.http.URLConnectionSession;

import org.apache.http.conn.ssl.AbstractVerifier;

/**
 * Obtain the shared instance through getManager and call initialize first, because every cache
 * path is resolved against rootDir.
 */
public class CacheManager {

    /**
     * Receives the local cached file on success or the error on failure, posted on the dispatcher
     * the request was made with.
     */
    public interface OnCacheFileCompleteCallback {
        void onCacheFileSuccess(String url, File file);

        void onCacheFileFail(String url, Throwable error);
    }


    /**
     * Receives the decoded, possibly scaled, bitmap or the error that stopped the download or the
     * decode.
     */
    public interface OnLoadImageCompleteCallback {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, Throwable error);
    }

    /**
     * @see Map key 为url,value 是Bitmap
     * @see Map key 为url,value为Throwable
     */
    public interface OnLoadImageSetCompleteCallback {
        /**
         * Called once on the main dispatcher after each URL has landed in exactly one map; an
         * empty URL set yields two empty maps.
         */
        void onLoadComplete(Map<String, Bitmap> success, Map<String, Throwable> fail);
    }


    protected AndroidLogImpl logger = new AndroidLogImpl("BYCache");

    /**
     * Named dispatcher on which cache lookups, disk decodes and HTTP download callbacks run.
     */
    private final AndroidDispatcher cacheDispatcher = AndroidDispatcher.create(CacheManager.class.getSimpleName());

    /**
     * 300 MiB, which is 314,572,800 bytes; clearCache falls back to it when given a size of zero
     * or less.
     */
    private static final long MAX_CACHE_SIZE = 300 * 1024 * 1024;

    private File rootDir;


    private static CacheManager manager;

    /**
     * Latest URL requested for each view, guarded by this; weak keys mean a discarded view does
     * not stay reachable through this map.
     */
    private final WeakHashMap<ImageView, String> decodeTasks = new WeakHashMap<>();
    /**
     * Cap on downloadingTaskCount; further downloads wait in waitDownloadTasks.
     */
    private static final int DOWNLOAD_TASK_LIMIT = 3;
    private final HTTPSession downloadSession = new URLConnectionSession.Builder()
            .connectTimeoutInMilliseconds(5000)
            .readTimeoutInMilliseconds(10000)
            .build();
    /**
     * Maps a URL to the callbacks waiting for its download, guarded by this; a key is present from
     * the first request until the download completes.
     */
    private final Map<String, List<CacheManager.OnCacheFileCompleteCallback>> downloadingTasks = new HashMap<>();

    private final HostnameVerifier hostnameVerifier = new Verifier();
    /**
     * A stack, so the most recently queued download starts first.
     */
    private final Stack<WaitDownloadTask> waitDownloadTasks = new Stack<>();
    /**
     * Downloads in flight: downloadFile raises it and onDownloadFileComplete lowers it.
     */
    private int downloadingTaskCount = 0;

    protected CacheManager() {
        logger.enabledLevel = Level.info;
    }

    /**
     * Lazily creates the instance under the class lock, so concurrent first calls share one
     * instance.
     */
    public static CacheManager getManager() {
        synchronized (CacheManager.class) {
            if (manager == null) {
                manager = new CacheManager();
            }
            return manager;
        }
    }

    /**
     * Creates the directory when it is missing; an IOException from mkdirs reaches the caller and
     * leaves rootDir already assigned.
     */
    public void initialize(File rootDir) throws IOException {
        this.rootDir = rootDir;
        if (!FileUtils.directoryExists(rootDir)) {
            FileUtils.mkdirs(rootDir);
        }
    }

    /**
     * Runs on the cache dispatcher and passes the limit to FileUtils.clearOldFilesInDir; for
     * example, clearCache(0) uses 314,572,800 bytes.
     */
    public void clearCache(final long maxSize) {
        cacheDispatcher.run(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearOldFilesInDir(CacheManager.this.rootDir, maxSize <= 0 ? MAX_CACHE_SIZE : maxSize);
            }
        });
    }

    /**
     * The result is posted on the main dispatcher.
     */
    public void cacheFile(String url, CacheManager.OnCacheFileCompleteCallback callback) {
        cacheFileImpl(url, AndroidDispatcher.getMainDispatcher(), callback);
    }

    /**
     * A file already on disk is reported at once; otherwise a download is queued. A null path and
     * any other throwable both become failure callbacks.
     */
    private void cacheFileImpl(final String url, final Dispatcher responseOn, final CacheManager.OnCacheFileCompleteCallback callback) {
        cacheDispatcher.run(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.verbose("start cache file for: %s", url);
                    final File file = getFileForUrl(url);
                    if(file == null) throw new Exception("get file path fail for: " + url);
                    if (FileUtils.normalFileExists(file)) {
                        onCacheFileComplete(url, null, file, responseOn, callback);
                    } else {
                        addDownloadTask(url, file, responseOn,callback);
                    }
                } catch (final Throwable error) {
                    onCacheFileComplete(url, error, null, responseOn, callback);
                }
            }
        });
    }

    /**
     * The first caller for a URL creates the callback list and queues one download; later callers
     * only append. All callbacks for that URL are later posted on the dispatcher the first caller
     * supplied.
     */
    private void addDownloadTask(String url, File file, Dispatcher dispatcher, OnCacheFileCompleteCallback callback) {
        List<OnCacheFileCompleteCallback> callbacks;
        boolean needLoad = false;
        synchronized (this) {
            callbacks=downloadingTasks.get(url);
            if(callbacks == null){
                callbacks = new ArrayList<>();
                needLoad = true;
                downloadingTasks.put(url,callbacks);
            }
            callbacks.add(callback);
        }
        // A download for this URL is already queued or running.
        if(!needLoad) return;
        waitDownloadTasks.push(new WaitDownloadTask(url,file,dispatcher));
        logger.verbose(String.format("add download task for url: %s",url));
        scheduleDownloadTask();
    }

    /**
     * Starts queued downloads until three are in flight or the stack is empty. downloadFile raises
     * the count before it can throw, so the decrement in onDownloadFileComplete keeps a
     * synchronous failure balanced.
     */
    private void scheduleDownloadTask() {
        logger.verbose(String.format(Locale.US,"wait task count: %d, in downloading task count: %d",waitDownloadTasks.size(),downloadingTaskCount));
        if(downloadingTaskCount >= DOWNLOAD_TASK_LIMIT) return;
        while(downloadingTaskCount <DOWNLOAD_TASK_LIMIT && !waitDownloadTasks.empty()){
            final WaitDownloadTask task = waitDownloadTasks.pop();
            try {
               downloadFile(task.url, task.destFile, new HTTPDownloadCallback() {
                    // Download progress is not forwarded to callers.
                    @Override
                    public void process(HTTPRequest request, byte[] data, long totalReadBytes, long totalNeedReadBytes) {
                    }

                    @Override
                    public void success(HTTPResponseStatus status, File file) {
                        onDownloadFileComplete(task.url,null,file,task.responseOn);
                    }

                    @Override
                    public void fail(HTTPRequest request, IOException error) {
                        onDownloadFileComplete(task.url,error,null,task.responseOn);
                    }
                });
            } catch (Throwable error) {
                onDownloadFileComplete(task.url,error,null,task.responseOn);
            }
        }
    }

    /**
     * Removes the URL's callback list under the lock, so a request that arrives afterwards either
     * finds the file or starts a new download. It then notifies each waiter and starts the next
     * queued download.
     */
    private void onDownloadFileComplete(String url, Throwable error, File file, Dispatcher dispatcher) {
        downloadingTaskCount--;
        List<OnCacheFileCompleteCallback> callbacks;
        synchronized (this){
            callbacks = downloadingTasks.get(url);
            if(callbacks != null) downloadingTasks.remove(url);
        }
        if(callbacks != null) {
            for (CacheManager.OnCacheFileCompleteCallback c : callbacks) {
                onCacheFileComplete(url, error, file, dispatcher, c);
            }
        }
        scheduleDownloadTask();
    }

    /**
     * A non-null file selects success; otherwise the error is delivered. Both are posted rather
     * than run inline.
     */
    private static void onCacheFileComplete(final String url, final Throwable error, final File destFile, final Dispatcher dispatcher, final CacheManager.OnCacheFileCompleteCallback callback) {
        if (destFile != null) {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheFileSuccess(url, destFile);
                }
            });
        } else {
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheFileFail(url, error);
                }
            });
        }
    }

    public void loadImageSet(final Set<String> urls, final OnLoadImageSetCompleteCallback callback) {
        cacheDispatcher.run(new Runnable() {
            @Override
            public void run() {
                loadImageSetImpl(urls, callback);
            }
        });
    }

    /**
     * Already cached files are decoded synchronously; the rest go through loadImageImpl with
     * cacheDispatcher for responses, and the set callback fires when needRequests empties. For
     * example, with {a,b,c} where only a is cached, needRequests is {b,c}; b succeeds, then c
     * fails, giving success {a,b} and fail {c}.
     */
    private void loadImageSetImpl(Set<String> urls, final OnLoadImageSetCompleteCallback callback) {
        final Map<String, Bitmap> success = new LinkedHashMap<>();
        final Map<String, Throwable> fail = new LinkedHashMap<>();

        // Holds the URLs still pending; the per-URL callbacks below remove entries, and the set
        // callback fires when it empties.
        final Set<String> needRequests = new TreeSet<>();
        for (String url : urls) {
            File file = getFileForUrl(url);
            if(file == null) {
                fail.put(url,new Exception("get image file fail for: " + url));
                continue;
            }
            // Null means the file is missing or could not be decoded, so the URL is fetched again.
            Bitmap bitmap = readBitmap(file, null);
            if (bitmap != null) {
                success.put(url, bitmap);
            } else {
                needRequests.add(url);
            }
        }
        // Every URL was resolved from disk or failed on its path, including an empty input set.
        if (needRequests.isEmpty()) {
            onLoadImageSetComplete(success, fail, callback);
            return;
        }

        for(String url:needRequests) {
            loadImageImpl(url, null, cacheDispatcher, new OnLoadImageCompleteCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    needRequests.remove(url);
                    success.put(url,bitmap);
                    if(needRequests.isEmpty()) {
                        onLoadImageSetComplete(success, fail, callback);
                    }
                }

                @Override
                public void onLoadFail(String url, Throwable error) {
                    needRequests.remove(url);
                    fail.put(url, error);
                    if(needRequests.isEmpty()) {
                        onLoadImageSetComplete(success, fail, callback);
                    }
                }
            });
        }

    }

    private void onLoadImageSetComplete(Map<String, Bitmap> success, Map<String, Throwable> fail, OnLoadImageSetCompleteCallback callback) {
        AndroidDispatcher.getMainDispatcher().run(new Runnable() {
            @Override
            public void run() {
                callback.onLoadComplete(success, fail);
            }
        });
    }

    /**
     * A non-null size caps the decoded bitmap; the result is posted on the main dispatcher.
     */
    public void loadImage(String url, UISize size,OnLoadImageCompleteCallback callback) {
        loadImageImpl(url, size, AndroidDispatcher.getMainDispatcher(), callback);
    }

    /**
     * A null size keeps the image at its full decoded size.
     */
    public void loadImage(String url, OnLoadImageCompleteCallback callback) {
        loadImage(url,null,callback);
    }

    /**
     * Caches the file with cacheDispatcher as the response target, so the decode happens there,
     * then posts the outcome on responseDispatcher. A bitmap that fails to decode is reported as a
     * failure.
     */
    private void loadImageImpl(final String url, final UISize maxImageSize, final Dispatcher responseDispatcher, final CacheManager.OnLoadImageCompleteCallback callback) {
        cacheFileImpl(url, cacheDispatcher, new CacheManager.OnCacheFileCompleteCallback() {
            @Override
            public void onCacheFileSuccess(String url, File file) {
                Bitmap bitmap = readBitmap(file, maxImageSize);
                if (bitmap != null) {
                    logger.verbose("load image success: %s",url);
                    onLoadImageSuccess(url, bitmap, responseDispatcher, callback);
                } else {
                    logger.error("decode image fail: %s",url);
                    onLoadImageFail(url, new Exception("decode image fail for: " + url), responseDispatcher, callback);
                }
            }

            @Override
            public void onCacheFileFail(String url, Throwable error) {
                logger.error("load image: %s fail: %s", url, error);
                onLoadImageFail(url, error, responseDispatcher, callback);
            }
        });
    }

    private void onLoadImageFail(final String url, final Throwable error, Dispatcher dispatcher, final OnLoadImageCompleteCallback callback) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadFail(url, error);
            }
        });
    }

    private void onLoadImageSuccess(final String url, final Bitmap bitmap, Dispatcher dispatcher, final OnLoadImageCompleteCallback callback) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadSuccess(url, bitmap);
            }
        });
    }

    /**
     * Returns immediately; the lookup, decode or download happens on the cache dispatcher.
     */
    public void decodeImage(final String url, final ImageView imageView) {
        cacheDispatcher.run(new Runnable() {
            @Override
            public void run() {
                decodeImageImpl(url, imageView);
            }
        });
    }

    /**
     * Records the URL for the view and tries the disk. When readImageFile returns false, because
     * the file is missing or undecodable, it queues a download for the view.
     */
    private void decodeImageImpl(String url, ImageView imageView) {
        File imageFile = getFileForUrl(url);
        // Without a path the view is left unchanged and no callback runs.
        if(imageFile == null) return;
        synchronized (this) {
            decodeTasks.put(imageView, url);
        }
        if (readImageFile(url, imageFile, imageView)) {
            return;
        }
        synchronized (this) {
            // Put again because readImageFile removed the entry before it tried to decode.
            decodeTasks.put(imageView, url);
            downloadImage(url, imageFile, new WeakReference<>(imageView));
        }
    }

    /**
     * True means stop: either the view now belongs to another URL, or the bitmap was decoded and
     * handed to the main dispatcher. The entry is removed before the decode.
     */
    private boolean readImageFile(String url, File imageFile, ImageView imageView) {
        synchronized (this) {
            if (!url.equals(decodeTasks.get(imageView))) return true;
            decodeTasks.remove(imageView);
            return FileUtils.normalFileExists(imageFile) && setupImageView(imageFile, imageView);
        }
    }

    /**
     * Raises the in-flight count first. When RequestClient.downloadFileFromAssets returns true,
     * the HTTP path is skipped; otherwise an async download requiring a 200 response runs with the
     * custom verifier, and its callbacks arrive on cacheDispatcher. A malformed URL throws here.
     */
    private void downloadFile(final String url, File imageFile, HTTPDownloadCallback callback) throws IOException {
        ++downloadingTaskCount;

        if( RequestClient.downloadFileFromAssets(new URL(url), imageFile, cacheDispatcher, callback)) return;

        try {
            logger.verbose("start download file for: %s", url);
            HTTPRequest request = new HTTPRequest.Builder().url(url).require200OK(true).hostNameVerifier(hostnameVerifier).build();
            downloadSession.downloadAsync(request, imageFile, null, cacheDispatcher, null, callback);
        } catch (IOException error) {
            logger.error("download file for %s fail: %s",url,error);
            throw error;
        }
    }

    /**
     * Holds the view weakly, so a pending download does not keep it alive. On success, the file is
     * loaded into the view only if the view still maps to this URL, and the entry is then cleared
     * for this URL only.
     */
    private void downloadImage(final String url, File imageFile, final WeakReference<ImageView> imageViewRef) {
        addDownloadTask(url, imageFile, cacheDispatcher, new OnCacheFileCompleteCallback() {
            @Override
            public void onCacheFileSuccess(String url, File file) {
                ImageView imageView = imageViewRef.get();
                if (imageView != null) {
                    // 装载图像
                    readImageFile(url,imageFile,imageView);
                    clearTask(imageView, url);
                }
            }

            @Override
            public void onCacheFileFail(String s, Throwable error) {
                ImageView view = imageViewRef.get();
                if(view != null) {
                    clearTask(view, url);
                }
            }
        });
    }

    /**
     * Any throwable while decoding or scaling deletes the cached file, so a later request
     * downloads it again. Scaling checks width first: a 400x300 bitmap with a 200x100 limit gets
     * scale 0.5 and becomes 200x150.
     */
    private static Bitmap readBitmap(File file, UISize maxImageSize) {
        try {
            if(!FileUtils.normalFileExists(file)) return null;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if(maxImageSize != null && !maxImageSize.isInvisible()){
                UISize realSize = null;
                if(bitmap.getWidth()>maxImageSize.getIntWidth()){
                    float scale = maxImageSize.getWidth()/bitmap.getWidth();
                    realSize = new UISize(maxImageSize.getWidth(),scale * bitmap.getHeight());
                }else if(bitmap.getHeight()>maxImageSize.getIntHeight()) {
                    float scale = maxImageSize.getHeight()/bitmap.getHeight();
                    realSize = new UISize(scale * bitmap.getWidth(),maxImageSize.getIntHeight());
                }
                if(realSize != null) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, realSize.getIntWidth(), realSize.getIntHeight(), true);
                }
            }

            return bitmap;
        } catch (Throwable error) {
            FileUtils.safeDeleteFile(file);
            return null;
        }
    }

    /**
     * Decodes at full size, clears the view's entry, and sets the bitmap on the main dispatcher.
     */
    private boolean setupImageView(File file, ImageView imageView) {
        final Bitmap bitmap = readBitmap(file, null);
        if (bitmap == null) return false;
        clearTask(imageView);
        AndroidDispatcher.getMainDispatcher().run(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(imageView, bitmap);
            }
        });
        return true;
    }

    /**
     * Removes the view's entry whatever URL it holds.
     */
    private void clearTask(ImageView imageView) {
        synchronized (this) {
            decodeTasks.remove(imageView);
        }
    }

    /**
     * Clears the view's entry only while it is still this URL's, so a later decodeImage keeps its own.
     */
    private void clearTask(ImageView imageView, String url) {
        synchronized (this) {
            if (url.equals(decodeTasks.get(imageView))) decodeTasks.remove(imageView);
        }
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Names the file as the MD5 string of the URL's default-charset bytes plus ".dat" under
     * rootDir; any throwable, such as from a null URL, yields null.
     */
    private File getFileForUrl(String url) {
        try {
            return new File(rootDir, MessageDigestUtils.md5ToString(url.getBytes(),true) + ".dat");
        } catch (Throwable error) {
            return null;
        }
    }

    /**
     * A queued download, carrying the dispatcher of the first caller for that URL.
     */
    private static class WaitDownloadTask {
        final String url;
        final File destFile;
        final Dispatcher responseOn;

        WaitDownloadTask(String url,File destFile,Dispatcher dispatcher){
            this.url = url;
            this.destFile = destFile;
            responseOn = dispatcher;
        }
    }

    private static class Verifier extends AbstractVerifier{
        private static final Pattern IPV4_PATTERN = Pattern.compile(
                "^(" + "25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\." + "(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

        private static boolean isIPv4Address(String input) {
            return IPV4_PATTERN.matcher(input).matches();
        }

        /**
         * Checks the lowercased, trimmed host against the first CN and every non-null subject
         * alternative name, in that order, stopping at the first match.
         */
        @Override
        public void verify(final String host, final String[] cns,  final String[] subjectAlts) throws SSLException{
            // Build the list of names we're going to check. Only the
            // first CN provided is used. All other CNs are ignored.
            final LinkedList names = new LinkedList();
            if (cns != null && cns.length > 0 && cns[0] != null) {
                names.add(cns[0]);
            }
            if (subjectAlts != null) {
                for (final String subjectAlt : subjectAlts) {
                    if (subjectAlt != null) {
                        names.add(subjectAlt);
                    }
                }
            }

            // A certificate with no usable name is rejected outright.
            if (names.isEmpty()) {
                final String msg = "Certificate for <" + host + "> doesn't contain CN or DNS subjectAlt";
                throw new SSLException(msg);
            }

            // StringBuilder for building the error message.
            final StringBuilder buf = new StringBuilder();

            // Compare the host case-insensitively with the names in the certificate.
            final String hostName = host.trim().toLowerCase(Locale.ENGLISH);
            boolean match = false;
            for(final Iterator it = names.iterator(); it.hasNext();) {
                // Don't trim the CN, though!
                final String cn = ((String) it.next()).toLowerCase(Locale.ENGLISH);
                // Store CN in StringBuilder in case we need to report an error.
                buf.append(" <");
                buf.append(cn);
                buf.append('>');
                if (it.hasNext()) {
                    buf.append(" OR");
                }

                // Wildcards need the form "*.x.y", an acceptable country domain and a host that is not an IPv4 address.
                final boolean doWildcard = cn.startsWith("*.") && cn.indexOf('.', 2) != -1 && acceptableCountryWildcard(cn) && !isIPv4Address(host);

                // For cn "*.example.com" the suffix is ".example.com", so "a.example.com" and
                // "a.b.example.com" match while "example.com" does not. "*.com" has no second dot,
                // so it is compared literally.
                if (doWildcard) {
                    match = hostName.endsWith(cn.substring(1));
                } else{
                    match = hostName.equals(cn);
                }

                if (match) {
                    break;
                }
            }
            // The message lists every name that was tried, for example " <a.com> OR <b.com>".
            if (!match) {
                throw new SSLException("hostname in certificate didn't match: <" + host + "> !=" + buf);
            }
        }
    }

}
