/*
 * Robolectric tests for how the player chooses what to play at start-up. A plain start plays the
 * fixture's first channel and logs under the "PlayerApplication" tag. A saved last channel is
 * played instead. A list at the saved channel URL is added after the fixture's groups.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.channel.data.ChannelList;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerStartTest {
    @Test
    public void startsWithoutPluginsAndPlaysTheFirstChannel() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        assertFalse(ShadowLog.getLogsForTag("PlayerApplication").isEmpty());
        assertEquals("http://127.0.0.1:9/1", ChannelList.url);
        assertEquals("One", activity.title.getText().toString());
        assertTrue(activity.videoView.mediaPlayer != null);
        // the favourites group comes first, the password group stays in the list
        assertEquals(3, PlayerActivity.channelList.size());
    }

    @Test
    public void playsTheRememberedChannel() throws Exception {
        // Group 1, index 2 is the fixture's third channel, whose url ends in /3.
        MySettings.get().saveLastChannel(1, 2);
        TestPlayer.start(TestPlayer.CHANNELS);
        assertEquals("http://127.0.0.1:9/3", ChannelList.url);
    }

    @Test
    public void addsTheChannelsOfTheChannelUrl() throws Exception {
        File more = new File(RuntimeEnvironment.getApplication().getCacheDir(), "more.txt");
        Files.write(more.toPath(), "Sports\nFour,http://127.0.0.1:9/4\n".getBytes("UTF-8"));
        MySettings.get().saveChannelUrl(more.toURI().toString());
        TestPlayer.start(TestPlayer.CHANNELS);
        // The extra list shows up later than start-up, so the loop polls up to 100 times at 50 ms
        // (about 5 s), idling the looper each time, until a fourth group exists.
        for (int i = 0; i < 100 && PlayerActivity.channelList.size() < 4; i++) {
            Thread.sleep(50);
            TestPlayer.idle();
        }
        // The added group lands at index 3, after the three existing groups.
        assertEquals("Sports", PlayerActivity.channelList.get(3).name);
    }
}
