/*
 * Static holder of the Application, which must be set before toast or versionName runs, since both
 * use it.
 */
package app.ui.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class App {
    public static Application application;

    // Shows a message.
    public static void toast(Object message) {
        // A null message is shown as the text "null".
        Toast.makeText(application, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    // The version name.
    public static String versionName() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the result is empty text.
            return "";
        }
    }
}
