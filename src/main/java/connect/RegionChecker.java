package connect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Gate for starting the app's services. From Android 8 a service may only be started while the app
 * is in the foreground (otherwise startService throws IllegalStateException); isAllowed tells
 * whether that is so now, and callers defer the start (BrowserConnectActivity retries in
 * onPostResume).
 */
public class RegionChecker {

    /** Starts the service; a start the system refuses (app in background) is dropped and logged. */
    public void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowed(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
            }
        }
        return true;
    }
}
