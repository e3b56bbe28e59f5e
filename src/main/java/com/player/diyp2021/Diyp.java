/*
 * Declares the hooks the host calls into a plug-in layer: startup, player creation, menu building
 * and binding, menu clicks, and per-channel display updates. Every body is empty or returns null,
 * so a subclass overrides only the hooks it needs.
 */
package com.player.diyp2021;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.list.Group;
import app.channel.list.ItemAdapter;
import app.channel.list.SettingsMenu;

import com.elrevik.diypi.ui.PlayerActivity;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 宿主调用的插件钩子，默认什么也不做
 */
public abstract class Diyp {

    public void init(Context context) {
    }

    /**
     * @return 插件提供的播放器，没有时为null
     */
    public IMediaPlayer createPlayer(int playerType) {
        // GVideoPlayer treats null as a request to fall back to its own IjkMediaPlayer.
        return null;
    }

    public void onMenuChildClicked(SettingsMenu menu) {
    }

    public void onMenuCreate(ArrayList<Group> menus) {
    }

    public void displayMenu(ItemAdapter adapter, ItemAdapter.MenuHolder holder, int menuPos) {
    }

    public void setTelevisionInfo(PlayerActivity pa) {
    }

    public void updateTelecast(Channel channel, RecyclerView.ViewHolder vh, int pos) {
    }
}
