/*
 * Turns a JSON configuration string into plugin instances. plugins() parses the text from
 * getConfigJson and collects class names from one array. It then collects per-plugin config
 * objects from another key, turning nested JSON into plain maps and lists. Next it loads each
 * class by name and instantiates it if it is an EnhancePlugin. Finally it attaches the config
 * stored under that instance's pluginName(). The plugins and configs fields keep what was parsed
 * and are appended to on each call.
 */
package com.player.diyp2021.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import n.NPStringFog;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class DiypElm extends BaseElm {
    /**
     * Filled by plugins(); entries are appended here and never removed.
     */
    final List<String> plugins = new ArrayList<>();
    final Map<String, Map<String, Object>> configs = new ArrayMap<>();

    abstract String getConfigJson();

    /**
     * Base64-decodes with DEFAULT flags and builds the String with the platform default charset.
     * Subclasses can override this, as OtherElm does.
     */
    String decode(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

    /**
     * Keeps only keys whose value unwraps to a supported type. For example, {"a":1,"b":null}
     * becomes {a=1}, because JSON null unwraps to null and is skipped.
     */
    private Map<String, Object> toMap(JSONObject o) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = o.opt(key);
            if (value == null) continue;
            value = unwrapJson(value);
            if (value == null) continue;
            map.put(key, value);
        }
        return map;
    }

    /**
     * Recurses through nested JSON: JSONObject becomes a Map, JSONArray becomes an ArrayList, and
     * boxed primitives and Strings pass through unchanged. Anything else, such as JSONObject.NULL,
     * yields null, which callers use to skip the entry. For example, [1,null,{"x":true}] becomes
     * [1, {x=true}].
     */
    private Object unwrapJson(Object json) {
        Object value;
        if (json instanceof JSONObject) {
            value = toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            JSONArray ja = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>();
            for (int j = 0, jj = ja.length(); j < jj; j++) {
                Object o = ja.opt(j);
                if (o == null) continue;
                o = unwrapJson(o);
                if (o == null) continue;
                list.add(o);
            }
            value = list;
        } else if (json instanceof Boolean
                || json instanceof Byte
                || json instanceof Character
                || json instanceof Double
                || json instanceof Float
                || json instanceof Integer
                || json instanceof Long
                || json instanceof Short
                || json instanceof String) {
            value = json;
        } else {
            value = null;
        }
        return value;
    }

    @Override
    public List<EnhancePlugin<?>> plugins(Application application) {
        String configJson = getConfigJson();
        // A null or empty config skips parsing, but the loading loop below still runs over
        // whatever names plugins already holds.
        if (!TextUtils.isEmpty(configJson)) {
            try {
                JSONObject json = new JSONObject(configJson);
                JSONArray pluginsTypeArray = json.optJSONArray(NPStringFog.decode(new byte[]{}, "",
                        1.38981523E08));
                if (pluginsTypeArray != null) {
                    for (int i = 0, ii = pluginsTypeArray.length(); i < ii; i++) {
                        // optString turns non-string entries into text, and empty results are
                        // skipped.
                        String plugin = pluginsTypeArray.optString(i);
                        if (!TextUtils.isEmpty(plugin)) {
                            plugins.add(plugin);
                        }
                    }
                    // Per-plugin configs are read only when the plugin array is present, and only
                    // object-valued entries are stored.
                    JSONObject configsObj = json.optJSONObject(NPStringFog.decode(new byte[]{},
                            "", 21514));
                    if (configsObj != null) {
                        Iterator<String> it = configsObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            Object value = configsObj.get(key);
                            if (value instanceof JSONObject) {
                                Map<String, Object> config = toMap((JSONObject) value);
                                configs.put(key, config);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse error stops parsing at that point, but names added before it stay and
                // are still loaded below. The stack trace is printed only when planet() reports
                // logging enabled.
                if (planet().isLoggable()) {
                    e.printStackTrace();
                }
            }
        }

        ArrayList<EnhancePlugin<?>> pluginList = new ArrayList<>();
        for (String type : plugins) {
            if (TextUtils.isEmpty(type)) continue;
            try {
                Class<EnhancePlugin> elmClass = EnhancePlugin.class;
                // A name that cannot be loaded or instantiated is logged under the same condition
                // and skipped, so one bad entry does not stop the others. newInstance needs an
                // accessible no-argument constructor.
                Class<?> temp = Class.forName(type);
                if (elmClass.isAssignableFrom(temp)) {
                    @SuppressWarnings("unchecked")
                    Class<EnhancePlugin> subElm = (Class<EnhancePlugin>) temp;
                    EnhancePlugin<?> pluginElm = subElm.newInstance();
                    // Configs are matched by the instance's pluginName(), not by the class name in
                    // the list.
                    Map<String, Object> config = configs.get(pluginElm.pluginName());
                    if (null != config) {
                        pluginElm.setConfigs(config);
                    }
                    pluginList.add(pluginElm);
                }
            } catch (Exception e) {
                if (planet().isLoggable()) {
                    e.printStackTrace();
                }
            }
        }
        return pluginList;
    }
}
