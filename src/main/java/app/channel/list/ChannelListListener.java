package app.channel.list;

import android.view.View;

import com.player.views.RVListView;

// A row of this list got the focus, so the menu's focus moves to this list.
public class ChannelListListener implements RVListView.ItemListener {
    public ChannelMenu menu;

    public ChannelListListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItem(View parent, View item) {
        // Level 1 for this list; GroupListListener uses 0 and EpisodeListListener 3.
        ChannelMenu.focusLevel = 1;
        menu.groupAdapter.notifyDataSetChanged();
        menu.channelAdapter2.notifyDataSetChanged();
        menu.scheduleDismiss();
    }
}
