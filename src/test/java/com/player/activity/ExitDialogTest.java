/*
 * Robolectric tests for leaving the player with BACK. BACK opens the exit dialog, and either of
 * its two buttons finishes the activity. After the exit style is toggled, BACK finishes the
 * activity straight away and the dialog stays hidden.
 */
package com.player.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    @Test
    public void backOpensTheDialogAndConfirmExits() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertTrue(activity.exitDialog.popup.isShowing());
        // Opening the dialog alone must not finish the activity.
        assertFalse(activity.isFinishing());
        activity.exitDialog.confirmButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOtherButtonAndTheQuickExitStyleExitToo() throws Exception {
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        activity.exitDialog.exitButton.performClick();
        assertFalse(activity.exitDialog.popup.isShowing());
        assertTrue(activity.isFinishing());

        // The toggle is made before a second activity starts, and that activity picks up the new
        // style for its BACK handling.
        MySettings.get().toggleExitStyle();
        activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertFalse(activity.exitDialog.popup.isShowing());
        assertTrue(activity.isFinishing());
    }
}
