/*
 * Click handler that passes the clicked view on to the exit dialog's confirmExit.
 */
package app.channel.list;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public ExitDialog dialog;

    public ExitClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.confirmExit(view);
    }
}
