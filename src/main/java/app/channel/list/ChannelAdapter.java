/*
 * Binds the channels of one ChannelGroup into list rows that show a number, a name, an optional
 * program line and an optional logo, and marks the row that matches the playing group and channel
 * in ChannelList. Row state is read at bind time from static indices in ChannelListPopup and
 * ChannelList and from MySettings, so callers update those first and then ask for a rebind through
 * selectItem or the notify methods. Each bind also installs focus, click, long-click and key
 * listeners that forward the row's adapter position to the optional listener fields. ChannelHolder
 * sizes every child view from LayoutMetrics once, when the row is created.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.config.FeatureFlags;
import app.channel.data.Channel;
import app.channel.data.ChannelGroup;
import app.channel.data.ChannelList;

import com.airbnb.lottie.LottieAnimationView;
import com.player.diyp2021.hotfix.TelecastHotfix;
import com.player.views.ScrollTextView;
import com.tianwei.diyp.livf.R;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows and resolve colors, and the source of logoDrawable.
     */
    public Context context;

    /**
     * Backing group whose channels list gives both the item count and the channel at each
     * position, so changing it needs a matching notify call.
     */
    public ChannelGroup channels;

    /**
     * Loaded once in the constructor and shared by every row whose channel has a logo, instead of
     * being fetched again on each bind.
     */
    public Drawable logoDrawable;

    /**
     * Optional callbacks that may stay null; the lambdas set in onBindViewHolder check for null on
     * every event.
     */
    public ItemFocusListener focusListener;

    public ItemClickListener clickListener;

    public ItemLongClickListener longClickListener;

    public ItemKeyListener keyListener;

    public ChannelAdapter(Context context, ChannelGroup channels) {
        this.context = context;
        this.channels = channels;

        logoDrawable = context.getResources().getDrawable(R.drawable.draw007a);
    }

    @Override
    public int getItemCount() {
        return channels.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself;
        // ChannelHolder then rewrites the child sizes.
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.layout0025, parent, false);

        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;

        Channel channel = channels.channels.get(position);

        channelHolder.numberView.setText(channel.number);
        channelHolder.nameView.setText(channel.name);

        // The program line reads the seventh program list (index 6), so it needs both the EPG flag
        // and at least seven lists; otherwise it is hidden.
        if (FeatureFlags.epgEnabled && channel.programLists.size() > 6) {
            String program = channel.programLists.get(6).getTitle();
            // A title equal to the decoded constant counts as no program and hides the line.
            if (!program.equals(n.NPStringFog.decode(new byte[] { }, "", 2.083237E09F))) {
                channelHolder.programView.setText(program);
                channelHolder.programView.setVisibility(View.VISIBLE);
            } else {
                channelHolder.programView.setVisibility(View.GONE);
            }
        } else {
            channelHolder.programView.setVisibility(View.GONE);
        }

        // Visibility is set in both branches because holders are reused and would otherwise keep a
        // previous channel's state.
        if (channel.hasLogo) {
            channelHolder.logoView.setImageDrawable(logoDrawable);
            channelHolder.logoView.setVisibility(View.VISIBLE);
        } else {
            channelHolder.logoView.setVisibility(View.GONE);
        }

        // Runs after the EPG block, so switching EPG off in the settings hides the program line
        // even when a title was just set.
        if (!setting.MySettings.get().isEpg()) {
            channelHolder.programView.setVisibility(View.GONE);
        }

        boolean isChannelNumHide = setting.MySettings.get().isChannelNumHide();

        // With channel numbers hidden the badge disappears and liveView marks the playing row;
        // otherwise the number stays and lottieView takes its place on the playing row.
        if (isChannelNumHide) {
            channelHolder.badgeLayout.setVisibility(View.GONE);

            // Focus is requested for the row at ChannelListPopup.channelIndex whenever it is
            // bound, so the selected channel gets focus back after a rebind.
            if (position == ChannelListPopup.channelIndex) {
                channelHolder.itemView.requestFocus();
            }

            // A row counts as playing only when the popup shows the playing group and this
            // position equals the playing channel index.
            if (ChannelListPopup.groupIndex == ChannelList.playingGroup
                    && ChannelList.playingChannel == position) {
                channelHolder.liveView.setVisibility(View.VISIBLE);

                // The focus state read here includes the requestFocus made just above, so a
                // focused playing row gets color004b and an unfocused one color0047 with a
                // scrolling program line.
                if (channelHolder.itemView.isFocused()) {
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                } else {
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    channelHolder.programView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                }
            } else {
                channelHolder.liveView.setVisibility(View.GONE);
                channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color006d));
            }
        } else {
            // liveView is used only in the hidden-number mode, so it is hidden here; numberView is
            // made visible again because the playing row hides it.
            channelHolder.liveView.setVisibility(View.GONE);
            channelHolder.numberView.setVisibility(View.VISIBLE);

            if (position == ChannelListPopup.channelIndex) {
                channelHolder.itemView.requestFocus();
            }

            if (ChannelListPopup.groupIndex == ChannelList.playingGroup
                    && ChannelList.playingChannel == position) {
                channelHolder.numberView.setVisibility(View.GONE);
                channelHolder.lottieView.setVisibility(View.VISIBLE);

                if (channelHolder.itemView.isFocused()) {
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                    channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                } else {
                    channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    channelHolder.programView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                }
            } else {
                channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                channelHolder.lottieView.setVisibility(View.GONE);
            }
        }

        // Names start truncated with an ellipsis; the focus listener switches them to marquee
        // while the row has focus.
        channelHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);

        // Called after the default styling, so any change TelecastHotfix.w0UpdateItem makes to the
        // holder takes precedence over it.
        TelecastHotfix.w0UpdateItem(this, channelHolder, position);

        // Listeners are replaced on every bind, and these lambdas capture this bind's holder and
        // position.
        channelHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                channelHolder.programView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                channelHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

                // Without a focusListener the handler stops here, so the focused colors below are
                // applied only when a listener is set.
                if (focusListener == null)
                    return;

                // getAdapterPosition is read when the event fires, so it follows later moves in
                // the list instead of the position captured at bind.
                focusListener.onItemFocus(channelHolder.itemView, channelHolder.getAdapterPosition());

                channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
                channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            } else {
                channelHolder.programView.setEllipsize(TextUtils.TruncateAt.END);
                channelHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);

                // The position captured at bind decides whether the row losing focus is the
                // playing one; on other rows only the program color is reset.
                if (ChannelListPopup.groupIndex == ChannelList.playingGroup
                        && ChannelList.playingChannel == position) {

                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                    channelHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                } else {
                    channelHolder.programView.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                }
            }
        });

        channelHolder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(channelHolder.itemView, channelHolder.getAdapterPosition());
            }
        });

        // Returning true consumes the long press even when no listener is set, so no regular click
        // follows it.
        channelHolder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(channelHolder.itemView, channelHolder.getAdapterPosition());
            }
            return true;
        });

        // Returns false without a listener so the key event falls through to default handling such
        // as focus movement.
        channelHolder.itemView.setOnKeyListener((v, keyCode, event) -> {
            if (keyListener != null) {
                return keyListener.onItemKey(v, keyCode, event, channelHolder.getAdapterPosition());
            }

            return false;
        });
    }

    public interface ItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    public interface  ItemKeyListener{
        boolean onItemKey(View itemView, int keyCode, KeyEvent event, int position);
    }

    public interface ItemFocusListener{
        void onItemFocus(View itemView, int position);
    }

    /**
     * Looks up the row's child views once and sizes them in pixels from LayoutMetrics, so every
     * row follows the same metrics.
     */
    public static class ChannelHolder extends RecyclerView.ViewHolder {

        public TextView numberView;

        public ScrollTextView nameView;

        public ScrollTextView programView;

        public LottieAnimationView lottieView;

        public ImageView logoView;

        public ImageView iconView;

        public  LottieAnimationView liveView;

        public   LinearLayout badgeLayout;

        public ChannelHolder(View view) {
            super(view);

            numberView = view.findViewById(R.id.id013e);

            nameView = view.findViewById(R.id.id013d);

            programView = view.findViewById(R.id.id014b);

            lottieView = view.findViewById(R.id.id00a9);

            logoView = view.findViewById(R.id.id00a3);

            iconView = view.findViewById(android.R.id.icon);

            liveView = view.findViewById(R.id.id0170);

            badgeLayout = view.findViewById(R.id.id00bd);

            // Sizes are pixels relative to LayoutMetrics.textSize: number 4/5, name the full size,
            // program 2/3; a text size of 30 gives 24, 30 and 20.
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 4 / 5);

            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);

            programView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 2 / 3);

            // The playing animation is a square two fifths of the item height in integer math: an
            // item height of 100 gives 40 by 40, and 99 gives 39 (198 / 5).
            ViewGroup.LayoutParams layoutParams = lottieView.getLayoutParams();
            int itemHeight = LayoutMetrics.itemHeight;
            layoutParams.height = itemHeight * 2 / 5;
            layoutParams.width = itemHeight * 2 / 5;
            lottieView.setLayoutParams(layoutParams);


            ViewGroup.LayoutParams layoutParams0 = liveView.getLayoutParams();
            int itemHeight0 = LayoutMetrics.itemHeight;
            layoutParams0.height = itemHeight0 * 2 / 5;
            layoutParams0.width = itemHeight0 * 2 / 5;
            liveView.setLayoutParams(layoutParams0);

            // The logo is a square a quarter of the item height, so 100 gives 25 by 25.
            ViewGroup.LayoutParams layoutParams2 = logoView.getLayoutParams();
            int itemHeight2 = LayoutMetrics.itemHeight;
            layoutParams2.height = itemHeight2 / 4;
            layoutParams2.width = itemHeight2 / 4;
            logoView.setLayoutParams(layoutParams2);

            // Only the icon height changes, to 7/9 of the item height; 100 gives 77 after integer
            // division.
            ViewGroup.LayoutParams layoutParams3 = iconView.getLayoutParams();
            layoutParams3.height = LayoutMetrics.itemHeight * 7 / 9;
            iconView.setLayoutParams(layoutParams3);

            // The badge column is as wide as one item is high.
            ViewGroup.LayoutParams layoutParams4 = badgeLayout.getLayoutParams();
            layoutParams4.width = LayoutMetrics.itemHeight;
            badgeLayout.setLayoutParams(layoutParams4);

            // numberView gets a fixed width measured from a constant sample text in its own paint,
            // so all rows share one number column width.
            int width = (int) numberView.getPaint().measureText(n.NPStringFog.decode(new byte[] { }, "", 555792311L));

            ViewGroup.LayoutParams layoutParams2x = numberView.getLayoutParams();
            layoutParams2x.width = width;
            numberView.setLayoutParams(layoutParams2x);

            // The row height comes from LayoutMetrics.rowHeight, which is separate from the
            // itemHeight used for the child sizes.
            ViewGroup.LayoutParams layoutParams3x = view.getLayoutParams();
            layoutParams3x.height = LayoutMetrics.rowHeight;
            view.setLayoutParams(layoutParams3x);
        }
    }

    /**
     * Rebinds one row so it picks up changed popup or playing indices; it changes no index itself.
     */
    public void selectItem(int position) {
        notifyItemChanged(position);
    }
}
