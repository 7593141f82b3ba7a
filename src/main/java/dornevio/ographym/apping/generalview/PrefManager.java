/*
 * Wraps one private SharedPreferences file, "apping_prefs", shared by every instance. It holds the
 * server base URL and the AES key, whose defaults come from string resources. It also holds the
 * login flag, the server settings that MainActivity stores, the user profile and the task
 * counters. All values are strings except two booleans. Setters use apply(), so a read right after
 * a write in the same process already sees the new value.
 */
package dornevio.ographym.apping.generalview;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.MessageDigest;

import dornevio.ographym.apping.R;

public class PrefManager {

    public static final String PREF_NAME = "apping_prefs";
    public static final String KEY_WORLD_GEO = "world_geo";
    public static final String KEY_HEXAGONAL = "hexagonal";

    /**
     * Two static strings, exposed only through the static getters below.
     */
    private static String appKeyValue = "ak", geoKey = "gk";

    private final Context context;
    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getAppKeyValue() {
        return appKeyValue;
    }

    public static String getGeoKey() {
        return geoKey;
    }

    /**
     * The default is returned only when the key is absent; a stored "" comes back as "".
     */
    private String get(String key, String def) {
        return prefs.getString(key, def);
    }

    private void set(String key, String value) {
        // apply() writes to disk in the background and does not report failure to the caller.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters; any exception
     * yields "".
     */
    public String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // "%02x" pads single digits and prints a negative byte as its unsigned value, so
                // byte 10 gives "0a" and byte -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // The shared AES key and the server's base URL: settings, with their defaults in res/values.
    public String getHexagonal() {
        // A stored value overrides the resource default; the tests store KEY_WORLD_GEO to point
        // requests at a local server.
        return get(KEY_HEXAGONAL, context.getString(R.string.hexagonal));
    }

    public String getWorldGeo() {
        return get(KEY_WORLD_GEO, context.getString(R.string.world_geo));
    }

    public String getImCode() {
        // This is read fresh from Settings.Secure on each call and never stored here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isLogin() {
        // The flag is false until setLogin(true), so a fresh install is sent to LoginActivity.
        return prefs.getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        prefs.edit().putBoolean("login", login).apply();
    }

    public boolean isWhichNet() {
        return prefs.getBoolean("which_net", false);
    }

    public void setWhichNet(boolean whichNet) {
        prefs.edit().putBoolean("which_net", whichNet).apply();
    }

    // Settings from the server
    public String getUp() { return get("up", ""); }
    /**
     * These stay "" until MainActivity.storeSettings gets a successful answer.
     */
    public void setUp(String v) { set("up", v); }
    public String getDown() { return get("down", ""); }
    public void setDown(String v) { set("down", v); }
    public String getNextInr() { return get("next_inr", ""); }
    public void setNextInr(String v) { set("next_inr", v); }
    public String getISequence() { return get("i_sequence", ""); }
    public void setISequence(String v) { set("i_sequence", v); }
    public String getCSequence() { return get("c_sequence", ""); }
    public void setCSequence(String v) { set("c_sequence", v); }
    public String getPolicyLink() { return get("policy_link", ""); }
    public void setPolicyLink(String v) { set("policy_link", v); }
    public String getBannerAdsCode() { return get("banner_ads_code", ""); }
    public void setBannerAdsCode(String v) { set("banner_ads_code", v); }
    public String getInterstitialAdUnitId() { return get("interstitial_ad_unit_id", ""); }
    public void setInterstitialAdUnitId(String v) { set("interstitial_ad_unit_id", v); }

    // The user
    public String getUserId() { return get("user_id", ""); }
    /**
     * LoginActivity stores these on a successful log-in; the tests set them directly to skip the
     * log-in screen.
     */
    public void setUserId(String v) { set("user_id", v); }
    public String getUserName() { return get("user_name", ""); }
    public void setUserName(String v) { set("user_name", v); }
    public String getUserMobile() { return get("user_mobile", ""); }
    public void setUserMobile(String v) { set("user_mobile", v); }
    public void setRefCode(String v) { set("ref_code", v); }

    // Task limits (none until the server's come, so that no section is hidden before), successes and seconds
    public String getVLimit() { return get("v_limit", ""); }
    public void setVLimit(String v) { set("v_limit", v); }
    /**
     * Counters and seconds default to "0" while limits default to "", so a counter parses as a
     * number even before any write.
     */
    public String getVSuccess() { return get("v_success", "0"); }
    public void setVSuccess(String v) { set("v_success", v); }
    /**
     * Getter names differ from the keys: getVSec reads "v_second" and getClkSec reads "c_second";
     * the key strings are what must stay stable.
     */
    public String getVSec() { return get("v_second", "0"); }
    public void setVSecond(String v) { set("v_second", v); }
    public String getCLimit() { return get("c_limit", ""); }
    public void setCLimit(String v) { set("c_limit", v); }
    public String getCSuccess() { return get("c_success", "0"); }
    public void setCSuccess(String v) { set("c_success", v); }
    public String getClkSec() { return get("c_second", "0"); }
    public void setCSecond(String v) { set("c_second", v); }
    public String getILimit() { return get("i_limit", ""); }
    public void setILimit(String v) { set("i_limit", v); }
    public String getISuccess() { return get("i_success", "0"); }
    public void setISuccess(String v) { set("i_success", v); }
    /**
     * "i_second" is written here but has no getter in this class.
     */
    public void setISecond(String v) { set("i_second", v); }
    public String getIFail() { return get("i_fail", "0"); }
    public void setIFail(String v) { set("i_fail", v); }
    public String getCount() { return get("count", "0"); }
    public void setCount(String v) { set("count", v); }
}
