/*
 * Robolectric tests that drive a started player activity through small static helper methods and
 * check that each helper reaches the object or setting it wraps. setUp fixes the playing position,
 * writes a two-channel list file under the app's files folder and only then builds the activity,
 * because the tests expect those two channels in the loaded list. The first test covers channel
 * switching, popup readiness, listener forwarding, layout params and a dialog. The second covers
 * settings toggles, a saved source index, a preference flag, name formatting and reading a name
 * from a file URI.
 */
package app.player.bridge;

import static org.junit.Assert.*;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import app.channel.data.Channel;
import app.channel.data.ChannelList;
import app.channel.list.ChannelListPopup;
import app.channel.list.MenuPopup;
import app.settings.prefs.SettingsStore;
import app.ui.PlayerConfig;
import app.ui.base.ActionBar;

import com.elrevik.diypi.ui.PlayerActivity;
import com.player.views.RVListView;
import com.telratro.wltc.han;
import com.tianwei.diyp.livf.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HostHelpersTest {
    private Application app;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The second test reads "One" from channelList.get(1), so group 1 holds the file's
        // channels, and the position points at that group's first channel.
        ChannelList.playingGroup = 1;
        ChannelList.playingChannel = 0;
        File folder = new File(app.getFilesDir(), "channels");
        folder.mkdirs();
        // Each group is a name line followed by name,url lines. Both urls point at port 1 on the
        // loopback address.
        Files.write(new File(folder, "list.txt").toPath(),
                "News\nOne,http://127.0.0.1:1/1\nTwo,http://127.0.0.1:1/2\n".getBytes());
        activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @Test
    public void playerHelpersReachThePlayer() {
        // Switching to index 1 of the playing group selects "Two", and its url becomes
        // ChannelList.url.
        ChannelListPopup.switchChannel(activity, 1);
        assertEquals("http://127.0.0.1:1/2", ChannelList.url);
        Channel two = ChannelListPopup.getCurrentChannel(PlayerActivity.channelList);
        assertEquals("Two", two.name);
        assertEquals("Two", PlayerConfig.getLabel(two));

        // checkReady is false before OK (DPAD_CENTER) reaches the activity, and true once the key
        // has opened the popup.
        assertFalse(PlayerBridge.checkReady(activity.channelListPopup));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(PlayerBridge.checkReady(activity.channelListPopup));
        boolean[] hidden = {false};
        // The cast makes the lambda a MenuPopup, so hidePopup passes only if it calls that single
        // method.
        ChannelListPopup.hidePopup((MenuPopup) () -> hidden[0] = true);
        assertTrue(hidden[0]);

        IjkMediaPlayer player = new IjkMediaPlayer();
        IMediaPlayer[] prepared = {null};
        // notifyPrepared has to hand this same player object to the listener's callback.
        ActionBar.CompatHelper.notifyPrepared((IMediaPlayer.OnPreparedListener) mp -> prepared[0] = mp, player);
        assertSame(player, prepared[0]);
        IMediaPlayer.OnCompletionListener done = mp -> { };
        PlayerConfig.setCompletionListener(activity.secondVideoView, done);
        assertSame(done, activity.secondVideoView.completionListener);

        View parent = new View(activity), item = new View(activity);
        View[] bound = new View[2];
        // The listener must receive parent and item in that order, as the array comparison checks.
        PlayerConfig.bindItemViews((RVListView.ItemListener) (p, i) -> { bound[0] = p; bound[1] = i; }, parent, item);
        assertArrayEquals(new View[]{parent, item}, bound);
        // The gravity attribute "center" must reach the built params as Gravity.CENTER. The width
        // and height attributes are given as well.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "center").build();
        assertEquals(Gravity.CENTER, new ActionBar.ActionBarLayoutParams(activity, attrs).gravity);

        // The assertion only requires that this call leaves a dialog showing.
        han.diaoyon(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsHelpersReadAndWriteTheSettings() throws Exception {
        MySettings settings = MySettings.get();
        assertFalse(PlayerBridge.isReverseSwitch(settings));
        // The flag starts false, so a single toggle turns it on. The same holds for the
        // switch-in-all flag below.
        settings.toggleSwitchStyle();
        assertTrue(PlayerBridge.isReverseSwitch(settings));
        assertFalse(ActionBar.CompatHelper.isSwitchChannelEnabled(settings));
        settings.toggleSwitchChannelInAll();
        assertTrue(ActionBar.CompatHelper.isSwitchChannelEnabled(settings));
        // This is channel "One", the first row of group 1.
        Channel one = PlayerActivity.channelList.get(1).channels.get(0);
        ActionBar.CompatHelper.saveSourceIndex(settings, one, 2);
        assertEquals(2, settings.getUrlIndex(one));

        // The flag is written to the default shared preferences, under the key held by string
        // resource str0056.
        new SettingsStore(activity).saveFlag(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.str0056), false));

        // Both '/' and ':' become '_': "a/b:c" gives "a_b_c".
        assertEquals("a_b_c", PlayerConfig.formatName("a/b:c"));
        File name = new File(app.getFilesDir(), "name.txt");
        Files.write(name.toPath(), "CCTV".getBytes());
        // resolveName must return the text of the file at the given file: URI, here "CCTV".
        assertEquals("CCTV", ActionBar.CompatHelper.resolveName(name.toURI().toString(), ""));
    }
}
