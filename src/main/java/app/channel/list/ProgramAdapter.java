/*
 * Shows the programs of one channel from the program list chosen by ChannelMenu.itemIndex, and
 * turns a click into live play, playback or an appointment through ChannelMenu.callback. Lists
 * below index 6 get the playback style, list 6 splits at its getCurrentIndex row, and lists above
 * 6 get the appointment style. Styling is layered in a fixed order: the list-based style, then the
 * playing marker, then the focus highlight at ChannelMenu.focusLevel 3, so later steps override
 * earlier colors. All state is read at bind time from static fields of ChannelMenu, ChannelList
 * and MySettings.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.data.ChannelList;
import app.channel.data.Program;
import app.channel.data.ProgramList;

import com.player.views.ScrollTextView;
import com.tianwei.diyp.livf.R;

public class ProgramAdapter extends RecyclerView.Adapter {
    public Context context;

    /**
     * The channel whose programLists are shown; the list index is not kept here but read from
     * ChannelMenu.itemIndex.
     */
    public Channel channel;

    public ProgramAdapter(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the channel has fewer than itemIndex + 1 program lists, so the column is
        // empty instead of failing on an out-of-range get.
        if (channel.programLists.size() > ChannelMenu.itemIndex)
            return channel.programLists.get(ChannelMenu.itemIndex).size();
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.layout0026, parent, false);
        return new ProgramHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramHolder programHolder = (ProgramHolder) holder;

        // Relies on the guard in getItemCount, since a bind only happens for positions it
        // reported.
        ProgramList programList = channel.programLists.get(ChannelMenu.itemIndex);

        Program program = programList.get(position);

        // Recycled holders are cleared when the title is empty so they do not show a previous
        // program.
        if (!program.title.isEmpty()) {
            programHolder.nameView.setText(program.title + n.NPStringFog.decode(new byte[] { }, "", false, true) + program.time);
            programHolder.descView.setText(program.desc);
        } else {
            programHolder.nameView.setText("");
            programHolder.descView.setText("");
        }

        // Index of the current program in this list, compared with position to split rows into
        // before, at and after it.
        int found = programList.getCurrentIndex();

        // Example in list 6 with found 3: row 3 gets the current label in color0047, rows 0 to 2
        // the playback style and rows 4 onward the appointment style.
        if (ChannelMenu.itemIndex == 6) {
            if (found == position) {
                {
                    programHolder.timeView.setText(n.NPStringFog.decode(new byte[] { }, "", -1446188043L));
                    programHolder.timeView.setVisibility(View.VISIBLE);
                    programHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    programHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    programHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                }
            } else {
                if (found > position) {
                    applyTimeStyle(programHolder, programList.replayable);
                } else {
                    applyDefaultStyle(programHolder, position);
                }
            }
        } else {
            if (ChannelMenu.itemIndex < 6) {
                applyTimeStyle(programHolder, programList.replayable);
            } else {
                applyDefaultStyle(programHolder, position);
            }
        }

        // The row whose list and position match the saved playback indices, in the playing group
        // and channel, is recolored with color0034 and relabeled, overriding the style above.
        if (ChannelList.playing) {
            if (ChannelMenu.savedItemIndex == ChannelMenu.itemIndex &&
                ChannelMenu.savedPartIndex == position &&
                ChannelMenu.groupIndex == ChannelList.playingGroup &&
                ChannelMenu.channelIndex == ChannelList.playingChannel) {

                programHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color0034));

                programHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color0034));
                programHolder.timeView.setText(n.NPStringFog.decode(new byte[] { }, "", -10362));
                programHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color0034));
            }
        }

        // Applied last, so at focus level 3 the focused row's colors and background replace any
        // playing or current styling; all other rows get a transparent background and a truncated
        // description.
        if (ChannelMenu.focusLevel == 3) {
            if (ChannelMenu.partIndex == position) {

                programHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                programHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                programHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                programHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.draw0063));
                programHolder.descView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                programHolder.descView.setEllipsize(TextUtils.TruncateAt.END);
                programHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            programHolder.descView.setEllipsize(TextUtils.TruncateAt.END);
            programHolder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }


        programHolder.itemView.setOnClickListener(view -> {
            // && binds tighter than ||, so this branch covers every later list and, in list 6, the
            // current row and those after it.
            if (ChannelMenu.itemIndex > 6 || ChannelMenu.itemIndex == 6 && position >= found) {
                // The current row of list 6 switches to live play of the selected channel.
                if (ChannelMenu.itemIndex == 6 && position == found) {

                    ChannelMenu.callback.playLive(ChannelMenu.groupIndex, ChannelMenu.channelIndex);
                } else {
                    // The row at the stored appointment position (getAppointment(4)) is rebound so
                    // its label is redrawn, and after appoint this row is refreshed too.
                    notifyItemChanged(setting.MySettings.get().getAppointment(4));
                    ChannelMenu.callback.appoint(ChannelMenu.groupIndex, ChannelMenu.channelIndex, ChannelMenu.itemIndex, position);
                    this.notifyItemRangeChanged(position, 1);
                }
            } else {
                // Earlier rows start playback; the indices are saved first so the playing marker
                // in onBindViewHolder lands on this row.
                ChannelMenu.partIndex = position;
                ChannelMenu.savedItemIndex = ChannelMenu.itemIndex;
                ChannelMenu.savedPartIndex = ChannelMenu.partIndex;
                ChannelMenu.callback.playBack(ChannelMenu.groupIndex, ChannelMenu.channelIndex, ChannelMenu.itemIndex, position);
            }
        });
    }

    /**
     * Style for rows that can be booked: all text in color004b, with the time label showing one of
     * two constants depending on whether this row is the appointment stored in MySettings.
     */
    public final void applyDefaultStyle(ProgramHolder programHolder, int position) {
        programHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        programHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        programHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        programHolder.timeView.setVisibility(View.VISIBLE);
        // The stored appointment is matched field by field, getAppointment(1) to (4) against
        // group, channel, list and row position.
        if (setting.MySettings.get().getAppointment(1) == ChannelMenu.groupIndex &&
            setting.MySettings.get().getAppointment(2) == ChannelMenu.channelIndex &&
            setting.MySettings.get().getAppointment(3) == ChannelMenu.itemIndex &&
            setting.MySettings.get().getAppointment(4) == position) {
            programHolder.timeView.setText(n.NPStringFog.decode(new byte[] { }, "", -12599));
        } else {
            programHolder.timeView.setText(n.NPStringFog.decode(new byte[] { }, "", true, false));
        }
    }

    /**
     * The time label is shown only when the list is replayable and hidden otherwise; the colors
     * are set in both cases.
     */
    public final void applyTimeStyle(ProgramHolder programHolder, boolean isShow) {
        {
            if (isShow) {
                programHolder.timeView.setText(n.NPStringFog.decode(new byte[] { }, "", false));
                programHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                programHolder.timeView.setVisibility(View.GONE);
            }
            programHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            programHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            programHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
        }
    }

    public static class ProgramHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public ScrollTextView descView;

        public TextView timeView;

        /**
         * Text sizes are fractions of LayoutMetrics.textSize (name 7/10, description 8/10, time
         * 3/5, so 30 gives 21, 24 and 18), and the row height is LayoutMetrics.programHeight.
         */
        public ProgramHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.id0146);
            descView = view.findViewById(R.id.id0145);
            timeView = view.findViewById(R.id.id014a);

            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 7 / 10);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 8 / 10);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 3 / 5);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = LayoutMetrics.programHeight;
            view.setLayoutParams(layoutParams);

            // The time label width is measured from a constant sample text so every row keeps the
            // same label column.
            int width = (int) timeView.getPaint().measureText(n.NPStringFog.decode(new byte[] { }, "", 1145263898L));
            ViewGroup.LayoutParams layoutParams1 = timeView.getLayoutParams();
            layoutParams1.width = width;
            timeView.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Rebinds one row so it picks up changed ChannelMenu or appointment state.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }
}
