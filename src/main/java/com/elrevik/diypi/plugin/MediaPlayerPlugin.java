/*
 * Plugin for PlayerActivity that adds one hidden choice to a matching settings list and remembers
 * its index. When the player is being created, it supplies an ExoPlayer-backed IMediaPlayer if
 * that choice is the selected media codec.
 */
package com.elrevik.diypi.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.ui.PlayerActivity;

import java.util.Collections;
import java.util.List;

import n.NPStringFog;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;

public class MediaPlayerPlugin extends BaseActivitySettingsPlugin<PlayerActivity> {
    public static final String PLUGIN_NAME = NPStringFog.decode(new byte[]{},
            "", -1721);
    public static final String METHOD_CREATE_PLAYER = NPStringFog.decode(new byte[]{}, "", -32605);

    private final List<String> hiddenItems = Collections.singletonList(NPStringFog.decode(new byte[]{}, "", false));
    /**
     * Stays -1 until updateSetting finds the matching option, so the codec comparison cannot match
     * before then.
     */
    private int codecIndex = -1;

    public MediaPlayerPlugin() {
        setHostClass(PlayerActivity.class);
    }

    @Override
    public String pluginName() {
        return PLUGIN_NAME;
    }

    @Override
    public int pluginVersion() {
        return 102;
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        init(activity);
    }

    @Override
    public boolean updateSetting(SettingOption setting) {
        if (NPStringFog.decode(new byte[]{}, "",
                1.632162656E09).equals(setting.name)) {
            // The size is read before the item is added, so it equals the new item's index. For
            // example, with 3 existing entries the hidden item lands at index 3 and codecIndex
            // becomes 3.
            codecIndex = setting.getChildSize();
            setting.addItems(hiddenItems);
            return true;
        }
        return false;
    }

    @Override
    public Object invoke(String methodName, Object... args) {
        if (METHOD_CREATE_PLAYER.equals(methodName)) {
            Object arg = args != null && args.length >= 1 ? args[0] : null;
            if (arg instanceof Integer) {
                int playbackMode = (Integer) arg;

                Activity host = getHost();
                // A player is returned only when the host is alive, playbackMode is 0 and the
                // selected codec is the added entry. In every other case null is returned and the
                // default creation path is used.
                return host != null && !host.isFinishing() && playbackMode == 0 && Settings.get().getMediaCodec() == codecIndex
                        ? new IjkExoMediaPlayer(host)
                        : null;
            }
        }
        // Method names other than the create-player one, and non-Integer first arguments, are
        // passed to the base implementation.
        return super.invoke(methodName, args);
    }
}
