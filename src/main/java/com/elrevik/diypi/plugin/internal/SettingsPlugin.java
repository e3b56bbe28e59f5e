/*
 * Four hooks over a SettingOption and an item position; BaseActivitySettingsPlugin supplies
 * defaults that return null or false and draw nothing.
 */
package com.elrevik.diypi.plugin.internal;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.settings.SettingOption;

/**
 * 向设置菜单添加、修改并响应菜单项的插件
 */
public interface SettingsPlugin {

    SettingOption newSetting();

    boolean updateSetting(SettingOption setting);

    boolean onSettingClicked(SettingOption setting, int itemPosition);

    void displaySetting(ViewHolder holder, SettingOption setting, int itemPosition);
}
