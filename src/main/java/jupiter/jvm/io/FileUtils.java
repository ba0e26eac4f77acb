/*
 * Static helpers on java.io.File: existence checks; directory creation and deletion that turn a
 * false result into IOException; a cleanup that removes the oldest files until a size cap is met;
 * and whole-file read and write. Reads go through IOUtils.readInputStream, and streams are closed
 * by try-with-resources.
 */
package jupiter.jvm.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean normalFileExists(@Nonnull File file) {
        return file.isFile();
    }

    public static boolean directoryExists(@Nonnull File dir) {
        return dir.isDirectory();
    }

    /**
     * 创建目录 (含上级目录), 失败时抛出 IOException
     */
    public static void mkdirs(@Nonnull File dir) throws IOException {
        // The last isDirectory check covers mkdirs returning false because the directory was
        // created elsewhere in the meantime, which does not count as failure.
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("mkdirs fail: " + dir);
        }
    }

    /**
     * 删除文件, 文件不存在时什么也不做
     */
    public static void deleteFile(@Nonnull File file) throws IOException {
        // exists is checked first, so a missing file is not an error.
        if (file.exists() && !file.delete()) {
            throw new IOException("delete file fail: " + file);
        }
    }

    /**
     * 删除文件, 忽略错误
     */
    public static void safeDeleteFile(@Nonnull File file) {
        try {
            deleteFile(file);
        } catch (Throwable ignore) {
        }
    }

    /**
     * 递归删除目录, 目录不存在时什么也不做
     */
    public static void deleteDirectory(@Nonnull File dir) throws IOException {
        // listFiles gives null for a missing path or a plain file, so a file passed as dir is
        // simply removed by the final deleteFile. Children go first because File.delete fails on a
        // non-empty directory. The first failure throws and leaves the rest in place.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    deleteFile(child);
                }
            }
        }
        deleteFile(dir);
    }

    /**
     * 目录下的普通文件 (不含子目录), 不会返回 null
     */
    @Nonnull
    public static List<File> listNormalFilesInDir(@Nonnull File dir) {
        List<File> result = new ArrayList<>();
        // A missing dir gives null here, and the method returns an empty list.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * 按修改时间从旧到新删除目录下的文件, 直到总大小不超过 maxTotalBytes
     */
    public static void clearOldFilesInDir(@Nonnull File dir, long maxTotalBytes) {
        // Example: files of 5, 3 and 4 bytes, oldest first, with a cap of 8 total 12. The oldest
        // is deleted, the total drops to 7, and the loop stops.
        List<File> files = listNormalFilesInDir(dir);
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxTotalBytes) {
            return;
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxTotalBytes) {
                break;
            }
            long length = file.length();
            // A failed delete leaves total unchanged and the loop moves on to the next newer file.
            // The method never throws and may finish still above the cap.
            if (file.delete()) {
                total -= length;
            }
        }
    }

    @Nonnull
    public static byte[] readFileContent(@Nonnull File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return IOUtils.readInputStream(in);
        }
    }

    /**
     * 以 UTF-8 读取文件内容
     */
    @Nonnull
    public static String readFileStringContent(@Nonnull File file) throws IOException {
        return new String(readFileContent(file), StandardCharsets.UTF_8);
    }

    /**
     * 覆盖写入文件
     */
    public static void writeToFile(@Nonnull File file, @Nonnull byte[] data) throws IOException {
        writeToFile(file, data, false);
    }

    /**
     * 写入文件
     *
     * @param append 是否追加到文件末尾
     */
    public static void writeToFile(@Nonnull File file, @Nonnull byte[] data, boolean append) throws IOException {
        // With append false, an existing file is truncated before writing.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
        }
    }
}
