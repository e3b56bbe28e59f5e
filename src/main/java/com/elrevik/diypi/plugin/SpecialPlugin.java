/*
 * Combines several child plugins under one plugin and sends its calls on to them. setConfigs reads
 * a list of item names from the configs and builds one child per recognised name: either a
 * SpecialTelecastDownload, or a SpecialBenchMark subtype loaded by reflection from a class named
 * in the configs. Each child gets the config map stored under its own name. The lifecycle methods
 * run the base step first and then each child in list order. invoke returns the first non-null
 * child result, and setting clicks go to the child at the clicked index, so setConfigs has to run
 * before the other calls do anything beyond the base behaviour.
 */
package com.elrevik.diypi.plugin;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.component.BaseEnhancePlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import n.NPStringFog;

public class SpecialPlugin extends AbsSpecialPlugin {
    public static final String PLUGIN_NAME = NPStringFog.decode(new byte[]{}, "", 6.18531773E08);

    /**
     * Config key whose value, when it is a List, supplies the item names that setConfigs turns
     * into child plugins.
     */
    public static final String CONFIG_SPECIAL_ITEMS = NPStringFog.decode(new byte[]{}, "", 21321);

    /**
     * Item names left after filtering. Empty and repeated names are removed, but a name that
     * matches no known plugin is skipped without removal, so this list can be non-empty while
     * plugins is empty.
     */
    private final List<String> specialItemNames = new ArrayList<>();
    /**
     * Child plugins in the order their names appear in the config list; every delegating method
     * walks them in this order.
     */
    private final List<AbsSpecialPlugin> plugins = new ArrayList<>();

    @Override
    public Object invoke(String method, Object... args) {
        // A null result means the child did not handle the call, so the next child is asked, and
        // the base class answers only when every child returns null.
        for (AbsSpecialPlugin plugin : plugins) {
            Object r = plugin.invoke(method, args);
            if (r != null)
                return r;
        }
        return super.invoke(method, args);
    }

    @Override
    public SettingOption newSetting() {
        // Without configured names the base option is used; otherwise a single option is built and
        // each child adds its own entries to it, in plugins order.
        if (specialItemNames.isEmpty())
            return super.newSetting();
        else {
            SettingOption opt = new SettingOption(NPStringFog.decode(new byte[]{}, "", false, false));
            for (AbsSpecialPlugin plugin : plugins)
                plugin.updateSetting(opt);
            return opt;
        }
    }

    @Override
    public void onAppInit(Application app) {
        super.onAppInit(app);
        // The base class is initialised before the children, the same order that onCreated and
        // onDestroyed use.
        for (AbsSpecialPlugin plugin : plugins)
            plugin.onAppInit(app);
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        for (AbsSpecialPlugin plugin : plugins)
            plugin.onCreated(activity, savedInstanceState);
    }

    @Override
    public void onDestroyed(PlayerActivity activity) {
        super.onDestroyed(activity);
        for (AbsSpecialPlugin plugin : plugins)
            plugin.onDestroyed(activity);
    }

    @Override
    public boolean onSettingClicked(SettingOption option, int which) {
        // Options that are not special go to the base class and an index of -1 is ignored. Any
        // other index is used directly as a position in plugins, so it must line up with the child
        // order, and an index past the end throws IndexOutOfBoundsException.
        if (isNotSpecial(option))
            return super.onSettingClicked(option, which);
        else if (which == -1)
            return false;
        else
            return plugins.get(which).onSettingClicked(option, which);
    }

    @Override
    public void setConfigs(Map<String, ?> configs) {
        super.setConfigs(configs);
        if (configs != null) {
            Object items = configs.get(CONFIG_SPECIAL_ITEMS);
            if (items instanceof List) {
                // Names are appended to what the list already holds rather than replacing it.
                specialItemNames.addAll((List<String>) items);
                Set<String> uniqueSet = new HashSet<>();
                for (Iterator<String> it = specialItemNames.iterator(); it.hasNext(); ) {
                    String name = it.next();
                    // HashSet.add returns false for a name already seen, so for ["a", "", "a",
                    // "b"] only "a" and "b" stay in the list.
                    if (TextUtils.isEmpty(name) || !uniqueSet.add(name)) {
                        it.remove();
                        continue;
                    }
                    BaseEnhancePlugin plugin;
                    Map<String, ?> itemConfig = getConfigs();
                    // One recognised name maps straight to the telecast download plugin, created
                    // with its no-argument constructor.
                    if (name.equals(NPStringFog.decode(new byte[]{}, "", true))) {
                        plugin = new SpecialTelecastDownload();
                    } else if (name.equals(NPStringFog.decode(new byte[]{}, "", false))) {
                        // the plugin class is given by name or as a class in the configs
                        Object spareConfig = getConfigs().get(NPStringFog.decode(new byte[]{}, "", false, true));
                        if (spareConfig instanceof Map) {
                            // The class entry may be a Class object or a class name string
                            // resolved with Class.forName; any other type yields no plugin.
                            Object cls = ((Map<?, ?>) spareConfig).get(NPStringFog.decode(new byte[]{}, "", -2.0292876E09F));
                            if (cls != null) {
                                try {
                                    Class<?> c;
                                    if (cls instanceof Class<?>) {
                                        c = (Class<?>) cls;
                                    } else if (cls instanceof String) {
                                        c = Class.forName((String) cls);
                                    } else
                                        c = null;
                                    // Only SpecialBenchMark subtypes are created, through their
                                    // no-argument constructor; any other class leaves plugin null
                                    // and the item is skipped.
                                    if (c != null && SpecialBenchMark.class.isAssignableFrom(c))
                                        plugin = (SpecialBenchMark) c.newInstance();
                                    else
                                        plugin = null;
                                } catch (Exception e) {
                                    // Reflection failures such as an unknown class or an
                                    // inaccessible constructor are printed only when logging is
                                    // enabled, and the item is then skipped.
                                    if (Embrace.planet().isLoggable()) {
                                        e.printStackTrace();
                                    }
                                    plugin = null;
                                }
                            } else
                                plugin = null;
                        } else
                            plugin = null;

                        if (plugin == null)
                            continue;
                    } else {
                        continue;
                    }
                    ((List) plugins).add(plugin);
                    // After being added, the child receives the config entry stored under its own
                    // item name, and only when that entry is a Map.
                    Object providerConfigsNode = itemConfig.get(name);
                    if (providerConfigsNode instanceof Map)
                        plugin.setConfigs((Map<String, ?>) providerConfigsNode);
                }
            }
        }
    }

    @Override
    public int pluginVersion() {
        // Fixed version number reported for this plugin.
        return 102;
    }

    @Override
    public String pluginName() {
        return PLUGIN_NAME;
    }

    @Override
    protected String prefixMethod() {
        // Always throws instead of returning a method prefix.
        throw new IllegalArgumentException();
    }
}
