package app.channel.list;

import android.view.View;

import com.player.views.RVListView;

// A row of the item list got the focus, so the menu's focus moves to that column.
public class ItemListListener implements RVListView.ItemListener {
    public SettingsMenu menu;

    public ItemListListener(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItem(View parent, View item) {
        // Column 0 is the item list and 1 the group list, as SettingsMenu's key handler uses them.
        SettingsMenu.focusColumn = 0;
        menu.groupAdapter.notifyDataSetChanged();
        menu.itemAdapter.notifyDataSetChanged();
        menu.scheduleHide();
    }
}
