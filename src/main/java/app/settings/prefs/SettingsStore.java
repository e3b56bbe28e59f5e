package app.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tianwei.diyp.livf.R;

public class SettingsStore {
    public SharedPreferences prefs;
    public Context context;

    public SettingsStore(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences perf = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.prefs = perf;
    }

    public void saveFlag(boolean flag) {
        String key = context.getString(R.string.str0056);
        SharedPreferences.Editor programs = prefs.edit();
        programs.putBoolean(key, flag);
        programs.commit();
    }
}
