package app.channel.config;

/**
 * Emptied together with the cache files when settings are cleared from the settings menu.
 */
public class FeatureFlags {
    // set once an EPG has been loaded
    public static boolean epgEnabled;
    public static String cachedData = "";
}
