/*
 * Loads channels in two stages: files under the app's channels directory are parsed at once, then
 * a background thread fetches the configured channel url and EPG, which are parsed back on the
 * main thread. Each stage ends in applyChannels, which wraps channelData in a new ChannelList,
 * builds the popups and menus on the first call and repoints them on later calls. Play position
 * and time-shift state live in ChannelList's static fields, which playChannel and playBack write.
 */
package com.player.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.config.FeatureFlags;
import app.channel.data.Channel;
import app.channel.data.ChannelGroup;
import app.channel.data.ChannelList;
import app.channel.data.Program;
import app.channel.data.ProgramList;
import app.channel.list.ChannelListPopup;
import app.channel.list.ChannelMenu;
import app.channel.list.ExitDialog;
import app.channel.list.Group;
import app.channel.list.LayoutMetrics;
import app.channel.list.PlaybackControls;
import app.channel.list.SettingsMenu;
import app.player.bridge.PlayerBridge;
import app.ui.base.BaseActivity;
import app.ui.base.Tools;

import com.anymediacloud.iptv.standard.ForceTV;
import com.player.diyp2021.hotfix.Bugfix_cebD_V2;
import com.player.diyp2021.hotfix.TelecastHotfix;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.telratro.wltc.han;
import com.tianwei.diyp.livf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import setting.MySettings;

