/*
 * Holds the plugins registered by Embrace and dispatches activity lifecycle events to them through
 * reflection. The constructor builds a table from lifecycle names to ActivityEnhancePlugin
 * methods. onActivityLifecycleCallback walks the registered list, and lifecycle invokes the mapped
 * method whenever the activity fits the plugin's host class.
 */
package com.elrevik.invasion;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.elrevik.invasion.plugin.ActivityEnhancePlugin;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import n.NPStringFog;

class EnhanceStore {

    // lifecycle name -> plugin callback, invoked reflectively
    private final Map<String, Method> methods;
    private final Map<String, EnhancePlugin<?>> pluginsByName;
    private final List<EnhancePlugin<?>> pluginList;

    EnhanceStore() {
        pluginsByName = new ArrayMap<>();
        pluginList = new ArrayList<>();
        methods = new ArrayMap<>();
        try {
            // Create is the only entry whose method takes a Bundle in addition to the Activity.
            methods.put(NPStringFog.decode(new byte[]{}, "", -1558222226L),
                    ActivityEnhancePlugin.class.getMethod(NPStringFog.decode(new byte[]{}, "", -1.764544E09F), Activity.class, Bundle.class));
            // For these names the map key is also the method name, each looked up with a single
            // Activity parameter.
            for (String name : new String[]{NPStringFog.decode(new byte[]{}, "", -7368),
                    NPStringFog.decode(new byte[]{}, "", -1.415525595E09),
                    NPStringFog.decode(new byte[]{}, "", -7265),
                    NPStringFog.decode(new byte[]{}, "", -1.177738E09F),
                    NPStringFog.decode(new byte[]{}, "", -9.452739E07F)}) {
                methods.put(name, ActivityEnhancePlugin.class.getMethod(name, Activity.class));
            }
            for (Method v : methods.values()) {
                v.setAccessible(true);
            }
        } catch (Exception e) {
            if (Planet.DEFAULT.isLoggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a plugin already registered as the same instance, one whose name another plugin holds,
     * and one that is not compatible. Returns the shared list of every plugin registered so far.
     */
    List<EnhancePlugin<?>> filterAndRegister(List<EnhancePlugin<?>> plugins) {
        for (EnhancePlugin<?> plugin : plugins) {
            String name = plugin.pluginName();
            EnhancePlugin<?> old = pluginsByName.get(name);
            boolean registered = old == plugin;
            if (registered) {
                continue;
            }
            if (old == null && plugin.isCompatible()) {
                pluginsByName.put(name, plugin);
                registered = true;
            }
            if (registered) {
                pluginList.add(plugin);
            }
        }
        return pluginList;
    }

    <T> EnhancePlugin<T> findPlugin(String name) {
        return (EnhancePlugin<T>) pluginsByName.get(name);
    }

    void lifecycle(String method, ActivityEnhancePlugin<?> plugin, Object... args) {
        if (args.length < 1) {
            return;
        }
        Class<?> cls = plugin.getHostClass();
        Object target = args[0];
        // Dispatch happens only when the first argument is an instance of the plugin's host class;
        // the whole args array becomes the method's parameters.
        if (target != null && !TextUtils.isEmpty(method) && cls.isAssignableFrom(target.getClass())) {
            Method v = methods.get(method);
            try {
                if (v != null) {
                    v.invoke(plugin, args);
                }
            } catch (Exception e) {
                if (Planet.DEFAULT.isLoggable()) {
                    e.printStackTrace();
                }
            }
        }
    }

    void onActivityLifecycleCallback(String name, Object... args) {
        for (EnhancePlugin<?> p : pluginList) {
            if (p instanceof ActivityEnhancePlugin) {
                lifecycle(name, (ActivityEnhancePlugin<?>) p, args);
            }
        }
    }

    List<EnhancePlugin<?>> plugins() {
        return pluginList;
    }

}
