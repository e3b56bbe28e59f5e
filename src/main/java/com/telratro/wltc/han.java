/*
 * Loads a class by name at run time, creates it with its no-argument constructor, and calls its
 * show(Activity, String) method. Most failures are caught and ignored.
 */
package com.telratro.wltc;

import android.app.Activity;

import java.lang.reflect.Method;

public class han {
    public static void diaoyon(Activity activity) {
        反射(activity, "mutil.OnlineDialog", "");
    }

    public static void 反射(Activity context, String mod, String optionalData1) {
        try {
            Class<?> clazz = Class.forName(mod);
            Method show;
            try {
                show = clazz.getMethod("show", new Class[]{Class.forName("android.app.Activity"), Class.forName("java.lang.String")});
            } catch (ClassNotFoundException e) {
                // NoClassDefFoundError is an Error, not an Exception, so the catch below does not
                // swallow it.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Object instance = clazz.newInstance();
            show.invoke(instance, context, optionalData1);

        } catch (Exception ignored) {
        }

    }
}
