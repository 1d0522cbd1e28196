// Stand-in for adconfig.AdConfig (the ad SDK's per-screen ad settings; ad SDK not available here).
package adconfig;

public class AdConfig {
    public int iconRes;
    public String title;
    public boolean enabled;
}