// The player screen: plays a channel, and opens the channel list (OK), the channel menu (left/right),
// the settings menu (menu key), the playback controls (for a file) and the exit dialog (back).
public class PlayerActivity extends BaseActivity {
    public static PlayerActivity instance;
    /**
     * Replaced on each applyChannels call; the three menus are repointed to the new list, while
     * any other holder keeps the old one.
     */
    public static ChannelList channelList;
    /**
     * Every parsed group, hidden ones included; each reload makes a new list, which lets a late
     * background load notice it is stale.
     */
    public ArrayList<ChannelGroup> channelData = new ArrayList<>();
    public GVideoPlayer videoView;
    public IjkVideoView secondVideoView;
    public TextView title;
    /**
     * Message 1003 reloads the channels, and every message counts as handled; the loader thread's
     * work is also posted here.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1003) {
            reloadChannels();
        }
        return true;
    });
    public ChannelListPopup channelListPopup;
    public ChannelMenu channelMenu;
    public SettingsMenu settingsMenu;
    public PlaybackControls playbackControls;
    public ExitDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_player);
        // Sizes are ready before the control and dialog views below are built.
        LayoutMetrics.init(this);
        videoView = findViewById(R.id.video_view);
        secondVideoView = findViewById(R.id.second_video_view);
        title = findViewById(R.id.title);
        ChannelList.cacheDir = getCacheDir().getPath();
        // getExternalFilesDir may return null, which String.valueOf turns into "null".
        ChannelList.externalDir = String.valueOf(getExternalFilesDir(null));
        if (MySettings.get().isRememberPlay()) {
            ChannelList.playingGroup = MySettings.get().getLastGroup();
            ChannelList.playingChannel = MySettings.get().getLastChannel();
        }
        playbackControls = new PlaybackControls(this, videoView, secondVideoView);
        playbackControls.popupWindow = newPopup(playbackControls.controlView, ViewGroup.LayoutParams.MATCH_PARENT);
        playbackControls.listener = () -> title.setText(ChannelList.title);
        exitDialog = new ExitDialog(this);
        exitDialog.popup = newPopup(exitDialog.contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.listener = this::finishPlayer;
        reloadChannels();
        // Runs after the file stage only, so just the channels from local files exist at this
        // point; a remembered channel from the channel url is out of range, and nothing starts.
        playChannel(ChannelList.playingGroup, ChannelList.playingChannel);
    }

    private PopupWindow newPopup(View view, int width) {
        PopupWindow popup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key presses while it is shown.
        popup.setFocusable(true);
        return popup;
    }

    // Reads the channel files, then the channel url and the EPG off the main thread.
    public void reloadChannels() {
        // A new list each time; the background load compares against it before showing its result.
        channelData = new ArrayList<>();
        File[] files = Bugfix_cebD_V2.files(new File(getFilesDir(), "channels"));
        // A null array skips the file stage, but applyChannels still runs.
        if (files != null) {
            // Files load in path order, and parse's running count numbers channels in that order,
            // so those in "a.txt" come before those in "b.txt".
            Arrays.sort(files);
            for (File file : files) {
                try {
                    // Read through its file: URI; a failing file is logged and the other files
                    // still load.
                    ChannelList.parse(Tools.Io.read(file.toURI().toString(), ""), channelData);
                } catch (Exception e) {
                    Log.w("PlayerActivity", "can't read " + file, e);
                }
            }
        }
        applyChannels();
        String channelUrl = MySettings.get().getChannelUrl();
        String epgSource = MySettings.get().getEpgSource();
        if (channelUrl.isEmpty() && epgSource.isEmpty()) {
            return;
        }
        // The thread appends to this reload's list even if channelData has been replaced in the
        // meantime.
        ArrayList<ChannelGroup> data = channelData;
        new Thread(() -> {
            String channels = "";
            String epg = "";
            try {
                // Both reads share one try: a failed channel read skips the EPG, but a failed EPG
                // read keeps the channels already read.
                channels = channelUrl.isEmpty() ? "" : Tools.Io.read(channelUrl, "");
                epg = epgSource.isEmpty() ? "" : Tools.Io.read(epgSource, "");
            } catch (Exception e) {
                Log.w("PlayerActivity", "can't load the channel url or the EPG", e);
            }
            String loadedChannels = channels;
            String loadedEpg = epg;
            // Parsing and display run on the main thread, the one thread that changes the lists.
            mainHandler.post(() -> {
                ChannelList.parse(loadedChannels, data);
                try {
                    // The EPG covers all groups in data, local ones too; nothing in this class
                    // clears epgEnabled.
                    if (!loadedEpg.isEmpty()) {
                        ChannelList.applyEpg(loadedEpg, data);
                        FeatureFlags.epgEnabled = true;
                    }
                } catch (Exception e) {
                    Log.w("PlayerActivity", "bad EPG", e);
                }
                // If a newer reload has replaced channelData, this result stays in the old list
                // and is not shown.
                if (data == channelData) {
                    applyChannels();
                }
            });
        }).start();
    }

    // Builds the list on show from channelData and hands it to the menus.
    public void applyChannels() {
        // A new ChannelList reads the hidden-group and favourite settings again each time.
        channelList = new ChannelList(channelData);
        // The first call builds the popups and menus and sets the static callbacks; later calls
        // keep those objects.
        if (channelListPopup == null) {
            ChannelMenu.callback = new MenuCallback(this);
            ChannelListPopup.activityListener = new ChannelSelectListener(this);
            channelListPopup = new ChannelListPopup(this, channelList);
            channelListPopup.listener = ChannelListPopup.activityListener;
            channelMenu = new ChannelMenu(this, channelList);
            // This listener only shows the selected channel's name in the title.
            channelMenu.selectListener = (group, channel) -> title.setText(channelList.get(group).channels.get(channel).name);
            settingsMenu = new SettingsMenu(this, channelList);
            settingsMenu.host = new DefaultMenuHost(this);
        } else {
            // Later calls repoint each menu to the new list and restore its selection.
            channelListPopup.channelList = channelList;
            channelListPopup.restoreSelection();
            channelMenu.groups = channelList;
            channelMenu.restoreState();
            settingsMenu.channelList = channelList;
        }
    }

    public void playChannel(int group, int index) {
        // Out-of-range indexes return with the state unchanged; negative ones would throw, so
        // callers must pass zero or more.
        if (group >= channelList.size() || index >= channelList.get(group).channels.size()) {
            return;
        }
        Channel channel = channelList.get(group).channels.get(index);
        ChannelList.playingGroup = group;
        ChannelList.playingChannel = index;
        // A remembered source is clamped to the last url, so a saved 3 with two urls gives 1; a
        // parsed channel always has at least one url.
        ChannelList.selectedIndex = MySettings.get().isRememberURLIndex()
                ? Math.min(MySettings.get().getUrlIndex(channel), channel.urls.size() - 1) : 0;
        // Live playback clears the time-shift state and the title left by playBack.
        ChannelList.live = false;
        ChannelList.isPlayback = false;
        ChannelList.playing = false;
        ChannelList.title = "";
        // Saved before playing, so the next start can restore this position.
        MySettings.get().saveLastChannel(group, index);
        // A new list on each play; GroupStore.from compares lists by identity, so it builds fresh
        // settings groups for this one.
        channel.groupData = new ArrayList<>();
        Group sources = new Group();
        sources.name = sources.type = "Sources";
        for (int i = 0; i < channel.urls.size(); i++) {
            sources.items.add("Source " + (i + 1));
        }
        channel.groupData.add(sources);
        play(channel.urls.get(ChannelList.selectedIndex));
        showChannelInfo();
        TelecastHotfix.setTelevisionInfo(this);
    }

    public void play(String url) {
        // Recorded before the player starts, so isFile and restartPlayback see this url.
        ChannelList.url = url;
        videoView.setVideoPath(url);
    }

    public void showChannelInfo() {
        Channel channel = channelList.getCurrentChannel();
        title.setText(channel == null ? "" : channel.name);
    }

    // Plays a past programme back through the time-shift url that PlaybackControls builds.
    public void playBack(int group, int index, int day, int part) {
        // No bounds checks: group, index, day and part must be valid indexes into the EPG lists,
        // or this throws.
        Channel channel = channelList.get(group).channels.get(index);
        ProgramList programs = channel.programLists.get(day);
        Program program = programs.get(part);
        ChannelList.playingGroup = group;
        ChannelList.playingChannel = index;
        ChannelList.live = true;
        ChannelList.isPlayback = true;
        ChannelList.playing = true;
        ChannelList.title = program.title;
        ChannelList.start = program.start;
        ChannelList.current = program.start;
        // The next programme's start, or one hour after this start for the day's last programme,
        // so a start of 72000 gives 75600.
        ChannelList.end = part + 1 < programs.size() ? programs.get(part + 1).start : program.start + 3600;
        // Time shift always uses the first source, whichever source was chosen.
        ChannelList.url = channel.urls.get(0);
        // If loadVideoAt throws, the playback state set above stays, but no controls appear.
        try {
            playbackControls.loadVideoAt(ChannelList.current);
            showControls();
        } catch (RuntimeException e) {
            Log.w("PlayerActivity", "no time-shift url for " + channel.name, e);
        }
    }

    public void bookProgram(int group, int index, int day, int part) {
        // Stores the programme's start in seconds together with its four indexes, which are not
        // checked.
        Program program = channelList.get(group).channels.get(index).programLists.get(day).get(part);
        MySettings.get().saveAppointment(group, index, day, part, program.start);
    }

    public void switchChannel(int index) {
        int size = channelList.getCurrentGroup().channels.size();
        if (size > 0) {
            // Wraps both ways: with size 10, index -1 gives (-1 + 10) % 10 = 9 and index 10 gives
            // 0. An empty group does nothing.
            playChannel(ChannelList.playingGroup, (index % size + size) % size);
        }
    }

    public boolean isFile(String url) {
        return !url.contains("://") || url.startsWith("file:");
    }

    // Shows the playback controls, which then take the keys.
    public void showControls() {
        playbackControls.popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        playbackControls.startProgressUpdates();
        playbackControls.scheduleHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Decided on each key press from the url last played, including playBack's url.
        boolean file = isFile(ChannelList.url);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (file) {
                    showControls();
                } else {
                    channelListPopup.show();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (file) {
                    showControls();
                } else {
                    channelMenu.show();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // The setting flips the direction: without it, up gives up = true and the previous
                // channel; with it, up gives the next channel.
                boolean up = (keyCode == KeyEvent.KEYCODE_DPAD_UP) != PlayerBridge.isReverseSwitch(MySettings.get());
                switchChannel(ChannelList.playingChannel + (up ? -1 : 1));
                return true;
            case KeyEvent.KEYCODE_MENU:
                settingsMenu.show();
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Quick exit finishes at once; otherwise the exit dialog opens, and it calls
                // finishPlayer when exit is confirmed.
                if (MySettings.get().isQuickExitStyle()) {
                    finishPlayer();
                } else {
                    exitDialog.popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishPlayer() {
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.release();
        }
        finish();
    }

    public void restartPlayback() {
        play(ChannelList.url);
    }

    public void replay() {
        restartPlayback();
    }

    public void restartPlayer() {
        videoView.codecChanged = true;
        restartPlayback();
    }

    public void triggerAction() {
        // A synthetic OK press, so the file check sends it to the controls or to the channel list.
        onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    public static void onChannelListDismissed(PlayerActivity activity) {
        activity.showChannelInfo();
    }

    public static void changeSource(PlayerActivity activity) {
        // Uses ChannelList.selectedIndex as already set; the choice is saved for the channel
        // before it plays, and an index past the channel's urls does nothing.
        Channel channel = channelList.getCurrentChannel();
        if (channel != null && ChannelList.selectedIndex < channel.urls.size()) {
            MySettings.get().saveUrlIndex(channel, ChannelList.selectedIndex);
            activity.play(channel.urls.get(ChannelList.selectedIndex));
        }
    }

    public static void applyMenuSelection(PlayerActivity activity) {
        activity.restartPlayback();
    }

    public static void openToolFirst(PlayerActivity activity) {
        activity.channelListPopup.show();
    }

    public static void openToolSecond(PlayerActivity activity) {
        activity.channelMenu.show();
    }

    public static void openToolThird(PlayerActivity activity) {
        activity.showControls();
    }

    public static void openToolFourth(PlayerActivity activity) {
        han.diaoyon(activity);
    }

    public static void openToolFifth(PlayerActivity activity) {
        // Goes through onKeyDown, so the quick-exit setting applies.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public static void startP2p(PlayerActivity activity) {
        PlayerBridge.startForceTv(new ForceTV(), 9906);
    }

    public static void startWebDiy(PlayerActivity activity) {
        han.diaoyon(activity);
    }

    /**
     * Adapts ChannelMenu's callback to this activity: onChannelSelected and playLive both play the
     * channel live, appoint books a programme, and playBack time-shifts.
     */
    public static class MenuCallback implements ChannelMenu.PlayerCallback {
        public PlayerActivity activity;

