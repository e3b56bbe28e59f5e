/*
 * One shared dialog-button handler that cancels the clicked dialog, whatever the button.
 */
package app.channel.list;

import android.content.DialogInterface;

public enum CancelListener implements DialogInterface.OnClickListener {
    INSTANCE;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
