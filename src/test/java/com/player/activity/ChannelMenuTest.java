package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.channel.data.ChannelList;
import app.channel.list.ChannelMenu;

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
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.channelMenu.isPopupShowing());
        return activity;
    }

    @Test
    public void playsLivePlaysBackAndBooks() throws Exception {
        PlayerActivity activity = open();
        View menu = activity.channelMenu.popupView;
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("http://127.0.0.1:9/2", ChannelList.url);

        // yesterday's programme plays back: the time-shift url is built from hidden patterns
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, ChannelMenu.focusLevel);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, ChannelMenu.focusLevel);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ChannelList.isPlayback && ChannelList.live);
        assertEquals("Show 5-0", ChannelList.title);
        assertFalse(ShadowLog.getLogsForTag("PlayerActivity").isEmpty());

        // tomorrow's programme is booked
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, MySettings.get().getAppointment(1));
        assertEquals(1, MySettings.get().getAppointment(2));
        assertEquals(7, MySettings.get().getAppointment(3));
        assertEquals(0, MySettings.get().getAppointment(4));

        // today's programme on air plays live
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_LEFT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(ChannelList.isPlayback);
        assertEquals("http://127.0.0.1:9/2", ChannelList.url);
    }

    @Test
    public void channelsWrapAroundAtBothEnds() throws Exception {
        PlayerActivity activity = open();
        View menu = activity.channelMenu.popupView;
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(2, ChannelMenu.channelIndex);
        TestPlayer.key(menu, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, ChannelMenu.channelIndex);
        assertEquals("One", activity.title.getText().toString());
    }
}
