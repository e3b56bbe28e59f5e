/*
 * Runs the player once as a command rather than as a check. start() copies the given channel file
 * into the app's channels folder, builds the activity in key mode, and feeds each key to the
 * window that is on top. It then prints the playback state and the visible texts, and save()
 * writes a PNG. popups() lists the activity's six popups in a fixed order, which top(), the
 * printout and save() all share. top() picks the window that receives the keys, texts() walks a
 * view tree for its text, and save() paints the activity and then each showing popup over it.
 */
package com.player.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.data.Channel;
import app.channel.data.ChannelList;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import setting.MySettings;

/**
 * The start command, not a test: runs the player under Robolectric with the channel-list file of -Dchannels,
 * the EPG address of -Depg (optional) and the keys of -Dkeys (KeyEvent names without KEYCODE_), prints what
 * the screen shows and saves it to -Dshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartPlayer {
    @Test
    public void start() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "channels");
        folder.mkdirs();
        File channels = new File(System.getProperty("channels", ""));
        // Files.copy with no options fails if a file of that name already exists in the channels
        // folder.
        Files.copy(channels.toPath(), new File(folder, channels.getName()).toPath());
        String epg = System.getProperty("epg", "");
        if (!epg.isEmpty()) {
            MySettings.get().setEpgSource(epg);
        }
        // a TV: keys, no touch
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup() takes the activity through create, start, resume and visible, so its window and
        // popups exist before any key is sent.
        PlayerActivity activity = Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
        if (!epg.isEmpty()) {
            // Waits only when a source was given: without one the flag it polls may never turn on,
            // and the wait would use its whole 100 × 50 ms = 5 s.
            TestPlayer.awaitEpg();
        }
        // An empty property splits into one empty string, which the blank check skips; for example
        // "DPAD_DOWN, ,DPAD_CENTER" sends DPAD_DOWN and then DPAD_CENTER.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.trim().isEmpty()) {
                continue;
            }
            // A name KeyEvent does not know gives KEYCODE_UNKNOWN, and that code is still sent.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            // The target is chosen again for every key, because a key may open or close a popup:
            // the content view of the last showing popup in popups() order, else the activity's
            // decor view.
            TestPlayer.key(top(activity) == null ? activity.getWindow().getDecorView() : top(activity).getContentView(), code);
            System.out.println("key " + key.trim());
        }
        Channel channel = PlayerActivity.channelList.getCurrentChannel();
        System.out.println("playing: " + (channel == null ? "nothing" : channel.number + " " + channel.name)
                + " (group " + ChannelList.playingGroup + ", channel " + ChannelList.playingChannel + ") " + ChannelList.url);
        // isFinishing() turns true once the activity has called finish(), for example after keys
        // confirm an exit.
        System.out.println("closed: " + (activity.isFinishing() ? "yes" : "no"));
        System.out.println("screen: " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
        for (PopupWindow popup : popups(activity)) {
            if (popup != null && popup.isShowing()) {
                System.out.println("popup: " + texts(popup.getContentView(), new ArrayList<>()));
            }
        }
        save(activity, new File(System.getProperty("shot", "target/screen.png")));
    }

    /**
     * The order matters: top() returns the last showing entry, so later entries win when several
     * show at once. Entries may be null, and every caller skips those.
     */
    private static PopupWindow[] popups(PlayerActivity activity) {
        return new PopupWindow[]{activity.channelListPopup.popup, activity.channelMenu.popup, activity.settingsMenu.menuPopup,
                activity.settingsMenu.qrPopup, activity.playbackControls.popupWindow, activity.exitDialog.popup};
    }

    /**
     * Example: with the channel list and the exit dialog both showing, the loop ends on the exit
     * dialog, because it comes later in popups().
     */
    private static PopupWindow top(PlayerActivity activity) {
        PopupWindow top = null;
        for (PopupWindow popup : popups(activity)) {
            top = popup != null && popup.isShowing() ? popup : top;
        }
        return top;
    }

    /**
     * Depth first in child order, adding each non-empty TextView text, button labels included. A
     * view that is not VISIBLE is skipped along with its whole subtree, even if its children are
     * visible.
     */
    private static List<String> texts(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    // The activity with each popup drawn where its gravity puts it.
    private static void save(PlayerActivity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Dark gray shows through wherever the window draws nothing.
        canvas.drawColor(Color.DKGRAY);
        decor.draw(canvas);
        for (PopupWindow popup : popups(activity)) {
            if (popup == null || !popup.isShowing()) {
                continue;
            }
            // Draws the popup's root rather than its content view, so any frame around the content
            // is included; the root's layout params are the window params that hold the popup's
            // gravity.
            View root = popup.getContentView().getRootView();
            int gravity = ((WindowManager.LayoutParams) root.getLayoutParams()).gravity;
            // START and END become LEFT and RIGHT for left to right; LEFT or no horizontal gravity
            // gives x 0. Example: a 400-wide popup centred on a 960-wide decor gets x = (960 -
            // 400) / 2 = 280.
            int horizontal = Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int x = horizontal == Gravity.RIGHT ? decor.getWidth() - root.getWidth()
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (decor.getWidth() - root.getWidth()) / 2 : 0;
            // Example: a 200-high popup with BOTTOM gravity on a 540-high decor gets y = 540 - 200
            // = 340; TOP or no vertical gravity gives 0.
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = vertical == Gravity.BOTTOM ? decor.getHeight() - root.getHeight()
                    : vertical == Gravity.CENTER_VERTICAL ? (decor.getHeight() - root.getHeight()) / 2 : 0;
            // save and restore keep this popup's translation from shifting the next one.
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
