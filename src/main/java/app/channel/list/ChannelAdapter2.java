/*
 * Binds each channel of one ChannelGroup into a row of a RecyclerView list. ChannelHolder sizes
 * its text and icons once per inflated view from LayoutMetrics. onBindViewHolder then fills in the
 * number, the name, an optional programme title and a logo, and picks the playing indicator,
 * colors, background and ellipsizing. Those choices read shared static state:
 * ChannelList.playingGroup and playingChannel for the playing channel, and ChannelMenu.groupIndex,
 * channelIndex and focusLevel for menu focus. A row only reflects a change in that state once it
 * is rebound, for example through updateItem.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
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

import n.NPStringFog;

import setting.MySettings;

public class ChannelAdapter2 extends RecyclerView.Adapter {

    public Context context;
    public ChannelGroup channelGroup;

    /**
     * Loaded once in the constructor and shared by every row whose channel has a logo.
     */
    public Drawable iconDrawable;

    /**
     * Optional; while it is null a long press is still consumed but nothing is reported.
     */
    public LongClickListener longClickListener;

    public ChannelAdapter2(Context context, ChannelGroup category) {
        this.context = context;
        this.channelGroup = category;
        this.iconDrawable = context.getResources().getDrawable(R.drawable.draw007a);
    }


    @Override
    public int getItemCount() {
        // Read live from channelGroup.channels, so replacing or editing that list needs a notify
        // call before rows match it again.
        return channelGroup.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root view layout params, which
        // ChannelHolder then resizes; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout0029, parent, false);
        return new ChannelHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ChannelHolder holder = (ChannelHolder) h;
        Channel ch = channelGroup.channels.get(position);
        holder.numberText.setText(ch.number);
        holder.nameText.setText(ch.name);
        // The programme line uses the entry at index 6, and only when the flag is on, the list
        // holds more than six entries so that index exists, and its title differs from the decoded
        // comparison text; with five programmes the size test fails and the line is hidden.
        if (FeatureFlags.epgEnabled
                && ch.programLists.size() > 6
                && !ch.programLists.get(6).getTitle().equals(NPStringFog.decode(new byte[]{}, "", false))) {
            holder.epgText.setText(ch.programLists.get(6).getTitle());
            holder.epgText.setVisibility(View.VISIBLE);
        }else {
            holder.epgText.setVisibility(View.GONE);
        }

        if(ch.hasLogo) {
            holder.logoImage.setImageDrawable(iconDrawable);
            holder.logoImage.setVisibility(View.VISIBLE);
        }
        else
            holder.logoImage.setVisibility(View.GONE);

        // The user setting wins over the branch above: a programme line shown there is hidden
        // again here.
        if(!MySettings.get().isEpg()){
            holder.epgText.setVisibility(View.GONE);
        }
        // A row counts as playing only when the shown group is the playing group and the row
        // position equals playingChannel, e.g. playingGroup 2, groupIndex 2, playingChannel 5
        // marks row 5. With numbers hidden, the whole number container goes and alternateAnimation
        // marks that row.
        if(MySettings.get().isChannelNumHide()){
            holder.rowContainer.setVisibility(View.GONE);
            if(ChannelList.playingGroup==ChannelMenu.groupIndex
                    && ChannelList.playingChannel==position)
                holder.alternateAnimation.setVisibility(View.VISIBLE);
            else
                holder.alternateAnimation.setVisibility(View.GONE);
        }else {
            // Holders are recycled, so each animation's visibility is set on every bind; otherwise
            // a reused row could keep another channel's playing marker.
            holder.numberText.setVisibility(View.VISIBLE);
            holder.alternateAnimation.setVisibility(View.GONE);
            // On the playing row, playingAnimation takes the place of the number text.
            if(ChannelList.playingGroup==ChannelMenu.groupIndex
                    && ChannelList.playingChannel==position) {
                holder.playingAnimation.setVisibility(View.VISIBLE);
                holder.numberText.setVisibility(View.GONE);
            }
            else
                holder.playingAnimation.setVisibility(View.GONE);
        }

        // At focus level 1 the channel list holds focus, so the focused row gets the highlight
        // drawable and marquee scrolling. At other levels no row gets a background, and the chosen
        // row is only recolored.
        if(ChannelMenu.focusLevel==1){
            holder.epgText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            if (position==ChannelMenu.channelIndex) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context,R.drawable.draw0063));
                holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.epgText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
                holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                holder.epgText.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                holder.epgText.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
            holder.epgText.setEllipsize(TextUtils.TruncateAt.END);
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));

            if (position==ChannelMenu.channelIndex) {
                holder.epgText.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color0047));
                holder.epgText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            else {
                holder.epgText.setTextColor(ContextCompat.getColor(context, R.color.color006d));
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.color004b));
            }
        }

        // Runs after all default binding, so any change it makes to the holder takes precedence
        // over the settings above.
        TelecastHotfix.x0UpdateItem(this, holder, position);

        // The lambda captures the position at bind time. A click stores the saved indices 6 and 0
        // in ChannelMenu and reports the current group and this row through ChannelMenu.callback.
        holder.itemView.setOnClickListener(v -> {
            ChannelMenu.savedItemIndex = 6;
            ChannelMenu.savedPartIndex = 0;
            ChannelMenu.callback.onChannelSelected(ChannelMenu.groupIndex,position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClick(position);
            }
            // Returning true consumes the long press, so no click is delivered for the same
            // gesture.
            return true;
        });
    }


    public static class ChannelHolder extends RecyclerView.ViewHolder {
        public TextView numberText;
        public ScrollTextView nameText,epgText;
        public LottieAnimationView playingAnimation,alternateAnimation;
        public ImageView logoImage,iconImage;
        public LinearLayout rowContainer;

        public ChannelHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.id013e);
            nameText = itemView.findViewById(R.id.id013d);
            epgText = itemView.findViewById(R.id.id014b);
            playingAnimation = itemView.findViewById(R.id.id00a9);
            alternateAnimation = itemView.findViewById(R.id.id0170);
            logoImage = itemView.findViewById(R.id.id00a3);
            // Uses the platform icon id rather than an app id, so the layout must contain a view
            // with that id.
            iconImage = itemView.findViewById(android.R.id.icon);
            rowContainer = itemView.findViewById(R.id.id00bd);
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize*4/5);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            epgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize*2/3);
            // With iconSize 180, both animations become 72 by 72, the logo 45 by 45, the icon 160
            // tall, and the container and row take 180.
            ViewGroup.LayoutParams layoutParams = playingAnimation.getLayoutParams();
            layoutParams.height = LayoutMetrics.iconSize*2/5;
            layoutParams.width = LayoutMetrics.iconSize*2/5;
            playingAnimation.setLayoutParams(layoutParams);
            layoutParams = alternateAnimation.getLayoutParams();
            layoutParams.height = LayoutMetrics.iconSize*2/5;
            layoutParams.width = LayoutMetrics.iconSize*2/5;
            alternateAnimation.setLayoutParams(layoutParams);
            layoutParams = logoImage.getLayoutParams();
            layoutParams.height = LayoutMetrics.iconSize/4;
            layoutParams.width = LayoutMetrics.iconSize/4;
            logoImage.setLayoutParams(layoutParams);
            layoutParams = iconImage.getLayoutParams();
            layoutParams.height = LayoutMetrics.iconSize*8/9;
            iconImage.setLayoutParams(layoutParams);
            layoutParams = rowContainer.getLayoutParams();
            layoutParams.width = LayoutMetrics.iconSize;
            rowContainer.setLayoutParams(layoutParams);
            // The params are non-null because the view was inflated against its parent.
            layoutParams = itemView.getLayoutParams();
            layoutParams.height = LayoutMetrics.iconSize;
            itemView.setLayoutParams(layoutParams);
            // The number column is fixed to the pixel width the number paint measures for the
            // decoded sample text, so all rows share one width whatever their own number.
            Paint paint = numberText.getPaint();
            int width = (int) paint.measureText(NPStringFog.decode(new byte[]{}, "", -1.245019215E09));
            layoutParams = numberText.getLayoutParams();
            layoutParams.width = width;
            numberText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebinds a single row, e.g. when the playing or focused channel moves onto or off it.
     */
    public void updateItem(int position) {
        notifyItemChanged(position);
    }
}
