/*
 * Loads optional test flags from an encrypted JSON file in the app's external cache directory:
 * readSync reads the file, decrypts it with CipherDecryption, parses the JSON and builds an
 * immutable instance. A missing file or any failure yields null instead of an exception.
 */
package jupiter.android.io;

import android.content.Context;

import java.io.File;

import jupiter.jvm.crypto.CipherDecryption;
import jupiter.jvm.io.FileUtils;

import org.json.JSONObject;

public class CommonTestConfig
{
    /**
     * 生成全包日志
     */
    public final boolean isLoggable;
    /**
     * 启用测试模式
     */
    public final boolean isTestMode;

    private CommonTestConfig(JSONObject obj)
    {
        // Keys are read exactly as written here; an absent or non-boolean key falls back to false.
        this.isLoggable = obj.optBoolean("loggale", false);
        this.isTestMode = obj.optBoolean("test-mode", false);
    }

    public static CommonTestConfig readSync(Context ctx)
    {
        try
        {
            File f = new File(ctx.getExternalCacheDir(), "byCommonTest.dat");
            if (!f.isFile())
            {
                return null;
            }
            byte[] dat = FileUtils.readFileContent(f);
            dat = CipherDecryption.decrypt(dat);
            JSONObject obj = new JSONObject(new String(dat));
            return new CommonTestConfig(obj);
        }
        catch (Throwable e)
        {
            // Catching Throwable turns decryption and parse errors into null as well.
            return null;
        }
    }
}
