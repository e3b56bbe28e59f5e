package app.channel.list;

import android.view.View;

import com.player.views.RVListView;

// A row of this list got the focus, so the menu's focus moves to this list.
public class EpisodeListListener implements RVListView.ItemListener {
    public ChannelMenu menu;

    public EpisodeListListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItem(View parent, View item) {
        // Level 3 for this list; both detail and part adapters redraw to move the highlight.
        ChannelMenu.focusLevel = 3;
        menu.detailAdapter.notifyDataSetChanged();
        menu.partAdapter.notifyDataSetChanged();
        menu.scheduleDismiss();
    }
}
