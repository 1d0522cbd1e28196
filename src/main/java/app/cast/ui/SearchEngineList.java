package app.cast.ui;

/**
 * The search engines the browser offers; SearchEngine holds one engine's icon, label and key.
 */
public final class SearchEngineList {
    private SearchEngineList() {
    }

    public static final class SearchEngine {
        private final int icon;
        private final String label;
        private final String key;

        public SearchEngine(int icon, String label, String key) {
            this.icon = icon;
            this.label = label;
            this.key = key;
        }

        public int getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public String getKey() {
            return key;
        }

        /** The label, as the suggestion header shows it. */
        public String getName() {
            return label;
        }
    }
}
