/*
 * Maps a list position to a Locale, applies it to the context's resources and stores that position
 * in SettingsStore. Two public arrays of 27 strings each sit beside a switch that handles
 * positions 0 through 26, so every index of either array has a matching case. Position -1 returns
 * the default locale and changes nothing. Any other position outside 0 to 26 falls back to the
 * default locale but is still applied and saved like a real choice.
 */
package app.settings;

import android.content.Context;
import android.content.res.Configuration;

import com.torsavia.cast.xcast.StringDecoder;

import java.util.Locale;

public abstract class LocaleHelper {

    /**
     * Index i here matches, in count, index i of localeTags and switch case i in setAppLocale.
     * Adding an entry without a matching case sends that position to the default branch.
     */
    public static String[] localeNames = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};

    /**
     * Has the same 27 entries as localeNames. Both arrays are filled when the class is first
     * loaded, so StringDecoder.decode runs once per entry at that point.
     */
    public static String[] localeTags = new String[]{
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};

    /**
     * The chosen locale is returned even when applying it fails, because the try block only logs.
     * For example, position 1 yields Locale.GERMANY, updates the configuration and stores 1 via
     * setVersion. Position 40 yields Locale.getDefault() and still stores 40.
     */
    public static Locale setAppLocale(Context context, int position) {
        // -1 means the system default; the configuration is left untouched
        if (position == -1) {
            return Locale.getDefault();
        }
        Locale locale;
        // Cases that use a Locale constant need no string. The others build a Locale from one
        // StringDecoder.decode result, or from a language and a country string at positions 12, 21
        // and 26.
        switch (position) {
            case 0:
                locale = Locale.ENGLISH;
                break;
            case 1:
                locale = Locale.GERMANY;
                break;
            case 2:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 3:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 4:
                locale = Locale.FRENCH;
                break;
            case 5:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 6:
                locale = Locale.ITALY;
                break;
            case 7:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 8:
                locale = Locale.KOREA;
                break;
            case 9:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 10:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 11:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 12:
                locale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 13:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 14:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 15:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 16:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 17:
                locale = Locale.TAIWAN;
                break;
            case 18:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 19:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 20:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 21:
                locale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 22:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 23:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 24:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 25:
                locale = new Locale(StringDecoder.decode("", ""));
                break;
            case 26:
                locale = new Locale(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            // Any position not listed above, such as 27 or -2, lands here. Unlike -1, it goes on
            // to change the configuration and persist the position.
            default:
                locale = Locale.getDefault();
                break;
        }
        try {
            // The configuration object is changed in place and then passed back through
            // updateConfiguration, so resources loaded after this call resolve against the new
            // locale.
            Configuration config = context.getResources().getConfiguration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, null);
            // These two calls run only after updateConfiguration returns. If reading or updating
            // the configuration throws, nothing is written to SettingsStore.
            SettingsStore.getInstance(context).setVersion(position);
            SettingsStore.getInstance(context).save(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locale;
    }
}
