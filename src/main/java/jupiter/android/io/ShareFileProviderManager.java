/*
 * Keeps one process-wide instance that turns files into shareable URIs and picks the cache
 * subdirectory for shared files. Call initialize first with the FileProvider authority and a
 * subdirectory name. Until then both fields are empty strings, so uriForFile (on API N and above)
 * and getRootDir throw IOException. getRootDir uses the internal cache on devices whose brand
 * matches the checked string, and the external cache everywhere else.
 */
package jupiter.android.io;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import javax.annotation.Nonnull;

import jupiter.jvm.io.FileUtils;
import jupiter.jvm.text.StringUtils;

public class ShareFileProviderManager
{


    @Nonnull
    private String cacheDirName = "";
    @Nonnull
    private String authority = "";


    private ShareFileProviderManager()
    {

    }

    private static ShareFileProviderManager manager;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static ShareFileProviderManager getManager()
    {
        synchronized (ShareFileProviderManager.class)
        {
            if (manager == null)
            {
                manager = new ShareFileProviderManager();
            }
            return manager;
        }
    }

    /**
     * Both values are stored without checks; an empty value is only rejected later, when a URI or
     * directory is requested.
     */
    public void initialize(String authority, String rootDirName)
    {
        this.authority = authority;
        this.cacheDirName = rootDirName;
    }

    public Uri uriForFile(Context ctx, File file) throws IOException
    {
        // From API level N (24) the provider issues a content URI and needs the authority; older
        // versions get a plain file URI and ignore the authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            if (StringUtils.isNullOrEmpty(this.authority))
            {
                throw new IOException("missing authority for FileProvider");
            }
            return ShareFileProvider.getUriForFile(ctx, this.authority, file);
        }
        return Uri.fromFile(file);
    }


    @Nonnull
    private File getExternalCacheRootDir(Context ctx) throws IOException
    {
        synchronized (this)
        {
            if (StringUtils.isNullOrEmpty(this.cacheDirName))
            {
                throw new IOException(
                        StringUtils.format(
                                "invalid cache dir name: %s",
                                StringUtils.getNonNullString(
                                        this.cacheDirName,
                                        "null"
                                )
                        )
                );
            }
            File rootDir = new File(ctx.getExternalCacheDir(), this.cacheDirName);
            // FileUtils.mkdirs runs on every request through this path; the internal branch of
            // getRootDir makes no such call.
            FileUtils.mkdirs(rootDir);
            return rootDir;
        }
    }


    public File getRootDir(Context ctx) throws IOException
    {
        //华为设备使用内部缓存目录
        boolean useInternal = Build.BRAND.toLowerCase().equalsIgnoreCase("huawei");
        if (useInternal)
        {
            if (StringUtils.isNullOrEmpty(this.cacheDirName))
            {
                throw new IOException(
                        StringUtils.format(
                                "invalid cache dir name: %s",
                                StringUtils.getNonNullString(
                                        this.cacheDirName,
                                        "null"
                                )
                        )
                );
            }
            return new File(ctx.getCacheDir(), this.cacheDirName);
        }
        else
        {
            return getExternalCacheRootDir(ctx);
        }
    }
}
