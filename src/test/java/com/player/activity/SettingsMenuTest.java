/*
 * Robolectric test for the settings menu when a settings plug-in is registered. Embrace.init
 * registers the probe before the player starts, and MENU then opens the menu with the host's
 * "Sources" group and the plug-in's "Probe" group. The test closes and reopens the menu to check
 * that neither group nor the added item is duplicated. It then checks that the plug-in receives OK
 * on its own items.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import app.channel.list.Group;
import app.channel.list.GroupAdapter;
import app.channel.list.SettingsMenu;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    /**
     * The type argument is written out in full because the unqualified PlayerActivity in this
     * package names a different class, the one the test starts.
     */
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
        public boolean updateSetting(SettingOption setting) {
            // Only the "Sources" group gets the extra item, and true is returned only when
            // something was added.
            if (setting.name.equals("Sources")) {
                setting.addItem("Extra");
                return true;
            }
            return false;
        }

        @Override
        public boolean onSettingClicked(SettingOption setting, int itemPosition) {
            // Each click is recorded as the group name followed by the item position, for example
            // "Probe1".
            clicks.add(setting.name + itemPosition);
            return true;
        }
    }

    // Opened twice, the column's rows are the menu's groups, the plug-in added its group and item once, and OK
    // on the plug-in's item hands the plug-in its own group.
    @Test
    public void opensWithTheHostAndPluginGroupsOnceAndOkReachesThePlugin() throws Exception {
        ProbePlugin probe = new ProbePlugin();
        Embrace.init(RuntimeEnvironment.getApplication(), new BaseElm() {
            @Override
            public List<EnhancePlugin<?>> plugins(Application application) {
                return Collections.singletonList(probe);
            }
        });
        PlayerActivity activity = TestPlayer.start(TestPlayer.CHANNELS);
        SettingsMenu menu = activity.settingsMenu;
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        // BACK must close the menu before it is opened a second time.
        TestPlayer.key(menu.menuView, KeyEvent.KEYCODE_BACK);
        assertFalse(menu.menuPopup.isShowing());
        TestPlayer.key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        assertTrue(menu.menuPopup.isShowing());

        List<String> rows = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.groupAdapter.getItemCount(); i++) {
            // Row titles are read from the bound view holders, so the check covers what the column
            // actually shows.
            rows.add(((GroupAdapter.GroupHolder) menu.groupListView.findViewHolderForAdapterPosition(i)).titleView.getText().toString());
        }
        for (Group group : menu.groups) {
            names.add(group.name);
        }
        assertEquals(Arrays.asList("Sources", "Probe"), rows);
        assertEquals(rows, names);
        assertEquals(Arrays.asList("Source 1", "Extra"), menu.groups.get(0).items);
        assertEquals(Arrays.asList("A", "B"), menu.groups.get(1).items);

        View root = menu.menuView;
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_DOWN);
        // After DOWN, the item column shows the plug-in's items.
        assertEquals("A", menu.itemAdapter.menuData.items.get(0));
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, SettingsMenu.focusColumn);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_DOWN);
        // The click recorded as "Probe1" shows that OK went to the plug-in with item position 1,
        // "B".
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Collections.singletonList("Probe1"), probe.clicks);
        TestPlayer.key(root, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, SettingsMenu.focusColumn);
    }
}
