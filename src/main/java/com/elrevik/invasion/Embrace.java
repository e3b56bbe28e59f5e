/*
 * Acts as the process-wide entry point of a plugin system. init attaches an Elm, whose plugins are
 * filtered into an EnhanceStore and then given onAppInit. The singleton also registers itself for
 * activity lifecycle callbacks and forwards each event to that store by name. Static accessors
 * expose the registered plugins, the Application and the Elm's Planet, while per-host lookups and
 * releases go to EnhanceStoreV2. init must run before app() or isUiProcess() can return a usable
 * value.
 */
package com.elrevik.invasion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.List;

import n.NPStringFog;

import org.jetbrains.annotations.NotNull;

/**
 * 入侵侧入口类，负责管理所有的功EnhancePlugin
 */
public class Embrace implements Application.ActivityLifecycleCallbacks {
    /**
     * 绞盘的版本
     */
    public static final int VERSION = 102;
    /**
     * Serializes init so concurrent attaches cannot interleave their changes to elm, application
     * and the store.
     */
    private static final Object lock = new Object();
    private final EnhanceStore store;
    /**
     * Head of the attached Elm chain; later Elms are linked behind it through setNext.
     */
    private Elm elm;
    private Application application;

    private Embrace() {
        store = new EnhanceStore();
    }

    /**
     * The singleton is created on first access to Holder, and the JVM's class initialization runs
     * that only once.
     */
    private static class Holder {
        static final Embrace EMBRACE = new Embrace();
    }

    public static void init(Context context, Elm elm) {
        synchronized (lock) {
            Holder.EMBRACE.attachElm(context, elm);
        }
    }

    /**
     * 获取第三方OEM厂商的信息
     *
     * @return 返回绞盘{@link #elm}<br>或<br>默认实现
     */
    @NotNull
    public static Planet planet() {
        Elm elm = Holder.EMBRACE.elm;
        Planet planet = elm == null ? null : elm.planet();
        // A null from elm.planet() also falls back to DEFAULT.
        return planet == null ? Planet.DEFAULT : planet;
    }

    /**
     * 获取所有信息的插件
     *
     * @return {@link #allPlugins()}
     */
    public static List<EnhancePlugin<?>> allPlugins() {
        return Holder.EMBRACE.store.plugins();
    }

    /**
     * 获取Application上下文
     *
     * @return {@link #application}
     */
    public static Application app() {
        return Holder.EMBRACE.application;
    }

    /**
     * 获取插件
     *
     * @param name 插件名称
     * @param <T>  插件宿主泛型
     * @return {@link #findPlugin(String)}
     */
    public static <T> EnhancePlugin<T> findPlugin(String name) {
        return Holder.EMBRACE.store.findPlugin(name);
    }

    /**
     * 获取插件
     *
     * @param pluginName 插件名称
     * @param bizContext 业务上下文
     * @param cache      是否缓存插件
     * @param <T>        插件宿主泛型
     * @return {@link #findPlugin(String, Object, boolean)}
     */
    public static <T> EnhancePlugin<T> findPlugin(String pluginName, @NotNull T bizContext, boolean cache) {
        // Served by EnhanceStoreV2 rather than by the store that init fills.
        return EnhanceStoreV2.instance().findPlugin(pluginName, bizContext, cache);
    }

    /**
     * 释放插件
     *
     * @param name 插件名称
     * @param host 插件宿主
     */
    public static void releasePlugin(String name, @NotNull Object host) {
        EnhanceStoreV2.instance().releasePlugin(name, host);
    }

    public static boolean isUiProcess() {
        // Relies on init having set the application.
        return isUiProcess(app());
    }

    public static boolean isUiProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(NPStringFog.decode(new byte[]{}, "", -1.9271372E09F));
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    // Only the entry for the current pid is compared against the package name; an
                    // empty list or no matching pid yields false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    private void attachElm(Context context, Elm elm) {
        // Attaching null, or the Elm that is already the head, changes nothing.
        if (this.elm == elm || elm == null) {
            return;
        }
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        // Unregistering first keeps repeated attaches from registering this callback twice on the
        // same Application.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        if (this.elm == null) {
            this.elm = elm;
        } else {
            this.elm.setNext(elm);
        }
        // Plugins come only from the newly attached Elm; onAppInit then runs on each entry of the
        // list that filterAndRegister returns.
        List<EnhancePlugin<?>> plugins = elm.plugins(application);
        if (plugins == null || plugins.isEmpty()) {
            return;
        }
        for (EnhancePlugin<?> plugin : store.filterAndRegister(plugins)) {
            plugin.onAppInit(application);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each event name is mapped by the store to a plugin method; a name with no mapping
        // reaches no plugin.
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", false), activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", true), activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", -1557581720L), activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", 16777), activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", true, true), activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        store.onActivityLifecycleCallback(NPStringFog.decode(new byte[]{}, "", 1.4031753E09), activity);
    }

}
