/*
 * DEFAULT is the only instance, since the constructor is private; isLoggable asks Log whether its
 * tag logs at DEBUG.
 */
package com.elrevik.invasion;

import android.util.Log;

/**
 * 第三方OEM厂商的信息
 */
public class Planet {
    public static final Planet DEFAULT = new Planet("Embrace");

    private final String tag;

    private Planet(String tag) {
        this.tag = tag;
    }

    public boolean isLoggable() {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
