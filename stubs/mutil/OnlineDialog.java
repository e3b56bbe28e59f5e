// Stand-in for mutil.OnlineDialog (outside code, loaded by reflection from han): shows the given text in a dialog.
package mutil;

import android.app.Activity;
import android.app.AlertDialog;

public class OnlineDialog {

    public void show(Activity activity, String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
