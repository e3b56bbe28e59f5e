package com.player.diyp2021;

import app.channel.list.ChannelMenu2;
import app.channel.list.ItemAdapter;

public class DanyProxy {

    public static void displayMenu(ItemAdapter adapter, ItemAdapter.MenuHolder holder, int menuPos) {
        OkDiyp.getDiyp().displayMenu(adapter, holder, menuPos);
    }

    public static void onMenuChildClicked(ChannelMenu2 menu) {
        OkDiyp.getDiyp().onMenuChildClicked(menu);
    }
}
