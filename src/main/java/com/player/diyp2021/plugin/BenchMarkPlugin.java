/*
 * Adds channel marks to a channel list and the player screen by answering two named calls in
 * invoke and passing every other name to SpecialBenchMark. For a list row it draws the mark into
 * the row's icon with setBenchMark. It then uses the returned mode and the hiddenChannel bit flags
 * to show or hide the title and description and to set icon bounds adjustment. For the player it
 * shows or hides the activity's icon and draws the mark for the current title.
 */
package com.player.diyp2021.plugin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.list.LayoutMetrics;

import com.elrevik.diypi.plugin.SpecialBenchMark;
import com.elrevik.diypi.widget.TextDrawable;
import com.player.activity.PlayerActivity;
import com.tianwei.diyp.livf.R;

import n.NPStringFog;

public class BenchMarkPlugin extends SpecialBenchMark {

    @Override
    public int pluginVersion() {
        return 102;
    }

    @Override
    protected void setRandomDrawableSize(TextDrawable.Builder builder) {
        // Multiplying before dividing keeps integer precision, e.g. an iconSize of 90 gives 90*8/9
        // = 80 for both sides.
        int size = LayoutMetrics.iconSize * 8 / 9;
        builder.height(size).width(size);
    }

    public static final String METHOD_SET_TELEVISION = NPStringFog.decode(new byte[]{}, "", true);

    @Override
    protected String method(String method) {
        return super.method(method);
    }

    @Override
    public Object invoke(String name, Object... args) {
        Object result;
        if (method(NPStringFog.decode(new byte[]{}, "", 10577)).equals(name)) {
            // Arguments must be a Channel, a ViewHolder and an int position in that order, or the
            // casts throw.
            Channel channel = (Channel) args[0];
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) args[1];
            int position = (int) args[2];
            final String channelName = channel.name;
            // A null or empty name leaves the row untouched, yet the call still returns true.
            if (!TextUtils.isEmpty(channelName)) {
                View v = holder.itemView.findViewById(android.R.id.icon);
                if (v instanceof ImageView) {
                    ImageView thumb = (ImageView) v;
                    int mode = setBenchMark(thumb, channelName, position);
                    boolean nextAutoscaling;
                    TextView title = holder.itemView.findViewById(R.id.id013d);
                    // The title is hidden only for MODE_MATCH with the HIDDEN_CHANNEL_NAME bit
                    // set.
                    boolean nextTitleGone = mode == MODE_MATCH && (hiddenChannel & HIDDEN_CHANNEL_NAME) != 0;
                    title.setVisibility(nextTitleGone ? View.GONE : View.VISIBLE);
                    nextAutoscaling = !nextTitleGone;
                    TextView desc = holder.itemView.findViewById(R.id.id014b);
                    if (null != desc) {
                        // A description already GONE stays GONE, so this step can hide it but
                        // never bring it back.
                        boolean nextDescGone = (mode == MODE_MATCH && (hiddenChannel & HIDDEN_CHANNEL_EPG) != 0) || (desc.getVisibility() == View.GONE);
                        desc.setVisibility(nextDescGone ? View.GONE : View.VISIBLE);
                        // with a description view present the bounds are always adjusted
                        nextAutoscaling = true;
                    }
                    // MODE_NONE leaves the bounds setting as it was, and MODE_RANDOM always turns
                    // it off.
                    if (MODE_NONE != mode) {
                        thumb.setAdjustViewBounds(nextAutoscaling && MODE_RANDOM != mode);
                    }
                }
            }
            result = true;
        } else if (method(METHOD_SET_TELEVISION).equals(name)) {
            PlayerActivity activity = (com.elrevik.diypi.ui.PlayerActivity) args[0];
            ImageView background = activity.findViewById(android.R.id.icon);
            if (null != background) {
                boolean benchMarkHidden = (hiddenChannel & HIDDEN_PLAYER_BENCH_MARK) != 0;
                if (benchMarkHidden) {
                    background.setVisibility(View.GONE);
                } else {
                    background.setVisibility(View.VISIBLE);
                    // The player screen has no list row, so -1 is passed as the position.
                    setBenchMark(background, activity.title.getText().toString(), -1);
                }
            }
            result = true;
        } else result = super.invoke(name, args);
        return result;
    }
}
