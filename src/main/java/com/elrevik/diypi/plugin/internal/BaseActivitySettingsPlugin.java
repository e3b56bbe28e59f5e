/*
 * Gives activity plug-ins settings hooks that do nothing: no new setting, no update, clicks left
 * unhandled and nothing drawn, so subclasses override only what they use. Adds a toast on the
 * application and storage keys scoped by plug-in.
 */
package com.elrevik.diypi.plugin.internal;

import android.app.Activity;
import android.widget.Toast;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.component.BaseActivityEnhancePlugin;

public abstract class BaseActivitySettingsPlugin<T extends Activity> extends BaseActivityEnhancePlugin<T> implements SettingsPlugin {

    @Override
    public SettingOption newSetting() {
        return null;
    }

    @Override
    public boolean updateSetting(SettingOption setting) {
        return false;
    }

    @Override
    public boolean onSettingClicked(SettingOption setting, int itemPosition) {
        return false;
    }

    @Override
    public void displaySetting(ViewHolder holder, SettingOption setting, int itemPosition) {

    }

    /**
     * 以插件名区分存储的键
     */
    protected String storageKey(String key) {
        // A plug-in named "epg" with key "on" gives "epg.on", so the same key in differently named
        // plug-ins doesn't collide.
        return pluginName() + "." + key;
    }

    protected void toast(String message) {
        Toast.makeText(Embrace.app(), message, Toast.LENGTH_SHORT).show();
    }
}
