/*
 * Default EnhancePlugin state: configs are an empty immutable map until setConfigs, init keeps the
 * host for getHost, onAppInit does nothing and invoke returns null. A plug-in is compatible only
 * when pluginVersion equals Embrace.VERSION exactly.
 */
package com.elrevik.invasion.component;

import android.app.Application;

import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.Collections;
import java.util.Map;

public abstract class BaseEnhancePlugin<T> implements EnhancePlugin<T> {

    private Map<String, ?> configs = Collections.emptyMap();
    private T host;

    @Override
    public boolean isCompatible() {
        return pluginVersion() == Embrace.VERSION;
    }

    @Override
    public void setConfigs(Map<String, ?> configs) {
        this.configs = configs;
    }

    public Map<String, ?> getConfigs() {
        return configs;
    }

    @Override
    public void onAppInit(Application application) {

    }

    @Override
    public void init(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    @Override
    public Object invoke(String method, Object... args) {
        return null;
    }
}
