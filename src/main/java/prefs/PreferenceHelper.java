package prefs;

/**
 * The preferences handle RatePromptManager's entry points accept; callers pass null and the
 * prompt keeps its state in SettingsStore, so it declares nothing.
 */
public interface PreferenceHelper {
}
