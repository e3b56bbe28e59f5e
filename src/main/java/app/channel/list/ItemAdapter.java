/*
 * Shows the entries of one settings menu Group as a RecyclerView list and marks the entry that
 * matches the stored setting. onBindViewHolder sets each row's title and calls
 * DanyProxy.displayMenu. It then turns the group's type string into a kind number, and each kind
 * says how a row is compared with MySettings, ChannelList.selectedIndex or the URL lists held in
 * SettingsMenu. A matching row gets its title wrapped in decoded prefix and suffix text and a
 * highlight color. SettingsMenu.focusColumn and itemIndex then decide the focused row's
 * background, and clicks go to the optional ItemSelectListener with the row position.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.ChannelList;

import com.player.diyp2021.DanyProxy;
import com.tianwei.diyp.livf.R;

import n.NPStringFog;

import setting.MySettings;

public class ItemAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * items supplies one title per row; type picks the comparison rule applied to every row.
     */
    public Group menuData;
    /**
     * May be null, in which case clicks are ignored.
     */
    public ItemSelectListener clickListener;

    public ItemAdapter(Context context, Group data) {
        this.context = context;
        this.menuData = data;
    }


    @Override
    public int getItemCount() {
        return menuData.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so that MenuHolder can read and resize the root view's
        // layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.app_name, parent, false);
        return new MenuHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        MenuHolder holder = (MenuHolder) h;
        String title = menuData.items.get(position);
        holder.titleText.setText(title);

        // Called before the selection logic, so the text, colors and background set below are
        // applied after whatever it changes.
        DanyProxy.displayMenu(this, holder, position);

        String type = menuData.type;
        int kind;
        // A string switch in hashCode form: the hash narrows the type to one candidate and equals
        // confirms it, since different strings can share a hash. An unmatched type gives -1, which
        // leaves no row marked.
        switch (type.hashCode()) {
            case 67316076:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", 558061939L)) ? 10 : -1;
                break;
            case 635630334:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", 18410)) ? 9 : -1;
                break;
            case 660855327:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", true, false)) ? 5 : -1;
                break;
            case 810714924:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", 20755)) ? 7 : -1;
                break;
            case 928183580:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", -23070)) ? 6 : -1;
                break;
            case 932176382:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", true)) ? 1 : -1;
                break;
            case 1002688128:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", true)) ? 8 : -1;
                break;
            case 1002714896:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", -1.07142957E09F)) ? 0 : -1;
                break;
            case 1081946996:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", -24366)) ? 2 : -1;
                break;
            case 1105199167:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", false, true)) ? 3 : -1;
                break;
            case 1200063975:
                kind = type.equals(NPStringFog.decode(new byte[]{}, "", true, true)) ? 4 : -1;
                break;
            default:
                kind = -1;
                break;
        }

        // null leaves the text color alone; otherwise tells whether this item is the current choice
        Boolean selected = null;
        // Kinds 1, 2, 3 and 5 mark the row whose position equals a stored index, e.g. a stored
        // screen scale of 2 marks the third row. Kinds 7 and 9 map single titles to boolean
        // switches, and kinds 8 and 10 compare a row with a URL's position in a list.
        switch (kind){
            case 0:
                selected = position== ChannelList.selectedIndex;
                break;
            case 1:
                selected = position==MySettings.get().getScreenScale();
                break;
            case 2:
                selected = position==MySettings.get().getMediaCodec();
                break;
            case 3:
                selected = position==MySettings.get().getTimeOut();
                break;
            case 4:
                // Kind 4 leaves selected null, so the color block below skips it and the gray or
                // white set here stays unless the focus check overrides it.
                if(MySettings.get().isCategoryHide(title)){
                    holder.titleText.setTextColor(Color.GRAY);
                    holder.titleText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.titleText.getPaint().setAntiAlias(true);
                }else{
                    holder.titleText.setTextColor(Color.WHITE);
                    // Masks the strike-through flag back off, needed because a recycled view may
                    // still carry it from a hidden category.
                    holder.titleText.getPaint().setFlags(holder.titleText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    holder.titleText.getPaint().setAntiAlias(true);
                }
                break;
            case 5:
                selected = position==MySettings.get().getChannelListStyle();
                break;
            case 6:
                // Compares by substring, so several titles can be marked at once when each
                // contains the province text.
                selected = title.contains(MySettings.get().getProvince());
                break;
            case 7:
                // A title matching none of these comparisons leaves selected null, so its color is
                // left alone.
                if(title.equals(NPStringFog.decode(new byte[]{}, "", -4.0037548E07)))
                    selected = MySettings.get().isShowTime();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -1.517822845E09)))
                    selected = MySettings.get().isShowNetSpeed();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -23366)))
                    selected = MySettings.get().isEyeProtectMode();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", true, false)))
                    selected = MySettings.get().isEpg();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -1.8211598E09F)))
                    selected = MySettings.get().isChannelNumHide();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", 736636157L)))
                    selected = MySettings.get().isShiJiListStyle();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", true, true)))
                    selected = MySettings.get().isShowEpgList();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", true)))
                    selected = MySettings.get().isShowback();
                break;
            case 8:
                // indexOf gives -1 when the stored URL is not in channelUrls, so no position
                // matches and every row stays unmarked.
                if(title.contains(NPStringFog.decode(new byte[]{}, "", true)))
                    selected = SettingsMenu.channelUrls.indexOf(MySettings.get().getSourceUrl())==position;
                else if(title.contains(NPStringFog.decode(new byte[]{}, "", false, true)))
                    selected = SettingsMenu.channelUrls.indexOf(MySettings.get().getChannelUrl())==position;
                break;
            case 9:
                if(title.equals(NPStringFog.decode(new byte[]{}, "", -1.0014314E08F)))
                    selected = MySettings.get().isQuickExitStyle();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", 2.749293E07F)))
                    selected = MySettings.get().isUseP2P();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -215298373L)))
                    selected = MySettings.get().isUseWebDiy();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -1.2924471E09F)))
                    selected = MySettings.get().isRememberPlay();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", 580714292L)))
                    selected = MySettings.get().isRememberURLIndex();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -29552)))
                    selected = MySettings.get().isSwitchChannelInAll();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -2.0116493E09F)))
                    selected = MySettings.get().isReverseSwitchStyle();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", -1663122669L)))
                    selected = MySettings.get().isStartAtPowerOn();
                else if(title.equals(NPStringFog.decode(new byte[]{}, "", true)))
                    selected = MySettings.get().isShowSeekBack();
                break;
            case 10:
                // The same rule against backupUrls, using the stored channel URL.
                selected = SettingsMenu.backupUrls.indexOf(MySettings.get().getChannelUrl())==position;
                break;
        }

        if (selected != null) {
            if (selected) {
                // The title was reset from items above, so this wrapping never stacks up on a
                // recycled row.
                holder.titleText.setText(NPStringFog.decode(new byte[]{}, "", -1.424279349E09)+title
                        +NPStringFog.decode(new byte[]{}, "", -10387));
                holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color0047));
            } else {
                holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color004b));
            }
        }

        // While column 0 has focus, the focused row gets the highlight drawable and color004b,
        // replacing the selected color0047 on that row; otherwise every background is transparent.
        if (SettingsMenu.focusColumn==0) {
            if (SettingsMenu.itemIndex==position) {
                holder.itemView.setBackground(ContextCompat.getDrawable(context,R.drawable.draw0063));
                holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.color004b));
            }
            else
                holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else
            holder.itemView.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // The lambda captures the position at bind time, and the click is passed on only when a
        // listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemSelected(position);
            }
        });
    }


    public static class MenuHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public MenuHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.id014f);
            // Text size and row height come from LayoutMetrics once per inflated view, not on each
            // bind.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = LayoutMetrics.itemHeight;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
