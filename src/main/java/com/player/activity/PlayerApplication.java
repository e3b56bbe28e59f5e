/*
 * Runs once when the process starts and sets up app-wide state: it publishes this Application to
 * App, opens the settings store, then starts the plug-in layer, whose failure is only logged.
 */
package com.player.activity;

import android.app.Application;
import android.util.Log;

import app.ui.base.App;

import com.player.diyp2021.OkDiyp;

import setting.MySettings;

public class PlayerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        App.application = this;
        MySettings.init(this);
        try {
            OkDiyp.getDiyp().init(this);
        } catch (Exception e) {
            Log.w("PlayerApplication", "the plug-in layer did not start, going on without plug-ins", e);
        }
    }
}
