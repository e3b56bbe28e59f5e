package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import app.channel.list.ChannelMenu2;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    static class ProbePlugin extends BaseActivitySettingsPlugin<com.elrevik.diypi.ui.PlayerActivity> {
        List<String> clicks = new ArrayList<>();

        @Override
        public String pluginName() {
            return "probe-settings";
        }

        @Override
        public int pluginVersion() {
            return Embrace.VERSION;
        }

        @Override
        public SettingOption newSetting() {
            SettingOption option = new SettingOption("Probe");
            option.addItem("A");
            option.addItem("B");
            return option;
        }

        @Override
        public boolean onSettingClicked(SettingOption setting, int itemPosition) {
            clicks.add(setting.name + itemPosition);
            return true;
        }
    }

    @Test
    public void opensWithTheHostAndPluginGroupsAndOkReachesThePlugin() throws Exception {
        ProbePlugin probe = new ProbePlugin();
        Embrace.init(RuntimeEnvironment.getApplication(), new BaseElm() {
            @Override
            public List<EnhancePlugin<?>> plugins(Application application) {
                return Collections.singletonList(probe);
            }
        });
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        ChannelMenu2 menu = activity.channelMenu2;
        assertTrue(menu.popZhuMenu.isShowing());
        assertEquals("Sources", menu.groups.get(0).name);
        assertEquals("Probe", menu.groups.get(menu.groups.size() - 1).name);

        View root = menu.menuView;
        for (int i = 1; i < menu.groups.size(); i++) {
            TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals("A", menu.itemAdapter.menuData.items.get(0));
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, ChannelMenu2.focusColumn);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_DOWN);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singletonList("Probe1"), probe.clicks);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, ChannelMenu2.focusColumn);
    }
}
