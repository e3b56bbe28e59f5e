package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.view.View;

import app.channel.list.PlaybackControls;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackControlsTest {
    @Test
    public void okPausesAndResumesAndLeftRightSeekInGrowingSteps() throws Exception {
        File movie = new File(RuntimeEnvironment.getApplication().getFilesDir(), "movie.mp4");
        Files.write(movie.toPath(), new byte[16]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(movie.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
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
        assertEquals(67, controls.seekBar.getProgress());
        assertEquals(67000, activity.videoView.getCurrentPosition(), 1000);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(37, controls.seekBar.getProgress());
    }
}
