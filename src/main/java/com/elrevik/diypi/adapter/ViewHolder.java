/*
 * Gives access to a list row's views by resource id or text attribute.
 */
package com.elrevik.diypi.adapter;

import android.view.View;

public interface ViewHolder {

    <V extends View> V findViewById(int id);

    /**
     * 通过textAttr获取View
     */
    <V extends View> V findViewByAttr(String textAttr);

    View getItemView();
}
