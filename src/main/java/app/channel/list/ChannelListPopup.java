/*
 * Shows a popup listing the channels of one group at a time from a ChannelList, with wrap-around
 * group switching from the arrow buttons or the D-pad left and right keys. The shown group and
 * focused row live in the static fields groupIndex and channelIndex, so all instances share them.
 * Each call to showGroup builds a new adapter and attaches click, focus, long-click and key
 * listeners to it. A handler timer closes the popup after ten idle seconds, and every interaction
 * restarts it. Dismissal resets the selection to the playing channel and tells the player
 * activity. A set of static helpers casts untyped arguments and forwards each call.
 */
package app.channel.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.base.App;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.data.Channel;
import app.channel.data.ChannelGroup;
import app.channel.data.ChannelList;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;
import com.tianwei.diyp.livf.R;

import n.NPStringFog;

import setting.MySettings;

public class ChannelListPopup {
    /**
     * Cast to PlayerActivity.ChannelSelectListener in the dismiss listener, so it must hold that
     * type before the popup is first dismissed.
     */
    public static ItemSelectListener activityListener;
    /**
     * Static, so the shown group index is shared by every instance and survives re-creation.
     */
    public static int groupIndex;
    /**
     * Row index within the shown group; set by showGroup, by focus changes and by wrap-around key
     * handling.
     */
    public static int channelIndex;
    public static int marker = -6797;
    public ChannelAdapter adapter;
    public PopupWindow popup;
    public ItemSelectListener listener;
    /**
     * Created on the first resetDismissTimer call and reused after that, so the handler can remove
     * the pending post.
     */
    public Runnable dismissTask;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * object.
     */
    public Handler handler = new Handler();
    public Context context;
    public ChannelList channelList;
    /**
     * Inflated only to act as the parent view for the first showAtLocation call.
     */
    public View anchorView;
    public View contentView;
    public LinearLayout titleBar;
    public TextView titleView;
    public ImageView prevButton;
    public ImageView nextButton;
    public RVListView listView;

