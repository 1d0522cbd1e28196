/*
 * A fixed table of language names for display, in the language each one names.
 */
package utils;

/** Display names of the app's 27 languages, each in its own language, aligned with DialogUtils' locales. */
public final class LanguageList {

    /**
     * Entries match the locales by position alone: the name at index i belongs to the locale at
     * index i, so adding, removing or moving a name needs the same change in DialogUtils.
     */
    public static final String[] languages = {
            "English",
            "Deutsch",
            "Español",
            "العربية",
            "Français",
            "हिन्दी",
            "Italiano",
            "日本語",
            "한국어",
            "Nederlands",
            "Polski",
            "Русский",
            "Português (Brasil)",
            "ไทย",
            "Türkçe",
            "Tiếng Việt",
            "简体中文",
            "繁體中文",
            "Bahasa Indonesia",
            "Bahasa Melayu",
            "فارسی",
            "Português (Portugal)",
            "Українська",
            "বাংলা",
            "Svenska",
            "Română",
            "Filipino"};

    /**
     * No instances; the array is only read statically.
     */
    private LanguageList() {
    }
}
