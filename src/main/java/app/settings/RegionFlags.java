/*
 * Answers three yes/no region questions. Each combines a flag stored in preferences with the SIM
 * card's country code and caches the answer for the process. Every public check reads its flag
 * through PrefsManager and reads the SIM country through TelephonyManager. It then passes both,
 * with the context, to a ZoeUtils method and stores that boolean as 1 or -1, so later calls skip
 * the work.
 */
package app.settings;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ZoeUtils;

import com.torsavia.cast.xcast.StringDecoder;

import prefs.PrefsManager;

public abstract class RegionFlags {
    // Cached answers: 0 not checked yet, 1 in the region, -1 not.
    private static int regionOneFlag;
    /**
     * Same 0, 1 and -1 scheme as regionOneFlag.
     */
    private static int regionTwoFlag;
    private static int regionThreeFlag;

    /**
     * 判断是否属于特定区域（Region Flag A）
     */
    public static boolean isRegionOne(Context context) {
        // Once the flag holds 1 or -1 it never changes, even if the preference or the SIM later
        // changes.
        if (regionOneFlag == 0) {
            boolean regionMatchA = readRegionFlagA(context);
            String simCountryCode = getSimCountryCode(context);
            // The SIM code may be an empty string when no country is available. It is passed on
            // unchanged.
            regionOneFlag = ZoeUtils.b(context, regionMatchA, simCountryCode) ? 1 : -1;
        }
        return regionOneFlag == 1;
    }

    /**
     * 判断是否属于特定区域（Region Flag B）
     */
    public static boolean isRegionTwo(Context context) {
        if (regionTwoFlag == 0) {
            boolean regionMatchB = readRegionFlagB(context);
            String simCountryCode = getSimCountryCode(context);
            regionTwoFlag = ZoeUtils.c(context, regionMatchB, simCountryCode) ? 1 : -1;
        }
        return regionTwoFlag == 1;
    }

    /**
     * 判断是否属于特定区域（Region Flag C）
     */
    public static boolean isRegionThree(Context context) {
        if (regionThreeFlag == 0) {
            boolean regionMatchC = readRegionFlagC(context);
            String simCountryCode = getSimCountryCode(context);
            regionThreeFlag = ZoeUtils.d(context, regionMatchC, simCountryCode) ? 1 : -1;
        }
        return regionThreeFlag == 1;
    }

    /**
     * 获取 SIM 卡国家代码（大写）
     */
    private static String getSimCountryCode(Context context) {
        // A null service, an empty ISO code or any exception gives an empty string rather than
        // null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode("", ""));
            if (tm != null) {
                String countryCode = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(countryCode)) {
                    // Uppercased with the default locale.
                    return countryCode.toUpperCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取 Region Flag A
     */
    private static boolean readRegionFlagA(Context context) {
        // The key, the default and the expected value are decoded constants. An empty stored value
        // falls back to one more decoded value before an exact, case-sensitive comparison.
        String key = StringDecoder.decode("", "");
        String defValue = StringDecoder.decode("", "");
        String value = PrefsManager.getInstance().getString(context, key, defValue);
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decode("", "");
        }
        return value.equals(StringDecoder.decode("", ""));
    }

    /**
     * 读取 Region Flag B
     */
    private static boolean readRegionFlagB(Context context) {
        // Same steps as readRegionFlagA, with its own decoded key and values.
        String key = StringDecoder.decode("", "");
        String defValue = StringDecoder.decode("", "");
        String value = PrefsManager.getInstance().getString(context, key, defValue);
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decode("", "");
        }
        return value.equals(StringDecoder.decode("", ""));
    }

    /**
     * 读取 Region Flag C
     */
    private static boolean readRegionFlagC(Context context) {
        // Same steps as readRegionFlagA, with its own decoded key and values.
        String key = StringDecoder.decode("", "");
        String defValue = StringDecoder.decode("", "");
        String value = PrefsManager.getInstance().getString(context, key, defValue);
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder.decode("", "");
        }
        return value.equals(StringDecoder.decode("", ""));
    }

}
