/*
 * A fixed name plus a growable list of item texts. getItems returns the internal list itself, so
 * changes made through it alter the option, and getChildName throws for a position outside 0 to
 * getChildSize() - 1.
 */
package com.elrevik.diypi.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置菜单的一个分组：名称与其子项
 */
public class SettingOption {
    public final String name;
    private final List<String> items = new ArrayList<>();

    public SettingOption(String name) {
        this.name = name;
    }

    public void addItem(String item) {
        items.add(item);
    }

    public void addItems(List<String> items) {
        this.items.addAll(items);
    }

    public List<String> getItems() {
        return items;
    }

    public int getChildSize() {
        return items.size();
    }

    public String getChildName(int position) {
        return items.get(position);
    }
}
