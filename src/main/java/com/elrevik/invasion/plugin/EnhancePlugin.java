/*
 * Contract for a named, versioned plug-in; EnhanceStoreV2 calls setConfigs, onAppInit and then
 * init on each new instance.
 */
package com.elrevik.invasion.plugin;

import android.app.Application;

import java.util.Map;

public interface EnhancePlugin<T> {

    String pluginName();

    int pluginVersion();

    boolean isCompatible();

    void setConfigs(Map<String, ?> configs);

    Map<String, ?> getConfigs();

    void onAppInit(Application application);

    void init(T host);

    Object invoke(String method, Object... args);
}
