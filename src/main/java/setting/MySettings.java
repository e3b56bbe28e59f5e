/*
 * Wraps one private SharedPreferences file named settings behind a process-wide instance that init
 * must create before get returns anything but null; PlayerApplication does this at startup.
 * Getters read with a default, and setters write with apply, which updates memory at once, so a
 * read right after a write sees the new value. Boolean options come in pairs: a getter with a
 * default and a toggler that flips the stored value starting from that same default. Stored sets
 * are copied before any change, because the set getStringSet returns must not be modified.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.channel.data.Channel;

import java.util.HashSet;
import java.util.Set;

// The player's settings, kept in the app's SharedPreferences.
public class MySettings {
    /**
     * Null until init runs; init again replaces it.
     */
    private static MySettings instance;
    private final SharedPreferences prefs;

    private MySettings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Uses the application context so the instance never holds on to an Activity.
        instance = new MySettings(context.getApplicationContext());
    }

    public static MySettings get() {
        return instance;
    }

    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Reads with the same default the getter uses: with no epg key and default true, the first
     * toggle stores false.
     */
    private void toggle(String key, boolean def) {
        prefs.edit().putBoolean(key, !flag(key, def)).apply();
    }

    /**
     * Missing int keys read as 0.
     */
    private int number(String key) {
        return prefs.getInt(key, 0);
    }

    private void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Missing string keys read as an empty string.
     */
    private String text(String key) {
        return prefs.getString(key, "");
    }

    private void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removes every key, including favourites and bookings, so every getter falls back to its
     * default.
     */
    public void clearSettings() {
        prefs.edit().clear().apply();
    }

    // fields 1..4: group, channel, day, part; -1 when nothing is booked
    public int getAppointment(int field) {
        // The key is appointment followed by the field number, so field 2 reads appointment2; any
        // number outside 1 to 4 reads a key nothing here writes and gives -1.
        return prefs.getInt("appointment" + field, -1);
    }

    public long getAppointTs() {
        // 0 when nothing is booked.
        return prefs.getLong("appointTs", 0);
    }

    public void saveAppointment(int group, int channel, int day, int part, long time) {
        // One editor writes all five values, so they are applied together.
        prefs.edit().putInt("appointment1", group).putInt("appointment2", channel).putInt("appointment3", day)
                .putInt("appointment4", part).putLong("appointTs", time).apply();
    }

    public int getLastGroup() {
        // The group defaults to 1, while the channel defaults to 0.
        return prefs.getInt("lastGroup", 1);
    }

    public int getLastChannel() {
        return number("lastChannel");
    }

    public void saveLastChannel(int group, int channel) {
        prefs.edit().putInt("lastGroup", group).putInt("lastChannel", channel).apply();
    }

    public boolean isChannelFavored(Channel channel) {
        // Favourites are keyed by channel name, so channels with equal names share one state.
        return prefs.getStringSet("favorites", new HashSet<>()).contains(channel.name);
    }

    public void setFavoredChannel(Channel channel, boolean favored) {
        // Copies the stored set before adding or removing a name.
        Set<String> names = new HashSet<>(prefs.getStringSet("favorites", new HashSet<>()));
        if (favored) {
            names.add(channel.name);
        } else {
            names.remove(channel.name);
        }
        prefs.edit().putStringSet("favorites", names).apply();
    }

    public boolean isCategoryHide(String name) {
        return prefs.getStringSet("hiddenCategories", new HashSet<>()).contains(name);
    }

    public void toggleHideCategory(String name) {
        Set<String> names = new HashSet<>(prefs.getStringSet("hiddenCategories", new HashSet<>()));
        // remove returns false when the name was absent, and then the name is added, so two calls
        // restore the first state.
        if (!names.remove(name)) {
            names.add(name);
        }
        prefs.edit().putStringSet("hiddenCategories", names).apply();
    }

    public int getUrlIndex(Channel channel) {
        // Per-channel source index keyed by name; 0 when none was saved.
        return prefs.getInt("urlIndex:" + channel.name, 0);
    }

    public void saveUrlIndex(Channel channel, int index) {
        save("urlIndex:" + channel.name, index);
    }

    public String getEpgSource() {
        return text("epgSource");
    }

    public void setEpgSource(String url) {
        save("epgSource", url);
    }

    public String getChannelUrl() {
        return text("channelUrl");
    }

    public void saveChannelUrl(String url) {
        save("channelUrl", url);
    }

    public String getSourceUrl() {
        return text("sourceUrl");
    }

    /**
     * Writes the sourceUrl key that getSourceUrl reads.
     */
    public void saveAltChannelUrl(String url) {
        save("sourceUrl", url);
    }

    public String getExitPng() {
        return text("exitPng");
    }

    public String getUserAgent() {
        return text("userAgent");
    }

    public String getProvince() {
        return text("province");
    }

    public void saveProvince(String province) {
        save("province", province);
    }

    public int getChannelListStyle() {
        return number("channelListStyle");
    }

    public void saveChannelListStyle(int style) {
        save("channelListStyle", style);
    }

    public int getMediaCodec() {
        return number("mediaCodec");
    }

    public void saveMediaCodec(int codec) {
        save("mediaCodec", codec);
    }

    public int getScreenScale() {
        return number("screenScale");
    }

    public void saveScreenScale(int scale) {
        save("screenScale", scale);
    }

    public int getTimeOut() {
        return number("timeOut");
    }

    public void saveTimeOut(int timeOut) {
        save("timeOut", timeOut);
    }

    public void saveCategoryIndex(int index) {
        save("categoryIndex", index);
    }

    /**
     * epg, showback and rememberPlay default to true; every other flag defaults to false.
     */
    public boolean isEpg() {
        return flag("epg", true);
    }

    public void toggleHideisEpg() {
        toggle("epg", true);
    }

    public boolean isShowback() {
        return flag("showback", true);
    }

    /**
     * Flips showback, starting from its default of true.
     */
    public void isShowbackStyle() {
        toggle("showback", true);
    }

    public boolean isRememberPlay() {
        return flag("rememberPlay", true);
    }

    public void toggleRememberPlay() {
        toggle("rememberPlay", true);
    }

    public boolean isChannelNumHide() {
        return flag("channelNumHide", false);
    }

    public void toggleHideChannelNum() {
        toggle("channelNumHide", false);
    }

    public boolean isEyeProtectMode() {
        return flag("eyeProtect", false);
    }

    public void toggleEyeProtectMode() {
        toggle("eyeProtect", false);
    }

    public boolean isQuickExitStyle() {
        return flag("quickExit", false);
    }

    public void toggleExitStyle() {
        toggle("quickExit", false);
    }

    public boolean isRememberURLIndex() {
        return flag("rememberUrlIndex", false);
    }

    public void toggleRememberURLIndex() {
        toggle("rememberUrlIndex", false);
    }

    public boolean isReverseSwitchStyle() {
        return flag("reverseSwitch", false);
    }

    public void toggleSwitchStyle() {
        toggle("reverseSwitch", false);
    }

    public boolean isShiJiListStyle() {
        return flag("shiJiList", false);
    }

    public void toggleShiJiListStyle() {
        toggle("shiJiList", false);
    }

    public boolean isShowEpgList() {
        return flag("showEpgList", false);
    }

    public void toggleShowEpgList() {
        toggle("showEpgList", false);
    }

    public boolean isShowNetSpeed() {
        return flag("showNetSpeed", false);
    }

    public void toggleShowNetSpeed() {
        toggle("showNetSpeed", false);
    }

    public boolean isShowSeekBack() {
        return flag("showSeekBack", false);
    }

    public void toggleShowSeekBack() {
        toggle("showSeekBack", false);
    }

    public boolean isShowTime() {
        return flag("showTime", false);
    }

    public void toggleShowTime() {
        toggle("showTime", false);
    }

    public boolean isStartAtPowerOn() {
        return flag("startAtPowerOn", false);
    }

    public void toggleStartAtPowerOn() {
        toggle("startAtPowerOn", false);
    }

    public boolean isSwitchChannelInAll() {
        return flag("switchInAll", false);
    }

    public void toggleSwitchChannelInAll() {
        toggle("switchInAll", false);
    }

    public boolean isUseP2P() {
        return flag("useP2p", false);
    }

    public void toggleUseP2p() {
        toggle("useP2p", false);
    }

    public boolean isUseWebDiy() {
        return flag("useWebDiy", false);
    }

    public void toggleUseWebDiy() {
        toggle("useWebDiy", false);
    }
}
