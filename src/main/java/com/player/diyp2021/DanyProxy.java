/*
 * Static forwarders that hand list-menu binding and menu-child clicks to the shared Diyp instance
 * from OkDiyp, whose default hooks do nothing.
 */
package com.player.diyp2021;

import app.channel.list.ItemAdapter;
import app.channel.list.SettingsMenu;

public class DanyProxy {

    public static void displayMenu(ItemAdapter adapter, ItemAdapter.MenuHolder holder, int menuPos) {
        OkDiyp.getDiyp().displayMenu(adapter, holder, menuPos);
    }

    public static void onMenuChildClicked(SettingsMenu menu) {
        OkDiyp.getDiyp().onMenuChildClicked(menu);
    }
}
