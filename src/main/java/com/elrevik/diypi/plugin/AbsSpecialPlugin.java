/*
 * Base for plugins hosted by PlayerActivity. It keeps the application context from app init,
 * builds method names by joining a subclass prefix and a function name with a fixed separator, and
 * separates special settings options from the parent menu entry.
 */
package com.elrevik.diypi.plugin;

import android.app.Application;
import android.content.Context;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;

import n.NPStringFog;

abstract class AbsSpecialPlugin extends BaseActivitySettingsPlugin<PlayerActivity> {
    protected static final String PARENT_MENU_NAME = NPStringFog.decode(new byte[]{}, "", false, true);
    protected Context context;

    protected AbsSpecialPlugin() {
        setHostClass(PlayerActivity.class);
    }

    @Override
    public void onAppInit(Application application) {
        super.onAppInit(application);
        context = application;
    }

    /**
     * Combines this plugin's prefixMethod result with func through methodName.
     */
    protected String method(String func) {
        return methodName(prefixMethod(), func);
    }

    public static String methodName(String prefix, String func) {
        return prefix + NPStringFog.decode(new byte[]{}, "", false) + func;
    }

    protected abstract String prefixMethod();

    /**
     * True for every option whose name differs from PARENT_MENU_NAME, including options with a
     * null name.
     */
    protected boolean isNotSpecial(SettingOption option) {
        return !PARENT_MENU_NAME.equals(option.name);
    }
}
