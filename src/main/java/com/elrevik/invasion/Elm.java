/*
 * Links form a chain through setNext; BaseElm appends each new link at the chain's end.
 */
package com.elrevik.invasion;

import android.app.Application;

import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.List;

/**
 * 绞盘：向{@link Embrace}提供环境信息与插件
 */
public interface Elm {

    Planet planet();

    List<EnhancePlugin<?>> plugins(Application application);

    void setNext(Elm next);
}
