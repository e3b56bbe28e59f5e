/*
 * Diyp implementation that routes player, settings-menu and channel-info hooks to plugins in the
 * Embrace registry. init picks MainElm in the UI process and OtherElm elsewhere, which decides
 * which plugin config gets loaded. The menu hooks wrap a Group in a SettingOption and hand it to
 * each SettingsPlugin. The other hooks look up one plugin by name and invoke a method on it, doing
 * nothing when it is absent.
 */
package com.player.diyp2021.impl;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.list.Group;
import app.channel.list.ItemAdapter;
import app.channel.list.SettingsMenu;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.plugin.internal.SettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.plugin.EnhancePlugin;
import com.player.diyp2021.Diyp;
import com.player.diyp2021.OkDiyp;

import java.util.ArrayList;
import java.util.List;

import n.NPStringFog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class DiypImpl extends Diyp {
    @Override
    public void init(Context context) {
        // super.init runs before Embrace.init sets up the plugin registry.
        super.init(context);
        Embrace.init(context, Embrace.isUiProcess(context) ? new MainElm() : new OtherElm());
    }

    @Override
    public IMediaPlayer createPlayer(int playerType) {
        EnhancePlugin playerPlugin = Embrace.findPlugin(NPStringFog.decode(new byte[]{},
                "", 30263));
        Object func = playerPlugin == null ? null
                : playerPlugin.invoke(NPStringFog.decode(new byte[]{}, "",
                -1.1844076E09F), playerType);
        // Returns null when the plugin is missing or its result is not an IMediaPlayer.
        return func instanceof IMediaPlayer ? (IMediaPlayer) func : null;
    }

    @Override
    public void onMenuChildClicked(SettingsMenu menu) {
        // The clicked group and item come from the static SettingsMenu.groupIndex and itemIndex,
        // not from parameters.
        Group item = menu.groups.get(SettingsMenu.groupIndex);
        SettingOption option = new SettingOption(item.name);
        option.addItems(item.items);
        List<EnhancePlugin<?>> elmList = Embrace.allPlugins();
        for (EnhancePlugin elm : elmList) {
            if (elm instanceof SettingsPlugin) {
                SettingsPlugin settingElm = (SettingsPlugin) elm;
                settingElm.onSettingClicked(option, SettingsMenu.itemIndex);
            }
        }
    }

    @Override
    public void onMenuCreate(ArrayList<Group> menus) {
        ArrayList<SettingOption> options = new ArrayList<>();
        List<EnhancePlugin<?>> pluginList = Embrace.allPlugins();
        for (EnhancePlugin plugin : pluginList) {
            if (plugin instanceof SettingsPlugin) {
                SettingsPlugin settingPlugin = (SettingsPlugin) plugin;
                SettingOption option = settingPlugin.newSetting();
                if (null != option) {
                    options.add(option);
                }
            }
        }
        // Settings supplied by plugins are appended as new Groups at the end of menus, so the loop
        // below also visits them.
        for (SettingOption option : options) {
            Group item = new Group();
            item.name = option.name;
            item.items.addAll(option.getItems());
            menus.add(item);
        }
        for (Group item : menus) {
            ArrayList<String> items = item.items;
            // For the group whose name equals one decoded string, a second decoded entry is
            // inserted at index 0, but only if that group already has items.
            if (NPStringFog.decode(new byte[]{}, "",
                    -453358840L).equals(item.name) && !items.isEmpty()) {
                items.add(0, NPStringFog.decode(new byte[]{},
                        "", 5.07170269E08));
            }
            SettingOption option = new SettingOption(item.name);
            option.addItems(items);
            // With |= every SettingsPlugin is asked, with no short-circuit. The items are replaced
            // only if at least one plugin reports a change. For example, results false, true,
            // false give modify true, and the list is rewritten.
            boolean modify = false;
            for (EnhancePlugin pluginBase : pluginList) {
                SettingsPlugin settingPlugin;
                if (pluginBase instanceof SettingsPlugin) {
                    settingPlugin = (SettingsPlugin) pluginBase;
                    modify |= settingPlugin.updateSetting(option);
                }
            }
            if (modify) {
                items.clear();
                items.addAll(option.getItems());
            }
        }
    }

    @Override
    public void displayMenu(ItemAdapter adapter, ItemAdapter.MenuHolder holder, int menuPos) {
        SettingOption option = new SettingOption(adapter.menuData.name);
        option.addItems(adapter.menuData.items);
        List<EnhancePlugin<?>> pluginList = Embrace.allPlugins();
        // Reuses the wrapper cached on the title view across binds.
        ViewHolder viewHolder = MenuItemViewHolder.get(holder);
        for (EnhancePlugin elm : pluginList) {
            if (elm instanceof SettingsPlugin) {
                SettingsPlugin settingElm = (SettingsPlugin) elm;
                // Each SettingsPlugin receives the same option and wrapped view.
                settingElm.displaySetting(viewHolder, option, menuPos);
            }
        }
    }

    @Override
    public void setTelevisionInfo(PlayerActivity pa) {
        // Nothing happens when no plugin matches, and the result of invoke is discarded.
        EnhancePlugin bdPlugin = Embrace.findPlugin(NPStringFog.decode(new byte[]{}, "", true, false));
        if (null != bdPlugin) {
            bdPlugin.invoke(OkDiyp.genSpecialMethod(NPStringFog.decode(new byte[]{},
                    "", 1.971873889E09),
                    NPStringFog.decode(new byte[]{}, "", true,
                    false)), pa);
        }
    }

    @Override
    public void updateTelecast(Channel channel, RecyclerView.ViewHolder vh, int pos) {
        // Same lookup pattern, passing channel, holder and position as invoke arguments.
        EnhancePlugin pluginElm = Embrace.findPlugin(NPStringFog.decode(new byte[]{}, "", false, true));
        if (null != pluginElm) {
            pluginElm.invoke(OkDiyp.genSpecialMethod(NPStringFog.decode(new byte[]{},
                    "", -9.002656E08F),
                    NPStringFog.decode(new byte[]{}, "", false, true)), channel, vh, pos);
        }
    }
}
