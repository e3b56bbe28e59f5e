/*
 * findPlugin returns the instance cached for a context and name. Failing that, it makes a new
 * instance from the class of the plug-in Embrace registered under the name, gives it that
 * plug-in's configs, runs onAppInit and init with the context, and caches it if asked. Both
 * methods lock the singleton, so calls from several threads don't interleave. Contexts are weak
 * map keys, compared by equals.
 */
package com.elrevik.invasion;

import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按业务上下文保存插件实例：每个上下文持有自己的插件对象
 */
class EnhanceStoreV2 {

    private static final EnhanceStoreV2 INSTANCE = new EnhanceStoreV2();

    // business context -> plugin name -> plugin instance of that context
    private final Map<Object, Map<String, EnhancePlugin<?>>> instances = new WeakHashMap<>();

    static EnhanceStoreV2 instance() {
        return INSTANCE;
    }

    synchronized <T> EnhancePlugin<T> findPlugin(String name, T bizContext, boolean cache) {
        Map<String, EnhancePlugin<?>> plugins = instances.get(bizContext);
        EnhancePlugin<T> plugin = plugins == null ? null : (EnhancePlugin<T>) plugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        EnhancePlugin<?> registered = Embrace.findPlugin(name);
        if (registered == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; on failure null is returned and nothing
            // is cached.
            plugin = (EnhancePlugin<T>) registered.getClass().newInstance();
        } catch (Exception e) {
            if (Embrace.planet().isLoggable()) {
                e.printStackTrace();
            }
            return null;
        }
        // set up as the registered one: its configs, then onAppInit
        plugin.setConfigs(registered.getConfigs());
        plugin.onAppInit(Embrace.app());
        plugin.init(bizContext);
        // Without caching, every call sets up a fresh instance and keeps none of them.
        if (cache) {
            if (plugins == null) {
                plugins = new HashMap<>();
                instances.put(bizContext, plugins);
            }
            plugins.put(name, plugin);
        }
        return plugin;
    }

    synchronized void releasePlugin(String name, Object host) {
        Map<String, EnhancePlugin<?>> plugins = instances.get(host);
        if (plugins != null) {
            plugins.remove(name);
            // The context's entry goes once its last plug-in is released.
            if (plugins.isEmpty()) {
                instances.remove(host);
            }
        }
    }
}
