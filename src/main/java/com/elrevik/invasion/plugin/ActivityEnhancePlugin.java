/*
 * Declares the callbacks an activity-bound plugin receives, one per lifecycle stage, plus the host
 * class that decides which activities it applies to. It also defines six string constants named
 * after those stages.
 */
package com.elrevik.invasion.plugin;

import android.app.Activity;
import android.os.Bundle;

import n.NPStringFog;

public interface ActivityEnhancePlugin<T extends Activity> extends EnhancePlugin<T> {
    String CREATE = NPStringFog.decode(new byte[]{}, "", false, true);
    String START = NPStringFog.decode(new byte[]{}, "", -24196199L);
    String RESUME = NPStringFog.decode(new byte[]{}, "", 1.6256507E09F);
    String PAUSE = NPStringFog.decode(new byte[]{}, "", true);
    String STOP = NPStringFog.decode(new byte[]{}, "", -487286551L);
    String DESTROY = NPStringFog.decode(new byte[]{}, "", false);

    void onCreated(T activity, Bundle savedInstanceState);

    void onStarted(T activity);

    void onResumed(T activity);

    void onPaused(T activity);

    void onStopped(T activity);

    void onDestroyed(T activity);

    void setHostClass(Class<T> clz);

    /**
     * EnhanceStore dispatches to this plugin only when the activity is assignable to the returned
     * class.
     */
    Class<T> getHostClass();
}
