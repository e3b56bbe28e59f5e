/*
 * Static entry points that pass channel-list item updates and player-screen setup to the shared
 * Diyp from OkDiyp.getDiyp(). Both item variants read the Channel at the adapter position and
 * forward it together with the view holder.
 */
package com.player.diyp2021.hotfix;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.list.ChannelAdapter;
import app.channel.list.ChannelAdapter2;

import com.elrevik.diypi.ui.PlayerActivity;
import com.player.diyp2021.OkDiyp;

public class TelecastHotfix {
    /*
     update channel item
     */
    public static void w0UpdateItem(ChannelAdapter adapter, final RecyclerView.ViewHolder vh, int pos) {
        Channel channel = adapter.channels.channels.get(pos);
        OkDiyp.getDiyp().updateTelecast(channel,vh,pos);
    }

    /**
     * Has no body, so calls to it do nothing.
     */
    public static void updateViewHolder(RecyclerView.ViewHolder vh) {
    }

    public static void setTelevisionInfo(Activity activity) {
        // Activities other than PlayerActivity are ignored.
        if (activity instanceof PlayerActivity) {
            PlayerActivity pa = (PlayerActivity) activity;
            OkDiyp.getDiyp().setTelevisionInfo(pa);
        }
    }



    public static void x0UpdateItem(ChannelAdapter2 adapter, final RecyclerView.ViewHolder vh, int pos) {


        // Reads from adapter.channelGroup, whereas w0UpdateItem reads adapter.channels.channels.
        Channel channel = adapter.channelGroup.channels.get(pos);
        OkDiyp.getDiyp().updateTelecast(channel,vh,pos);
    }

}
