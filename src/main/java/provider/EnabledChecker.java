package provider;

/** Tells the ad SDK whether ads are on. */
public interface EnabledChecker {
    boolean isEnabled();
}
