/*
 * Compresses a single file into a new zip archive holding one entry named after the source,
 * reading through an 8 KB buffer. Returns true only when the copy loop ends without an exception.
 * A null or missing source returns false before the target is opened.
 */
package app.settings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {

    public boolean zipFile(File src, File target) {
        boolean zipped = false;
        if (src != null && src.exists()) {
            FileInputStream fis = null;
            ZipOutputStream zos = null;
            BufferedInputStream bis = null;
            byte[] bytes = new byte[8192];
            try {
                fis = new FileInputStream(src);
                bis = new BufferedInputStream(fis, bytes.length);
                // Opening the target creates it or truncates any existing file.
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
                ZipEntry ze = new ZipEntry(src.getName());
                zos.putNextEntry(ze);
                while (true) {
                    int len = bis.read(bytes, 0, bytes.length);
                    if (len == -1) {
                        break;
                    }
                    zos.write(bytes, 0, len);
                }
            } catch (Throwable t) {
                // 关闭已打开的流，再上报失败；Error 继续抛出
                try {
                    // Streams opened so far are closed and then t is rethrown. An Exception is
                    // caught just below and returns false, while an Error leaves this method.
                    if (zos != null) {
                        zos.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    throw t;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return zipped;
                }
            }
            zipped = true;
            try {
                // Closing zos finishes the archive, including its directory. The result is already
                // true at this point, and any close error is only printed.
                zos.close();
                fis.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return zipped;
    }
}