    /**
     * Inflates the views, sizes them from LayoutMetrics, builds the first adapter through
     * restoreSelection, then wires the buttons, scrolling and keys.
     */
    public ChannelListPopup(Context context, ChannelList channelList) {
        this.context = context;
        this.channelList = channelList;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.anchorView = inflater.inflate(R.layout.layout001d, null);
        this.contentView = inflater.inflate(R.layout.layout0020, null);
        this.titleBar = this.contentView.findViewById(R.id.id00b6);
        this.titleView = this.contentView.findViewById(R.id.id013c);
        this.prevButton = this.contentView.findViewById(R.id.id00a5);
        this.nextButton = this.contentView.findViewById(R.id.id00ab);
        this.listView = this.contentView.findViewById(R.id.id00c7);
        // Title text is 10/9 of the list text size, e.g. 36 gives 40 px.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 10 / 9);
        TextView measureView = new TextView(this.context);
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
        // The title bar width is fixed to the measured pixel width of a constant string drawn at
        // the list text size.
        int width = (int)measureView.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", 1927951908L));
        ViewGroup.LayoutParams layoutParams = this.titleBar.getLayoutParams();
        layoutParams.height = LayoutMetrics.itemHeight;
        layoutParams.width = width;
        this.titleBar.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = this.prevButton.getLayoutParams();
        // Arrow buttons are 3/5 of a row height, e.g. 60 gives 36 px.
        layoutParams2.height = LayoutMetrics.itemHeight * 3 / 5;
        this.prevButton.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = this.nextButton.getLayoutParams();
        layoutParams3.height = LayoutMetrics.itemHeight * 3 / 5;
        this.nextButton.setLayoutParams(layoutParams3);
        // Must run before show, because it creates the adapter that the list displays.
        this.restoreSelection();
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChannelListPopup.this.previousGroup();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChannelListPopup.this.nextGroup();
            }
        });
        // Any scroll state change restarts the dismiss timer, so the popup stays open while the
        // user scrolls.
        this.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ChannelListPopup.this.resetDismissTimer();
            }
        });
        this.contentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            ChannelListPopup.this.nextGroup();
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            ChannelListPopup.this.previousGroup();
                            break;
                        }
                    }
                }
                // Returning false leaves the key unconsumed, so other handlers still receive it
                // after the group changes.
                return false;
            }
        });
    }

    // Static helpers that cast their untyped arguments.
    public static void switchChannel(Object activity, int index) {
        ((PlayerActivity) activity).switchChannel(index);
    }

    public static boolean isRememberPlay(Object settings) {
        return ((MySettings) settings).isRememberPlay();
    }

    public static String substring(Object text, int start, int end) {
        return ((String) text).substring(start, end);
    }

    public static boolean canDrawOverlays(Object context) {
        return Settings.canDrawOverlays((Context) context);
    }

    public static int indexOf(Object text, Object part) {
        return ((String) text).indexOf((String) part);
    }

    public static void hidePopup(Object popup) {
        ((MenuPopup) popup).hide();
    }

    public static String getUserAgent(Object settings) {
        return ((MySettings) settings).getUserAgent();
    }

    public static void requestLayout(Object view) {
        ((SurfaceView) view).requestLayout();
    }

    public static Object getSystemService(Object activity, Object name) {
        return ((Activity) activity).getSystemService((String) name);
    }

    public static boolean alwaysTrue() {
        return true;
    }

    // XORs a slice of the array with the key and returns it as a string.
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) (data[offset + index] ^ key);
        }
        return new String(chars);
    }

    public static Channel getCurrentChannel(Object list) {
        return ((ChannelList) list).getCurrentChannel();
    }

    public static void setLayoutParams(Object layout, Object params) {
        ((LinearLayout) layout).setLayoutParams((ViewGroup.LayoutParams) params);
    }

    // Restarts the 10 second timer that closes the popup.
    public final void resetDismissTimer() {
        // Removing the pending post before posting again keeps at most one dismissal scheduled.
        if (dismissTask == null) {
            this.dismissTask = new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            };
        }
        else {
            handler.removeCallbacks(dismissTask);
        }
        handler.postDelayed(this.dismissTask, 10000L);
    }

    /**
     * Adds or removes the row's channel in group 0 and in the saved favourites, flips its flag and
     * refreshes the row, but only when the shown group's password is empty.
     */
    public final void toggleFavorite(int position) {
        ChannelGroup group = channelList.get(groupIndex);
        // "".equals is false for a null password, so a null password also blocks the toggle.
        if ("".equals(group.password)) {
            Channel channel = group.channels.get(position);
            if (MySettings.get().isChannelFavored(channel)) {
                channelList.get(0).channels.remove(channel);
                MySettings.get().setFavoredChannel(channel, false);
                App.toast(channel.name + NPStringFog.decode(new byte[]{}, "", false, true));
            }
            else {
                channelList.get(0).channels.add(channel);
                MySettings.get().setFavoredChannel(channel, true);
                App.toast(channel.name + NPStringFog.decode(new byte[]{}, "", -1.2481172E09F));
            }
            // The flag is inverted rather than read back from settings, so it stays right only
            // while the two already agree.
            channel.favored = !channel.favored;
            if (groupIndex == 0) {
                // the favourites group is shown: its row is gone
                adapter.notifyItemRemoved(position);
            }
            else {
                // Outside group 0 the row stays in place and is only redrawn to show its new
                // state.
                adapter.notifyItemRangeChanged(position, 1);
            }
            resetDismissTimer();
        }
    }

    /**
     * Resets channelIndex to the playing channel when the group is the playing one, or to 0
     * otherwise, then builds a fresh adapter whose listeners capture this group.
     */
    public final void showGroup(final int group) {
        if (group == ChannelList.playingGroup) {
            channelIndex = ChannelList.playingChannel;
        }
        else {
            channelIndex = 0;
        }
        titleView.setText(channelList.get(group).name);
        ChannelGroup channelGroup = channelList.get(group);
        // A group with a password shows a single placeholder entry instead of its channels.
        if (!channelGroup.password.isEmpty()) {
            ChannelGroup placeholderGroup = new ChannelGroup();
            Channel placeholder = new Channel();
            placeholder.name = NPStringFog.decode(new byte[]{}, "", -2.0787037E09F);
            placeholder.url = NPStringFog.decode(new byte[]{}, "", 6960);
            placeholderGroup.channels.add(placeholder);
            adapter = new ChannelAdapter(context, placeholderGroup);
        }
        else {
            adapter = new ChannelAdapter(context, channelGroup);
        }
        listView.setAdapter(adapter);
        // Scrolls so up to four rows sit above the focused one, e.g. channelIndex 10 scrolls to 6
        // and channelIndex 2 scrolls to 0.
        listView.getLayoutManager().scrollToPosition(Math.max(0, channelIndex - 4));
        // Reports the group index captured by this showGroup call, not the current groupIndex,
        // together with the row position.
        adapter.clickListener = (view, position) -> {
            ItemSelectListener listener = this.listener;
            if (listener != null) {
                listener.onItemSelected(group, position);
            }
        };
        // Focus moves update channelIndex and restart the timer, so the popup stays open while the
        // user moves through the list.
        adapter.focusListener = (view, position) -> {
            channelIndex = position;
            listView.scrollToPosition(position);
            resetDismissTimer();
        };
        adapter.longClickListener = (view, position) -> toggleFavorite(position);
        // MENU toggles the favourite, and UP on the first row or DOWN on the last row wraps
        // around. LEFT and RIGHT switch the group; every path returns false.
        adapter.keyListener = (view, keyCode, event, position) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode != KeyEvent.KEYCODE_MENU) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (position == 0) {
                                // With 12 rows, UP on row 0 moves the selection to row 11.
                                channelIndex = adapter.getItemCount() - 1;
                                break;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Checks the position against the size of the real group's channel
                            // list, not against the adapter's item count.
                            if (position == channelList.get(groupIndex).channels.size() - 1) {
                                channelIndex = 0;
                                break;
                            }
                            return false;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            previousGroup();
                            return false;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            nextGroup();
                            return false;
                        default:
                            return false;
                    }
                    // Reached only after a wrap sets channelIndex; the list scrolls to it first,
                    // then the adapter selects it.
                    listView.getLayoutManager().scrollToPosition(channelIndex);
                    adapter.selectItem(channelIndex);
                }
                else {
                    toggleFavorite(position);
                }
            }
            return false;
        };
    }

    public boolean isShowing() {
        // False before the first show, while popup is still null.
        return popup != null && popup.isShowing();
    }

    public final void previousGroup() {
        int index;
        // Wraps backwards, e.g. with 5 groups, index 0 becomes 5 and then 4 after the decrement.
        if ((index = groupIndex) <= 0) {
            index = this.channelList.size();
        }
        groupIndex = --index;
        showGroup(groupIndex);
        this.resetDismissTimer();
    }

    /**
     * Clamps the static ChannelList.playingGroup into range, copies the playing position into
     * groupIndex and channelIndex, and shows that group.
     */
    public void restoreSelection() {
        if (this.channelList != null) {
            if (ChannelList.playingGroup >= this.channelList.size()) {
                if (this.channelList.size() > 1) {
                    // Out of range, e.g. playingGroup 7 with 3 groups becomes 1 with channel 0;
                    // with only one group it becomes 0.
                    ChannelList.playingGroup = 1;
                }
                else {
                    ChannelList.playingGroup = 0;
                }
                ChannelList.playingChannel = 0;
            }
            groupIndex = ChannelList.playingGroup;
            channelIndex = ChannelList.playingChannel;
            this.showGroup(groupIndex);
        }
    }

    public final void nextGroup() {
        int index;
        // Wraps forwards, e.g. group 4 of 5 goes back to 0.
        if ((index = groupIndex + 1) >= channelList.size()) {
            index = 0;
        }
        groupIndex = index;
        showGroup(groupIndex);
        resetDismissTimer();
    }

    /**
     * The first call creates the window and shows it with anchorView as the parent; later calls
     * reuse the window and pass contentView.
     */
    public void show() {
        View view;
        if (this.popup != null) {
            view = this.contentView;
        }
        else {
            // Content-width, full-height window; with START gravity and zero offsets it sits on
            // the left edge.
            this.popup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable so the window receives D-pad keys; outside touches dismiss it, and
            // clipping is off so it can extend past the screen bounds.
            this.popup.setFocusable(true);
            this.popup.setOutsideTouchable(true);
            this.popup.setClippingEnabled(false);
            this.popup.update();
            this.popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    // Cancels the pending timer, returns the selection to the playing channel,
                    // then tells the activity held by activityListener.
                    handler.removeCallbacks(dismissTask);
                    ChannelListPopup.this.restoreSelection();
                    PlayerActivity.onChannelListDismissed(((PlayerActivity.ChannelSelectListener) activityListener).activity);
                }
            });
            view = this.anchorView;
        }
        popup.showAtLocation(view, Gravity.START, 0, 0);
        // Every show starts a fresh ten-second window.
        this.resetDismissTimer();
    }

    public interface ItemSelectListener {
        /**
         * Receives the group index and the row position within that group.
         */
        void onItemSelected(int group, int position);
    }
}
