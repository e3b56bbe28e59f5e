package app.ui.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class k {
    public static class i {
        public static Application app;

        // Shows a message.
        public static void b(Object message) {
            Toast.makeText(app, String.valueOf(message), Toast.LENGTH_SHORT).show();
        }

        // The version name.
        public static String b() {
            try {
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
