/*
 * Ads count as on only when the stored enable_ad value is exactly the string 1.
 */
package unnamed;

/**
 * Reads the ad flags stored from the app info.
 */
public class AdHelper {
    public static boolean isAdEnabled() {
        return "1".equals(SpUtil.getString("enable_ad"));
    }
}
