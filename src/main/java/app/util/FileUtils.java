/*
 * Resolves a file, or its ".temp" partner, inside a directory it makes sure exists, and writes
 * bytes at a file position. getFileSize checks the finished file first, so its length wins when
 * both files exist, and it returns 0 when neither does.
 */
package app.util;

import java.io.File;
import java.io.RandomAccessFile;

public abstract class FileUtils {
    public static File getOrCreateFile(String baseDir, String filename) {
        File dir = new File(baseDir);

        // A plain file at the directory path is deleted so that mkdirs can create the directory.
        // Only the directory is created, never the returned file.
        if (dir.isFile()) {
            dir.delete();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, filename);
    }

    public static File getOrCreateTempFile(String dirPath, String baseName) {
        File dir = new File(dirPath);

        if (dir.isFile()) {
            dir.delete();
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, baseName + ".temp");
    }

    public static long getFileSize(String baseDir, String filename) {
        File file = getOrCreateFile(baseDir, filename);

        if (file.exists()) {
            return file.length();
        }

        File temp = getOrCreateTempFile(baseDir, filename);

        if (temp.exists()) {
            return temp.length();
        }

        return 0;
    }

    public static void writeBytesAt(RandomAccessFile raf, byte[] data, int offset, int length, String error) {
        try {
            // offset is the position in the file, while bytes are always taken from the start of
            // data.
            raf.seek(offset);
            raf.write(data, 0, length);
        } catch (Throwable e) {
            // Write failures are reported to the caller.
            throw new RuntimeException(error, e);
        }
    }
}
