package app.concurrent;

/**
 * The purchase-offer promotion: switched on by remote config, for users who have downloaded a
 * photo.
 */
public final class PromoConfig {
    private static final PromoConfig INSTANCE = new PromoConfig();

    public boolean promoOn = RemoteConfig.getInstance().getInt("promo_on", 0) == 1;

    private PromoConfig() {
    }

    public static PromoConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPhotoDownloaded() {
        return PrefStore.getBoolean("photo_downloaded", false);
    }
}
