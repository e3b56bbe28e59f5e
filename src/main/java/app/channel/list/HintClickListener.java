/*
 * A click on the hint opens the channel menu's lists, then schedules the menu's dismissal.
 */
package app.channel.list;

import android.view.View;

public class HintClickListener implements View.OnClickListener {
    public ChannelMenu menu;

    public HintClickListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.showLists();
        menu.scheduleDismiss();
    }
}
