package app.settings;

import android.content.Context;
import android.util.Log;

import androidx.core.app.ZoeUtils;

import com.torsavia.cast.xcast.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import common.UrlPatterns;

public abstract class LogHelper extends UrlPatterns {

    public static boolean debugEnabled;
    private static boolean loggerReady;

    private static void initLogger(Context context) {
        if (!loggerReady) {
            c2.a_2 configuration = new c2.a_2.a_3()
                    .r(StringDecoder.decode("", ""))
                    .p();
            c2.e_2.c(configuration, new p2.a_2.b_2(StorageDirs.getInstance().getBaseDir(context).getAbsolutePath()).c(new s2.b_2() {
                @Override
                public boolean a() {
                    return false;
                }

                @Override
                public String b(int newLogFile, long lastModified) {
                    return StorageDirs.getInstance().getSubDirName();
                }
            }).b(new r2.b_2(259200000L)).e(new d2.c_2(StringDecoder.decode("", ""))).a());
        }
        loggerReady = true;
    }

    public static synchronized void logMessage(Context context, String message) {
        try {
            if (AppConfig.isEnabledByDefault(context)) {
                initLogger(context);
                SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
                String loginfo = formatter.format(new Date(System.currentTimeMillis())) + StringDecoder.decode("", "") + message;
                loginfo = ZoeUtils.process(context, loginfo);
                c2.e_2.b(loginfo);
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
