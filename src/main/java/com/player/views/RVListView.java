/*
 * Keeps a requested row in pendingItem until a layout pass finds its view, because
 * scrollToPosition only takes effect at the next layout. Then it either moves focus to that row,
 * which reaches the listener through requestChildFocus, or calls the listener directly when the
 * list lacks focus or the row refuses it.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list. selectItem scrolls a row into view; the item listener hears of the row once it is laid out,
 * and of every row that gains focus.
 */
public class RVListView extends RecyclerView {

    public interface ItemListener {
        void onItem(View parent, View item);
    }

    public ItemListener itemListener;
    /**
     * -1 means no row is waiting.
     */
    public int pendingItem = -1;

    public RVListView(Context context) {
        super(context);
        init(context);
    }

    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void selectItem(int position) {
        pendingItem = position;
        scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // If the row is not laid out yet, pendingItem is kept and the check runs again at the next
        // layout.
        View row = pendingItem < 0 ? null : getLayoutManager().findViewByPosition(pendingItem);
        if (row != null) {
            pendingItem = -1;
            // When the row takes focus, requestChildFocus has already told the listener, so it is
            // called here only otherwise, once per selection.
            if (!(hasFocus() && row.requestFocus()) && itemListener != null) {
                itemListener.onItem(this, row);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (itemListener != null) {
            itemListener.onItem(this, child);
        }
    }
}
