/*
 * Keeps the default SharedPreferences for the application and saves one boolean flag under a key
 * read from a string resource.
 */
package app.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tianwei.diyp.livf.R;

public class SettingsStore {
    public SharedPreferences prefs;
    public Context context;

    public SettingsStore(Context context) {
        // Storing the application context means the store never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public void saveFlag(boolean flag) {
        String key = context.getString(R.string.str0056);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, flag);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }
}
