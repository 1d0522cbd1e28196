/*
 * Writes timestamped log lines through XLog to a file under the storage base directory when
 * AppConfig enables it, and can echo them to logcat. logMessage is the entry point: it sets up
 * XLog on first use, prefixes the message with the current time, passes the line through
 * ZoeUtils.process and writes it at info level.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import androidx.core.app.ZoeUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import util.UrlPatterns;

public abstract class LogHelper extends UrlPatterns {

    /**
     * When true, logMessage also sends the raw message to logcat at error level, not the processed
     * line.
     */
    public static boolean debugEnabled;
    /**
     * Becomes true after the first initLogger call, so XLog.init runs once per process.
     */
    private static boolean loggerReady;

    private static void initLogger(Context context) {
        if (!loggerReady) {
            LogConfiguration configuration = new LogConfiguration.Builder()
                    .tag(StringDecoder.decode("", ""))
                    .build();
            // The name generator always returns the same sub-directory name and reports it as not
            // changeable, so every line goes to one file. The clean strategy drops log files last
            // modified more than 259200000 ms ago, which is 72 hours.
            XLog.init(configuration, new FilePrinter.Builder(StorageDirs.getInstance().getBaseDir(context).getAbsolutePath()).fileNameGenerator(new FileNameGenerator() {
                @Override
                public boolean isFileNameChangeable() {
                    return false;
                }

                @Override
                public String generateFileName(int newLogFile, long lastModified) {
                    return StorageDirs.getInstance().getSubDirName();
                }
            }).cleanStrategy(new FileLastModifiedCleanStrategy(259200000L)).flattener(new PatternFlattener(StringDecoder.decode("", ""))).build());
        }
        loggerReady = true;
    }

    public static synchronized void logMessage(Context context, String message) {
        try {
            // Nothing is set up or written while this returns false, so no log file is created
            // until logging is enabled.
            if (AppConfig.isEnabledByDefault(context)) {
                initLogger(context);
                // Locale.US keeps the timestamp's digits and symbols independent of the app locale
                // that LocaleHelper may switch.
                SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
                String loginfo = formatter.format(new Date(System.currentTimeMillis())) + StringDecoder.decode("", "") + message;
                loginfo = ZoeUtils.process(context, loginfo);
                XLog.i(loginfo);
                if (debugEnabled) {
                    Log.e(StringDecoder.decode("", ""), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