        public MenuCallback(PlayerActivity activity) {
            this.activity = activity;
        }

        public void playChannel(int group, int channel) {
            activity.playChannel(group, channel);
        }

        public void bookProgram(int group, int channel, int day, int part) {
            activity.bookProgram(group, channel, day, part);
        }

        @Override
        public void onChannelSelected(int group, int position) {
            playChannel(group, position);
        }

        @Override
        public void playLive(int group, int channel) {
            playChannel(group, channel);
        }

        @Override
        public void appoint(int group, int channel, int day, int part) {
            bookProgram(group, channel, day, part);
        }

        @Override
        public void playBack(int group, int channel, int day, int part) {
            activity.playBack(group, channel, day, part);
        }
    }

    public static class DefaultMenuHost implements SettingsMenu.MenuHost {
        public PlayerActivity activity;

        public DefaultMenuHost(PlayerActivity activity) {
            this.activity = activity;
        }
    }

    public static class ChannelSelectListener implements ChannelListPopup.ItemSelectListener {
        public PlayerActivity activity;

        public ChannelSelectListener(PlayerActivity activity) {
            this.activity = activity;
        }

        // A group with a password plays nothing from its placeholder row.
        @Override
        public void onItemSelected(int group, int position) {
            // Only the group's password text is checked here; the position is left to
            // playChannel's range check.
            if (channelList.get(group).password.isEmpty()) {
                activity.playChannel(group, position);
            }
        }
    }
}
