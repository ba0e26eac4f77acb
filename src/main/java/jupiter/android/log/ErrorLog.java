/*
 * Records errors as JSON files in a given directory and later reads them back for handling.
 * handleError renders the stack trace and passes it to saveError. saveError writes the time, a
 * main-thread flag, the message, name and version to a file named by time and thread id.
 * handleLocalErrorLogs parses each regular file in the directory into an ErrorLog and passes it to
 * the handler. Every step swallows exceptions, so failures stay silent.
 */
package jupiter.android.log;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Locale;

import jupiter.android.json.EasyJSONObject;
import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.io.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLog
{
    public final File file;
    public final String name;
    public final String version;
    public final String error;

    private ErrorLog(File file) throws IOException, JSONException
    {
        // Each of the three fields must be a non-empty string; otherwise construction throws and
        // handleLocalErrorLogs skips the file.
        EasyJSONObject obj = EasyJSONObject.parse(FileUtils.readFileStringContent(file));
        this.file = file;
        this.error = obj.getNonEmptyString("error-message");
        this.name = obj.getNonEmptyString("name");
        this.version = obj.getNonEmptyString("version");
    }


    public interface ErrorLogHandler
    {
        void handleErrorLog(ErrorLog errLog);
    }

    public static void handleLocalErrorLogs(File errLogRtDir, ErrorLogHandler handler)
    {
        if (FileUtils.directoryExists(errLogRtDir))
        {
            Collection<File> errorFiles = FileUtils.listNormalFilesInDir(errLogRtDir);
            if (!CollectionUtils.isNullOrEmpty(errorFiles))
            {
                for (File f : errorFiles)
                {
                    // A file that fails to parse, or a handler that throws, affects only that
                    // file, and the loop moves on.
                    try
                    {
                        ErrorLog log = new ErrorLog(f);
                        handler.handleErrorLog(log);
                    }
                    catch (Throwable e)
                    {
                        // do nothing
                    }

                }
            }
        }
    }

    public static void handleError(Thread t, Throwable e, String name, String version, File errLogRtDir)
    {
        try
        {
            StringWriter strW = new StringWriter();
            PrintWriter pw = new PrintWriter(strW);
            e.printStackTrace(pw);
            String str = strW.toString();
            saveError(t, str, name, version, errLogRtDir);
        }
        catch (Throwable ee)
        {
            // do nothing
        }
    }

    private static void saveError(Thread t, String error, String appName, String appVersion, File errLogRootDir)
    {
        try
        {
            long curTime = System.currentTimeMillis();
            JSONObject obj = new JSONObject();
            obj.put("time", curTime);
            // Compares the failing thread t with the main looper's thread by id.
            obj.put("is-on-main", t.getId() == Looper.getMainLooper().getThread().getId());
            obj.put("error-message", error);
            obj.put("name", appName);
            obj.put("version", appVersion);
            // The id here belongs to the thread running saveError, not to t; e.g. time 1000 on
            // thread 2 gives "1000_2.json".
            String errFileName = String.format(Locale.getDefault(), "%d_%d.json", curTime, Thread.currentThread().getId());
            File errLog = new File(errLogRootDir, errFileName);

            FileUtils.writeToFile(
                    errLog,
                    obj.toString().getBytes(),
                    false);
        }
        catch (Throwable e)
        {
            // do nothing
        }
    }

}
