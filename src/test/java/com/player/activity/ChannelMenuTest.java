/*
 * Robolectric tests for the channel menu, which open() shows with LEFT after setting an EPG source
 * and waiting for it to load. Key presses move across columns whose level ChannelMenu.focusLevel
 * tracks, and the channel under focus is ChannelMenu.channelIndex. Both are static, so they are
 * read directly from the class. The tests cover playing a channel live, playing back a past
 * programme, booking a future one, wrapping at both ends of the channel list, emptying the
 * favourites group, and a programme adapter reusing a row.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.channel.data.Channel;
import app.channel.data.ChannelList;
import app.channel.data.Program;
import app.channel.data.ProgramList;
import app.channel.list.ChannelMenu;
import app.channel.list.ProgramAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelMenuTest {
    private PlayerActivity open() throws Exception {
        MySettings.get().setEpgSource(TestPlayer.epg("00:00"));
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.awaitEpg();
        // LEFT on the decor view opens the menu, and the assert fails fast if it did not appear.
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.channelMenu.isPopupShowing());
        return activity;
    }

    @Test
    public void playsLivePlaysBackAndBooks() throws Exception {
        PlayerActivity activity = open();
        View menu = activity.channelMenu.popupView;
        // DOWN then OK plays the second channel, whose url ends in /2.
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:9/2", ChannelList.url);

        // yesterday's programme plays back: the time-shift url is built from hidden patterns
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two RIGHT presses bring focusLevel to 2. After UP selects the earlier day, one more
        // RIGHT brings it to 3.
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, ChannelMenu.focusLevel);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, ChannelMenu.focusLevel);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // A past programme sets both isPlayback and live, takes the programme's title, and writes
        // a log line under the "PlayerActivity" tag.
        assertTrue(ChannelList.isPlayback && ChannelList.live);
        assertEquals("Show 5-0", ChannelList.title);
        assertFalse(ShadowLog.getLogsForTag("PlayerActivity").isEmpty());

        // tomorrow's programme is booked
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        // From the day column, two DOWN presses from yesterday reach tomorrow. RIGHT and OK then
        // book its focused programme.
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // The booking stores four values, read back by index 1 to 4. The test pins them as 1, 1, 7
        // and 0.
        assertEquals(1, MySettings.get().getAppointment(1));
        assertEquals(1, MySettings.get().getAppointment(2));
        assertEquals(7, MySettings.get().getAppointment(3));
        assertEquals(0, MySettings.get().getAppointment(4));

        // today's programme on air plays live
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        // Choosing today's programme on air clears isPlayback and restores the channel's own url.
        assertFalse(ChannelList.isPlayback);
        assertEquals("http://127.0.0.1:9/2", ChannelList.url);
    }

    @Test
    public void channelsWrapAroundAtBothEnds() throws Exception {
        PlayerActivity activity = open();
        View menu = activity.channelMenu.popupView;
        // The group has three channels, so UP from index 0 wraps to 2 and DOWN from 2 wraps back
        // to 0. The activity title follows the channel being browsed.
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, ChannelMenu.channelIndex);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, ChannelMenu.channelIndex);
        assertEquals("One", activity.title.getText().toString());
    }

    @Test
    public void unfavouringInTheFavouritesGroupTakesOutItsRow() throws Exception {
        PlayerActivity activity = open();
        View menu = activity.channelMenu.popupView;
        // Both channels are favoured. Then LEFT, UP and RIGHT go through the group column into
        // group 0, and DOWN focuses its second row.
        TestPlayer.key(menu, KeyEvent.KEYCODE_MENU);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_MENU);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_MENU);
        // Removing the focused second favourite moves channelIndex back to 0 and leaves one row.
        assertEquals(0, ChannelMenu.channelIndex);
        assertEquals(1, activity.channelMenu.channelList.getChildCount());
        // the last one leaves: the empty group gives the focus back to the group column
        TestPlayer.key(menu, KeyEvent.KEYCODE_MENU);
        // With the group empty, focusLevel drops to 0.
        assertTrue(PlayerActivity.channelList.get(0).channels.isEmpty());
        assertEquals(0, ChannelMenu.focusLevel);
    }

    @Test
    public void aProgrammeWithoutTitleClearsItsRecycledRow() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        Channel channel = new Channel();
        ProgramList day = new ProgramList();
        day.add(new Program());
        day.get(0).title = "Show";
        day.get(0).desc = "About";
        day.add(new Program());
        channel.programLists.add(day);
        // itemIndex is static state shared with the menu, and it is set to 0 to match the single
        // day list added above.
        ChannelMenu.itemIndex = 0;
        ProgramAdapter adapter = new ProgramAdapter(activity, channel);
        // The same holder is bound twice: first to a programme with a title and description, then
        // to one without. Its texts must end up empty rather than keep "Show" and "About".
        ProgramAdapter.ProgramHolder holder = (ProgramAdapter.ProgramHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.nameView.getText().toString());
        assertEquals("", holder.descView.getText().toString());
    }
}
