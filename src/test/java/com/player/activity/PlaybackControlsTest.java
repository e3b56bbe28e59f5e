/*
 * Robolectric test for the playback controls on a local file that reports a ten-minute length. OK
 * on the player opens the controls. OK inside them pauses and resumes, and left and right seek by
 * steps that grow while a key is held. The seek bar counts in seconds, and the player position is
 * checked in milliseconds.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import app.channel.list.PlaybackControls;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsTest {
    @Test
    public void okPausesAndResumesAndLeftRightSeekInGrowingSteps() throws Exception {
        File movie = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie.mp4");
        Files.write(movie.toPath(), tenMinuteMp4());
        // The channel line uses the file path as its url.
        PlayerActivity activity = TestPlayer.start("Files\nMovie," + movie.getPath() + "\n");
        assertTrue(activity.videoView.isVideoPlaying());

        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        PlaybackControls controls = activity.playbackControls;
        assertTrue(controls.popupWindow.isShowing());
        assertEquals("10:00", controls.timeText.getText().toString());
        View root = controls.controlView;
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.videoView.isVideoPlaying());
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.videoView.isVideoPlaying());

        // a held key seeks 30 s, then 37 s: the step grows while the key is down
        root.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        root.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        root.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Two presses while the key is held seek 30 s and then 37 s, so 0 + 30 + 37 gives 67 on
        // the bar and about 67000 ms in the player.
        assertEquals(67, controls.seekBar.getProgress());
        assertEquals(67000, activity.videoView.getCurrentPosition(), 1000);
        // A single LEFT press seeks back 30 s: 67 − 30 gives 37.
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(37, controls.seekBar.getProgress());
    }

    // ftyp, then moov holding an mvhd of timescale 1000 and duration 600000 (its other fields 0)
    private static byte[] tenMinuteMp4() {
        // 136 bytes is a 20-byte ftyp box plus a 116-byte moov box. The moov box is an 8-byte
        // header and a 108-byte mvhd, whose unwritten tail stays zero in the new buffer.
        ByteBuffer mp4 = ByteBuffer.allocate(136);
        mp4.putInt(20).put("ftypisom".getBytes()).putInt(0).put("isom".getBytes());
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        // The zeros are version and flags, creation time and modification time. A duration of
        // 600000 at timescale 1000 is 600 s, shown as "10:00".
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(600000);
        return mp4.array();
    }
}
