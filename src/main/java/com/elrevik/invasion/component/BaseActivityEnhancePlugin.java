/*
 * Gives activity plugins empty defaults for every lifecycle callback, so subclasses override only
 * the ones they need, and records the host class that EnhanceStore checks before dispatch.
 */
package com.elrevik.invasion.component;

import android.app.Activity;
import android.os.Bundle;

import com.elrevik.invasion.plugin.ActivityEnhancePlugin;

public abstract class BaseActivityEnhancePlugin<T extends Activity> extends BaseEnhancePlugin<T> implements ActivityEnhancePlugin<T> {

    private Class<T> hostClass;

    @Override
    public void onCreated(T activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStarted(T activity) {

    }

    @Override
    public void onResumed(T activity) {

    }

    @Override
    public void onPaused(T activity) {

    }

    @Override
    public void onStopped(T activity) {

    }

    @Override
    public void onDestroyed(T activity) {

    }

    @Override
    public void setHostClass(Class<T> clz) {
        hostClass = clz;
    }

    @Override
    public Class<T> getHostClass() {
        return hostClass;
    }

    @Override
    public void init(T host) {
        super.init(host);
        if (host != null) {
            // The host class comes from the runtime class of the host passed to init; a null host
            // keeps the previous value.
            setHostClass((Class<T>) host.getClass());
        }
    }

}
