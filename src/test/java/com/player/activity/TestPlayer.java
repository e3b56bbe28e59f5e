/*
 * Test helpers that drive the player from its launch to key presses. start() resets the static
 * selection and EPG flag, which keep their values between activities, writes the channel text as
 * tv.txt, and builds the activity in key mode. key() gives a window focus and sends it a key press
 * and release, and idle() runs the queued main-thread work between steps so each step's effects
 * show before the next. epg() writes a JSON guide file and returns its URL, and awaitEpg() polls
 * until the player turns the EPG flag on.
 */
package com.player.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import app.channel.config.FeatureFlags;
import app.channel.data.ChannelList;
import app.channel.list.SettingsMenu;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

// Starts the player as the launcher does, with a channel file, and sends it keys.
public class TestPlayer {
    public static final String CHANNELS = "News\nOne,http://127.0.0.1:9/1\nTwo,http://127.0.0.1:9/2#http://127.0.0.1:9/2b\n"
            + "Three,http://127.0.0.1:9/3\nLocked|1234\nSecret,http://127.0.0.1:9/s\n";

    public static PlayerActivity start(String channels) throws Exception {
        ChannelList.playingGroup = 1;
        ChannelList.playingChannel = 0;
        SettingsMenu.groupIndex = 0;
        // Cleared so that awaitEpg() can tell when this activity turns the flag on, not an earlier
        // one.
        FeatureFlags.epgEnabled = false;
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "channels");
        folder.mkdirs();
        // The fixed name means each start overwrites the previous channel file instead of adding a
        // second one.
        Files.write(new File(folder, "tv.txt").toPath(), channels.getBytes("UTF-8"));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PlayerActivity activity = Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
        // Runs what setup() posted to the main looper, so the channel list is loaded before the
        // caller sends keys.
        idle();
        return activity;
    }

    /**
     * Runs every main-looper task already due; tasks posted with a delay stay queued until the
     * clock is advanced.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A key pressed and released on the focused window of the view, through its view root as the system sends it.
    public static void key(View view, int code) {
        ViewRootImpl root = view.getRootView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        idle();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Advancing the clock 300 ms runs work the key posted with a short delay before the caller
        // checks the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // The EPG as a file url: for every channel nine days, index 6 today, of the given programme times.
    public static String epg(String... times) throws Exception {
        // Example: epg("10:00", "12:00") gives each of nine days two entries, with day 2's second
        // entry titled "Show 2-1". The same array is used for both "One" and "Two".
        StringBuilder days = new StringBuilder("[");
        for (int day = 0; day < 9; day++) {
            days.append(day == 0 ? "[" : ",[");
            for (int i = 0; i < times.length; i++) {
                days.append(i == 0 ? "" : ",").append("{\"time\":\"").append(times[i]).append("\",\"title\":\"Show ")
                        .append(day).append('-').append(i).append("\",\"desc\":\"About\"}");
            }
            days.append(']');
        }
        days.append(']');
        String json = "{\"One\":" + days + ",\"Two\":" + days + "}";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "epg.json");
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file.toURI().toString();
    }

    public static void awaitEpg() throws Exception {
        // Gives up silently after 100 polls of 50 ms (5 s). It idles on each pass so that work
        // posted to the main looper can run and set the flag.
        for (int i = 0; i < 100 && !FeatureFlags.epgEnabled; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}
