/*
 * Watches incoming network traffic while PlayerActivity plays and restarts playback when
 * throughput stays low for too long. A chosen level picks a pair of thresholds: the minimum KiB
 * received per tick, and how many slow ticks in a row are tolerated. A self-rescheduling
 * main-thread Handler message drives a roughly once-per-second check. onResumed and onStopped
 * start and stop that loop, and applyLevel resets it and persists the level. The level list is
 * also shown as a setting, with the active level highlighted.
 */
package com.elrevik.diypi.plugin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n.NPStringFog;

public class NetStatusPlugin extends BaseActivitySettingsPlugin<PlayerActivity> implements Handler.Callback {
    public static final String PLUGIN_NAME = NPStringFog.decode(new byte[]{}, "", 26752);

    /**
     * Keys 1 to 9 are the selectable levels. Point.x is the minimum KiB per tick and Point.y is
     * the number of slow ticks allowed before a replay. Index 0 has no entry, so choosing it turns
     * monitoring off.
     */
    private final Map<Integer, Point> levelPoints = new HashMap<>();
    private final List<String> itemNames = Arrays.asList(
            NPStringFog.decode(new byte[]{}, "", 9.803437E08F),
            NPStringFog.decode(new byte[]{}, "", 1617456998L),
            NPStringFog.decode(new byte[]{}, "", true),
            NPStringFog.decode(new byte[]{}, "", false),
            NPStringFog.decode(new byte[]{}, "", 12087),
            NPStringFog.decode(new byte[]{}, "", 8107),
            NPStringFog.decode(new byte[]{}, "", false),
            NPStringFog.decode(new byte[]{}, "", 1.548000889E09),
            NPStringFog.decode(new byte[]{}, "", true),
            NPStringFog.decode(new byte[]{}, "", false)
    );

    private boolean stopped;
    private int currentLevel;
    private int stallCount;
    private long lastRxBytes;
    private Point threshold;
    private Handler handler;

    public NetStatusPlugin() {
        levelPoints.put(1, new Point(30, 5));
        levelPoints.put(2, new Point(30, 10));
        levelPoints.put(3, new Point(30, 15));
        levelPoints.put(4, new Point(50, 5));
        levelPoints.put(5, new Point(50, 10));
        levelPoints.put(6, new Point(50, 15));
        levelPoints.put(7, new Point(70, 5));
        levelPoints.put(8, new Point(70, 10));
        levelPoints.put(9, new Point(70, 15));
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
        handler = new Handler(Looper.getMainLooper(), this);
        // This must run after the handler is created, because applyLevel removes and posts
        // messages on it. A stored value of 0, or no stored value, leaves monitoring disabled.
        applyLevel(Storage.getInt(storageKey(NPStringFog.decode(new byte[]{}, "", 1960104396L)), 0));
    }

    @Override
    public void onResumed(PlayerActivity activity) {
        super.onResumed(activity);
        stopped = false;
        // Only restarts the loop when a level is active; removing first avoids two chains of
        // pending checks.
        if (currentLevel > 0) {
            handler.removeMessages(4131);
            handler.sendEmptyMessageDelayed(4131, 1000);
        }
    }

    @Override
    public void onStopped(PlayerActivity activity) {
        super.onStopped(activity);
        stopped = true;
        handler.removeMessages(4131);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4131) {
            PlayerActivity activity = getHost();
            final Point point = this.threshold;
            // Returning here without posting a new message ends the loop until onResumed or
            // applyLevel starts it again.
            if (point == null || activity == null || stopped) {
                return true;
            }
            long nowRxBytes = TrafficStats.getTotalRxBytes();
            // Counts consecutive ticks whose received bytes, in whole KiB, fall below point.x. Any
            // tick at or above the threshold resets the count to 0.
            stallCount = (nowRxBytes - lastRxBytes) / 1024 < point.x ? stallCount + 1 : 0;

            // The test is greater-than, so a replay needs y+1 slow ticks in a row. For example,
            // level 4 is (50, 5): six consecutive ticks under 50 KiB trigger activity.replay, and
            // the count restarts from 0.
            if (stallCount > point.y) {
                stallCount = 0;
                activity.replay();
            }
            // The baseline moves forward every tick, so each comparison measures only the bytes
            // received since the previous check.
            lastRxBytes = nowRxBytes;
            handler.sendEmptyMessageDelayed(4131, 1000);
            return true;
        }
        return false;
    }

    @Override
    public SettingOption newSetting() {
        SettingOption setting = new SettingOption(NPStringFog.decode(new byte[]{}, "", -1.411698126E09));
        setting.addItems(itemNames);
        return setting;
    }

    @Override
    public boolean onSettingClicked(SettingOption setting, int itemPosition) {
        if (NPStringFog.decode(new byte[]{},
                "", 1.836053081E09).equals(setting.name)) {
            // The clicked row position is used directly as the level index, so the row order must
            // match the levelPoints keys.
            applyLevel(itemPosition);
            return true;
        }
        return super.onSettingClicked(setting, itemPosition);
    }

    @SuppressLint("")
    @Override
    public void displaySetting(ViewHolder holder, SettingOption setting, int itemPosition) {
        String name = setting.name;
        // Only the option whose name matches this plugin's setting is styled; all others are left
        // untouched.
        if (TextUtils.isEmpty(name) || !NPStringFog.decode(new byte[]{}, "", true).equals(name)) {
            return;
        }
        int activeColor = Color.parseColor(NPStringFog.decode(new byte[]{}, "",
                -17481));
        int normalColor = Color.parseColor(NPStringFog.decode(new byte[]{},
                "", false, false));
        boolean isCurrent = currentLevel == itemPosition;

        TextView itemView = (TextView) holder.getItemView();
        // The current level's text is rebuilt with a prefix and suffix around its child name and
        // colored active; other rows only get the normal color.
        if (isCurrent) {
            itemView.setText(NPStringFog.decode(new byte[]{}, "", false) + setting.getChildName(itemPosition)
                    + NPStringFog.decode(new byte[]{}, "", 12587));
            itemView.setTextColor(activeColor);
        } else {
            itemView.setTextColor(normalColor);
        }
    }

    private void applyLevel(int index) {
        // A missing key, meaning 0 or anything outside 1 to 9, yields null and disables
        // monitoring.
        threshold = levelPoints.get(index);
        handler.removeMessages(4131);
        if (threshold == null) {
            currentLevel = 0;
            lastRxBytes = 0;
        } else {
            currentLevel = index;
            // Sets the byte baseline to now, so the first check measures only traffic after this
            // call. That first check fires about 1024 ms later.
            lastRxBytes = TrafficStats.getTotalRxBytes();
            handler.sendEmptyMessageDelayed(4131, 1024);
        }
        // Whatever level ends up active, with 0 meaning off, is saved so onCreated can restore it.
        Storage.putInt(storageKey(NPStringFog.decode(new byte[]{}, "", -9.450001E08F)), currentLevel);
    }
}
