/*
 * Reports total internal data storage and total RAM in bytes, returning 0 whenever a value cannot
 * be obtained.
 */
package jupiter.android.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

@SuppressWarnings("all")
public class HardwareInfoUtils {

    public static long getTotalInternalMemorySizeInBytes() {
        long totalInternal = 0L;
        try {
            // getBlockSizeLong and getBlockCountLong exist only from API 18, so older systems
            // report 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                return 0;

            final File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();

            // Total size is block count times block size of the data partition; for example,
            // 1000000 blocks of 4096 bytes give 4096000000.
            totalInternal = totalBlocks * blockSize;
        } catch (final Throwable ignore) {}
        return totalInternal;
    }

    /**
     * 根据设备硬件获取总内存大小(RAM)
     */
    public static long getMemorySizeInBytes(final Context context) {
        long memSize = 0;
        try {
            ActivityManager activityManager =
                    (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            // A missing service or any exception yields 0, so callers should treat 0 as unknown.
            if (activityManager == null) return 0;
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            memSize = memInfo.totalMem;
        } catch (final Throwable ignore) {}
        return memSize;
    }
}
