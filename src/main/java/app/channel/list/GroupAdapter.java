/*
 * Shows a list of groups from GroupStore as rows in a RecyclerView and reports the tapped row's
 * position to an ItemSelectListener. Row styling depends on two shared static values in
 * SettingsMenu: focusColumn picks the highlight style, and groupIndex marks the selected row.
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

import com.tianwei.diyp.livf.R;

public class GroupAdapter extends RecyclerView.Adapter {
    public ItemSelectListener listener;
    public Context context;
    public GroupStore items;

    public GroupAdapter(Context context, GroupStore items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.layout002b, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GroupHolder holder = (GroupHolder) viewHolder;
        holder.titleView.setText(items.get(position).name);
        // With focusColumn 1, the selected row gets a background drawable and every row uses the
        // same text color. Otherwise backgrounds are cleared and only the selected row's text
        // color differs. Each branch sets both background and text color, because recycled holders
        // keep the styling of the row they showed before.
        if (SettingsMenu.focusColumn == 1) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (SettingsMenu.groupIndex == position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
            }else{
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (SettingsMenu.groupIndex == position) {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color0047));

            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color004b));

            }
        }
        // The listener is read at click time, so it may be assigned after binding. The position is
        // the one captured when this row was bound.
        holder.itemView.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }

    public static class GroupHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public GroupHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.id014e);
            // Text size is in raw pixels and row height comes from LayoutMetrics. Both are applied
            // once per holder, when it is created. getLayoutParams is non-null here because the
            // row was inflated against its parent without being attached.
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = LayoutMetrics.height;
            itemView.setLayoutParams(params);
        }
    }
}
