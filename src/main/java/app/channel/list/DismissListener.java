package app.channel.list;

import android.widget.PopupWindow;

public class DismissListener implements PopupWindow.OnDismissListener {
    public ChannelMenu2 menu;

    public DismissListener(ChannelMenu2 menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        menu.reset();
    }
}
