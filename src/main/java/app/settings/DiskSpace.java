/*
 * Reports the free space of the device's data partition in megabytes, using the block counts from
 * StatFs. It falls back to 100 MB when the result is not positive or when anything is thrown.
 */
package app.settings;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.torsavia.cast.xcast.StringDecoder;

import java.io.File;

public abstract class DiskSpace {
    public static float getFreeSpaceMb() {
        float fallback = 100.0F;
        try {
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // The int block count times the long block size gives a long byte count, divided in
            // long and then in float: 500000 blocks of 4096 bytes give 2048000000 bytes, 2000000
            // KB, 1953.125 MB.
            float freeMb = statFs.getAvailableBlocks() * blockSize / 1024L / 1024.0F;
            Log.e(StringDecoder.decode("", ""), freeMb + StringDecoder.decode("", ""));
            // A zero or negative result, for example from a full partition, is reported as the 100
            // MB fallback rather than passed on.
            return freeMb > 0.0F ? freeMb : fallback;
        } catch (VerifyError e) {
            e.printStackTrace();
            return 100.0F;
        } catch (Exception e) {
            e.printStackTrace();
            return 100.0F;
        } catch (Error e) {
            e.printStackTrace();
            return 100.0F;
        }
    }
}
