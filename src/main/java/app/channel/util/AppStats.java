/*
 * Static helpers: the device's Android ID, a scheme check for replay, and duration text.
 */
package app.channel.util;

import android.provider.Settings;

import app.ui.base.App;

public class AppStats {
    public static String getId() {
        // Returns empty text when the ID is unset and comes back null.
        String id = Settings.Secure.getString(App.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // Time shift and play back need a stream that a server serves.
    public static boolean isReplaySupported(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            // 4000 seconds give "1:06:40" and 125 seconds give "02:05"; below one hour, minutes
            // are zero-padded.
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
