/*
 * Lists the groups of a ChannelList as one text row each and styles the row at
 * ChannelMenu.groupIndex depending on whether ChannelMenu.focusLevel is 0. Clicks report the bound
 * position to an optional ItemSelectListener, and updateItem rebinds a row after the menu's static
 * indices change.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.ChannelList;

import com.tianwei.diyp.livf.R;

public class ChannelGroupAdapter extends RecyclerView.Adapter {
    public Context context;

    public ChannelList channelGroups;

    /**
     * May be null, in which case clicks are ignored.
     */
    public ItemSelectListener listener;

    public ChannelGroupAdapter(Context context, ChannelList channelGroups) {
        this.context = context;
        this.channelGroups = channelGroups;
    }

    @Override
    public int getItemCount() {
        return channelGroups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.layout0028, parent, false);

        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelHolder labelHolder = (LabelHolder) holder;

        labelHolder.textView.setText(channelGroups.get(position).name);

        // At focus level 0 the current group gets the draw0063 background; at any other level all
        // backgrounds are cleared and the current group is marked only by color0047.
        if (ChannelMenu.focusLevel == 0) {
            labelHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (position == ChannelMenu.groupIndex) {
                labelHolder.itemView.setBackground(ContextCompat.getDrawable(context,R.drawable.draw0063));
            } else {
                labelHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            labelHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (position == ChannelMenu.groupIndex) {
                labelHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
            } else {
                labelHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color004b));

            }
        }

        // The click reports the position captured at this bind, so a row must be rebound when its
        // position changes.
        labelHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        /**
         * Text size and height come from LayoutMetrics; the height is set on the TextView, not on
         * the row view.
         */
        public LabelHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.id013b);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.height = LayoutMetrics.itemHeight;
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebinds one row so it reads groupIndex and focusLevel again.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }
}
