/*
 * Holds the one Diyp instance, a DiypImpl made when this class loads, and derives special plug-in
 * method names through SpecialPlugin.
 */
package com.player.diyp2021;

import com.elrevik.diypi.plugin.SpecialPlugin;
import com.player.diyp2021.impl.DiypImpl;

public class OkDiyp {

    private static final Diyp DIYP = new DiypImpl();

    public static Diyp getDiyp() {
        return DIYP;
    }

    /**
     * 生成特殊插件的方法名，与插件内部生成的方法名一致
     */
    public static String genSpecialMethod(String prefix, String func) {
        return SpecialPlugin.methodName(prefix, func);
    }
}
