/*
 * Builds the labels of the day column once, at construction: six weekday names taken from a
 * seven-entry table starting after the current weekday, then three fixed labels, for nine rows.
 * The row at ChannelMenu.itemIndex is the highlighted one, which is the same index ProgramAdapter
 * uses to pick a program list. Row styling depends on ChannelMenu.focusLevel, and clicks go to an
 * optional ItemSelectListener.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * Filled only in the constructor, so the labels follow the weekday at construction time until
     * a new adapter is built.
     */
    public List<String> weekDays;

    public ItemSelectListener listener;

    public WeekAdapter(Context context) {
        this.context = context;

        weekDays = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        // Set the current date
        calendar.setTime(new Date());

        // Get the day of the week as an integer
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Index (dayOfWeek - 1 + i) % 7 walks the table from the entry after the current
        // weekday's; with Calendar.WEDNESDAY (4) it yields 4, 5, 6, 0, 1, 2, leaving out entry 3.
        for (int i = 1; i < 7; i++) {
            String weekDay = new String[]{n.NPStringFog.decode(new byte[] { }, "", 7682), n.NPStringFog.decode(new byte[] { }, "", -1.910325754E09), n.NPStringFog.decode(new byte[] { }, "", true, true), n.NPStringFog.decode(new byte[] { }, "", -1.443945E08F), n.NPStringFog.decode(new byte[] { }, "", -1211692714L), n.NPStringFog.decode(new byte[] { }, "", false, false), n.NPStringFog.decode(new byte[] { }, "", -1617171734L)}[(dayOfWeek - 1 + i) % 7];

            weekDays.add(weekDay);
        }

        // Three fixed labels follow, so positions 6 to 8 are not weekday names.
        weekDays.add(n.NPStringFog.decode(new byte[] { }, "", -29675));
        weekDays.add(n.NPStringFog.decode(new byte[] { }, "", true, false));
        weekDays.add(n.NPStringFog.decode(new byte[] { }, "", -1.172185993E09));
    }

    @Override
    public int getItemCount() {
        return weekDays.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.layout0027, parent, false);

        return new WeekHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeekHolder weekHolder = (WeekHolder) holder;

        weekHolder.textView.setText(weekDays.get(position));

        // At focus level 2 the selected day gets the draw0063 background; at other levels every
        // background is transparent and the selected day is marked only by color0047.
        if (ChannelMenu.focusLevel == 2) {
            if (ChannelMenu.itemIndex == position) {
                weekHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                weekHolder.itemView.setBackground(ContextCompat.getDrawable(context,R.drawable.draw0063));
            } else {
                weekHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                weekHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            if (ChannelMenu.itemIndex == position) {
                weekHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
            } else {
                weekHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
            weekHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // Reports the position captured at bind time to the listener, if one is set.
        weekHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }

    public class WeekHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        /**
         * Unlike the group row, the height here is applied to the row view itself rather than to
         * the TextView.
         */
        public WeekHolder(View view) {
            super(view);

            textView = view.findViewById(R.id.id015c);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = LayoutMetrics.itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebinds one row so it reads ChannelMenu.itemIndex and focusLevel again.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }
}
