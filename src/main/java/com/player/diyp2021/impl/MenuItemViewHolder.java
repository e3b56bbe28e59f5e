/*
 * Adapts an ItemAdapter.MenuHolder to the plugin ViewHolder interface, exposing only its title
 * TextView. get() stores one wrapper per title view in a view tag, so repeated binds return the
 * same object.
 */
package com.player.diyp2021.impl;

import android.view.View;
import android.widget.TextView;

import app.channel.list.ItemAdapter;

import com.elrevik.diypi.adapter.ViewHolder;
import com.tianwei.diyp.livf.R;

import n.NPStringFog;

class MenuItemViewHolder implements ViewHolder {

    private final ItemAdapter.MenuHolder holder;

    MenuItemViewHolder(ItemAdapter.MenuHolder holder) {
        this.holder = holder;
    }

    static ViewHolder get(ItemAdapter.MenuHolder holder) {
        // Returns any ViewHolder already stored under this tag, whoever created it.
        Object obj = holder.titleText.getTag(R.id.id00d7);
        if (obj instanceof ViewHolder) {
            return (ViewHolder) obj;
        }
        // cache the wrapper on the view for later lookups
        ViewHolder created = new MenuItemViewHolder(holder);
        holder.titleText.setTag(R.id.id00d7, created);
        return created;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewByAttr(String name) {
        // Only one decoded attribute name maps to the title view; every other name yields null.
        return NPStringFog.decode(new byte[]{}, "", false, true).equals(name) ? (V) holder.titleText : null;
    }


    @SuppressWarnings("unchecked")
    @Override
    public <V extends View> V findViewById(int target) {
        TextView text = holder.titleText;
        // Returns the title view only when the requested id equals its own id, otherwise null.
        return target == text.getId() ? (V) text : null;
    }

    @Override
    public TextView getItemView() {
        return holder.titleText;
    }
}
