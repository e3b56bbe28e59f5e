/*
 * Robolectric tests that open the channel list popup with OK on a player started from
 * TestPlayer.CHANNELS, then drive it with key events. The asserts show the fixture: a "News" group
 * that includes "Two", a one-channel "Locked" group to its right, and group 0 holding favourites.
 * The tests cover moving between groups, playing a chosen channel, adding and removing favourites,
 * hiding after idle time, and showing the current programme once EPG has loaded.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.channel.data.ChannelList;
import app.channel.list.ChannelListPopup;

import com.tianwei.diyp.livf.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelListPopupTest {
    @Test
    public void switchesGroupsPlaysAPickAndTogglesFavourites() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelListPopup popup = activity.channelListPopup;
        assertTrue(popup.isShowing());
        // The group the popup opens on shows three rows.
        assertEquals(3, popup.listView.getChildCount());

        // RIGHT moves to the next group, and OK then plays its only channel.
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Locked", popup.titleView.getText().toString());
        assertEquals(1, popup.adapter.getItemCount());
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:9/1", ChannelList.url);

        // LEFT returns to "News", and DOWN focuses its second row, whose name view reads "Two".
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("News", popup.titleView.getText().toString());
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_DOWN);
        View row = popup.listView.getFocusedChild();
        assertEquals("Two", ((TextView) row.findViewById(R.id.id013d)).getText().toString());
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:9/2", ChannelList.url);

        // the menu key on a row adds its channel to group 0, and a long press takes it out again
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_MENU);
        assertEquals("Two", PlayerActivity.channelList.get(0).channels.get(0).name);
        assertTrue(MySettings.get().isChannelFavored(PlayerActivity.channelList.get(0).channels.get(0)));
        // Adapter position 1 is the "Two" row in "News", the channel just favoured.
        popup.listView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertTrue(PlayerActivity.channelList.get(0).channels.isEmpty());

        // Eleven seconds of idle time with no keys is enough for the popup to hide itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(popup.isShowing());
    }

    @Test
    public void unfavouringInTheFavouritesGroupTakesOutItsRow() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        ChannelListPopup popup = activity.channelListPopup;
        // MENU favours the first row, and DOWN then MENU favours the second. LEFT moves to group
        // 0, which then holds both channels.
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_MENU);
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_MENU);
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, popup.listView.getChildCount());
        // MENU on the focused first favourite takes out its row, leaving only "Two".
        TestPlayer.key(popup.contentView, KeyEvent.KEYCODE_MENU);
        assertEquals(1, popup.listView.getChildCount());
        View row = popup.listView.getChildAt(0);
        assertEquals("Two", ((TextView) row.findViewById(R.id.id013d)).getText().toString());
    }

    @Test
    public void rowsShowTheCurrentProgrammeWhenEpgIsOn() throws Exception {
        // The EPG source has to be set before the player starts, and awaitEpg waits until it has
        // loaded.
        MySettings.get().setEpgSource(TestPlayer.epg("00:00"));
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.awaitEpg();
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        // Row 1 is the second channel. Its programme line must be visible and show that channel's
        // current show.
        View row = activity.channelListPopup.listView.getChildAt(1);
        TextView programme = row.findViewById(R.id.id014b);
        assertEquals(View.VISIBLE, programme.getVisibility());
        assertEquals("Show 6-0", programme.getText().toString());
    }
}
