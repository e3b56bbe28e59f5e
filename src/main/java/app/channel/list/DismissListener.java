/*
 * When its popup closes, resets the settings menu it was built with.
 */
package app.channel.list;

import android.widget.PopupWindow;

public class DismissListener implements PopupWindow.OnDismissListener {
    public SettingsMenu menu;

    public DismissListener(SettingsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss() {
        menu.reset();
    }
}
