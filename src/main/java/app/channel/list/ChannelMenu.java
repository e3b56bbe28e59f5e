/*
 * Builds and drives a pop-up channel menu for a player screen, with four side-by-side columns:
 * channel groups, the channels of one group, a list of days, and that day's programmes. The
 * constructor inflates the views, sizes the columns from measured text widths and wires key and
 * click listeners, then restoreState picks the starting group and channel and fills the lists
 * through refreshChannels. D-pad keys move a shared focusLevel (0 groups, 1 channels, 2 days, 3
 * programmes) and the static indexes, and a key release refreshes the dependent column. Centre or
 * Enter runs a 100 ms polling task that separates a tap (play, replay or book) from a hold (toggle
 * favourite). Any key press restarts a ten-second timer that dismisses the popup, and dismissal
 * restores state and reports back to the player activity.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.base.App;

import app.channel.data.Channel;
import app.channel.data.ChannelGroup;
import app.channel.data.ChannelList;
import app.channel.data.ProgramList;

import app.channel.util.AppStats;

import com.player.activity.PlayerActivity;
import com.player.views.RVListView;
import com.tianwei.diyp.livf.R;

import java.util.ArrayList;

import n.NPStringFog;

import setting.MySettings;

/**
 * The selection state lives in static fields, so it survives between menu instances and is read by
 * any instance that restoreState or show touches.
 */
public class ChannelMenu {

    public static PlayerCallback callback;       // 由 PlayerActivity 的内部类实现的回调
    /**
     * Which column has key focus: 0 groups, 1 channels, 2 days, 3 programmes; show sets -1 when
     * autoFocus is false, which none of the key branches handle, so arrows do nothing until focus
     * is set again.
     */
    public static int focusLevel = 1;
    /**
     * Index into groups; restoreState overwrites it from ChannelList.playingGroup before the menu
     * is first used.
     */
    public static int groupIndex = 1;
    public static int channelIndex = 0;          // 选中的频道
    /**
     * Day index in a channel's programLists; 6 is treated as the current day, the DOWN key caps it
     * at 8, and values below 6 count as past days that can be replayed.
     */
    public static int itemIndex = 6;          // 选中的列表
    public static int partIndex = 0;          // 选中的集数
    /**
     * Day and programme chosen for the last replay; restoreState and refreshEpisodes reuse them so
     * reopening the menu lands on what is being replayed.
     */
    public static int savedItemIndex = 6;
    public static int savedPartIndex = 0;

    /**
     * Expects ctx to be the PlayerActivity; any other object throws ClassCastException.
     */
    public static void closeActivity(Object ctx) {
        ((PlayerActivity) ctx).finishPlayer();
    }

    public Context context;
    public View contentView;

    /* ---------------- 业务字段 ---------------- */
    public ChannelList groups;
    /**
     * Set by refreshChannels from groups.get(groupIndex), then replaced in restoreState with the
     * list's own current group.
     */
    public ChannelGroup currentGroup;
    public ProgramList currentItem;
    public SelectListener selectListener; // 频道被选中

    /**
     * When true, show gives focus to the channel column; when false focusLevel becomes -1.
     */
    public boolean autoFocus = true;


    /* ---------------- 子 View ---------------- */
    public RVListView groupList, channelList, episodeList, detailList;
    /**
     * popupView is the view shown inside the PopupWindow and holds every child looked up below;
     * contentView is only used as the anchor on the first show.
     */
    public View popupView, optionsPanel, backButton;
    public TextView groupTitle, channelTitle, partTitle, episodeTitle, emptyText;
    public ImageView leftArrow, rightArrow;
    public LinearLayout listContainer, hintContainer;

    /**
     * Rebuilt by refreshChannels every time the group changes, so listeners set on an older
     * channelAdapter2 are lost.
     */
    public ChannelGroupAdapter groupAdapter;
    public ChannelAdapter2 channelAdapter2;

    public ProgramAdapter partAdapter;
    public WeekAdapter detailAdapter;

    public PopupWindow popup;

    /**
     * Handler created on the constructing thread; both the hold-detection task and the
     * auto-dismiss task are posted here.
     */
    public Handler handler = new Handler();
    public Runnable dismissTask;

    /**
     * The column width setup must run before restoreState, since restoreState needs the adapters
     * and list views found here.
     */
    public ChannelMenu(Context context, ChannelList list) {
        groups = list;
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        contentView = li.inflate(R.layout.layout001d, null);
        popupView = li.inflate(R.layout.layout001f, null);

        /* 让 popupView 提供衍生 View */
        groupList = popupView.findViewById(R.id.id00ca);
        // All views come from popupView; contentView is inflated but never searched.
        channelList = popupView.findViewById(R.id.id00cb);
        episodeList = popupView.findViewById(R.id.id00c8);
        detailList = popupView.findViewById(R.id.id00c9);
        optionsPanel = popupView.findViewById(R.id.id00bb);
        backButton = popupView.findViewById(R.id.id00b9);

        groupTitle = popupView.findViewById(R.id.id0156);
        channelTitle = popupView.findViewById(R.id.id0157);
        partTitle = popupView.findViewById(R.id.id0150);
        episodeTitle = popupView.findViewById(R.id.id0151);
        emptyText = popupView.findViewById(R.id.id0148);
        leftArrow = popupView.findViewById(R.id.id00a4);
        rightArrow = popupView.findViewById(R.id.id0166);
        listContainer = popupView.findViewById(R.id.id00c4);
        hintContainer = popupView.findViewById(R.id.id00c3);

        /* 以文字宽度动态计算列宽 */
        TextView tmp = new TextView(context);
        // A throwaway TextView at the shared text size is used only to measure strings, so each
        // column is as wide as its sample text in the current font.
        tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
        int w1 = (int) tmp.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", 8.529339E08F));
        int w2 = (int) tmp.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", true));
        int w3 = (int) tmp.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", true, true));
        int w4 = (int) tmp.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", 19431));
        int w5 = (int) tmp.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", -17007));
        // w1 sizes the group column, w2 the channel column, w5 the day column, w3 both the
        // programme list and the empty-text view that replaces it, and w4 the list container.
        ViewGroup.LayoutParams l;
        l = groupList.getLayoutParams();
        l.width = w1;
        groupList.setLayoutParams(l);

        l = channelList.getLayoutParams();
        l.width = w2;
        channelList.setLayoutParams(l);

        l = detailList.getLayoutParams();
        l.width = w5;
        detailList.setLayoutParams(l);

        l = episodeList.getLayoutParams();
        l.width = w3;
        episodeList.setLayoutParams(l);

        l = emptyText.getLayoutParams();
        l.width = w3;
        emptyText.setLayoutParams(l);

        l = listContainer.getLayoutParams();
        l.width = w4;
        listContainer.setLayoutParams(l);

        // The two arrows share the container width, each taking half of w4; for w4 = 201 each gets
        // 100 because of integer division.
        l = leftArrow.getLayoutParams();
        l.width = w4 / 2;
        leftArrow.setLayoutParams(l);

        l = rightArrow.getLayoutParams();
        l.width = w4 / 2;
        rightArrow.setLayoutParams(l);

        // Column titles are four fifths of the list text size, so a text size of 30 gives titles
        // of 24.
        groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 4 / 5);
        channelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 4 / 5);
        partTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 4 / 5);
        episodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 4 / 5);

        /* ---------------- 初始化适配器 ---------------- */
        detailAdapter = new WeekAdapter(context);
        // Touching a day selects it, redraws every day row to move the highlight, and reloads the
        // programme list for that day.
        detailList.setAdapter(detailAdapter);
        detailAdapter.listener = pos -> {
            itemIndex = pos;
            detailAdapter.notifyDataSetChanged();
            refreshEpisodes();
        };

        /* ---------------- 恢复状态并刷新列表 ---------------- */
        restoreState(); // 这里面会调用 refreshChannels

        /* ---------------- 键盘监听 ---------------- */
        holdElapsed = 0;
        // Runs every 100 ms while Centre or Enter is held; the counter check comes before the
        // release check, so after enough ticks a hold always wins even if release is pending.
        repeatTask = () -> {
            holdElapsed += 100;
            // Traced: the first run happens at once with 100, later runs add 100 every 100 ms, so
            // the seventh run, about 600 ms after the press, sees 700 and counts as a hold; a
            // release seen earlier is handled as a tap.
            if (holdElapsed > 600) { // 长按 0.6-0.7s
                holdElapsed = 0;
                handler.removeCallbacks(repeatTask);
                if (focusLevel == 1) {
                    toggleFavorite(channelIndex);
                }
            } else if (!keyHeld) {
                holdElapsed = 0;
                handler.removeCallbacks(repeatTask);
                if (callback != null) {
                    PlayerActivity.MenuCallback menuCallback = (PlayerActivity.MenuCallback) callback;
                    if (focusLevel == 1) {
                        menuCallback.playChannel(groupIndex, channelIndex);
                    } else if (focusLevel == 3) {
                        // For the current day the programme is compared with the one airing now:
                        // the same index plays the live channel, an earlier index replays it, and
                        // a later one falls through to booking.
                        if (itemIndex == 6) { //如果是当天列表
                            int target = groups.get(groupIndex).channels.get(channelIndex).programLists.get(itemIndex).getCurrentIndex();
                            if (partIndex == target) {
                                // 当前节目直接播放频道
                                menuCallback.playChannel(groupIndex, channelIndex);
                                return;
                            }
                            if (partIndex < target) {
                                savedItemIndex = itemIndex;
                                savedPartIndex = partIndex;
                                menuCallback.playBack(groupIndex, channelIndex, itemIndex, partIndex);
                                return;
                            }
                        } else {
                            // Days 7 and 8 skip this branch and go straight to booking below.
                            if (itemIndex < 6) {
                                savedItemIndex = itemIndex;
                                savedPartIndex = partIndex;
                                menuCallback.playBack(groupIndex, channelIndex, itemIndex, partIndex);
                                return;
                            }
                        }
                        // Booking redraws the programme row whose index comes from the setting,
                        // asks the callback to book, then redraws the selected row so both
                        // highlights reflect the new state.
                        MySettings s = MySettings.get();
                        partAdapter.updateItem(s.getAppointment(4));
                        menuCallback.bookProgram(groupIndex, channelIndex, itemIndex, partIndex);
                        partAdapter.updateItem(partIndex);
                    }
                }
            } else {
                handler.postDelayed(repeatTask, 100);
            }
        };
        // Key handling only on popupView; returning true consumes the key so the player underneath
        // never sees arrows, Menu, Centre or Enter while the popup has focus.
        popupView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Every key press, handled or not, pushes the ten-second auto-dismiss back.
                scheduleDismiss();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left moves focus one column back; updateItem on the old and new rows
                        // redraws both so the highlight follows focus.
                        if (focusLevel == 3) {
                            focusLevel--;
                            detailAdapter.updateItem(itemIndex);
                            partAdapter.updateItem(partIndex);
                        } else if (focusLevel == 2) {
                            focusLevel--;
                            channelAdapter2.updateItem(channelIndex);
                            detailAdapter.updateItem(itemIndex);
                            channelList.selectItem(channelIndex);
                            selectListener.onSelect(groupIndex, channelIndex);
                        } else if (focusLevel == 1) {
                            if (optionsPanel.isShown()) {
                                showLists();
                            } else {
                                focusLevel--;
                                channelAdapter2.updateItem(channelIndex);
                                groupAdapter.updateItem(groupIndex);
                                groupList.selectItem(groupIndex);
                            }
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Right from the group column is refused for an empty group, so focus
                        // never reaches a channel list with nothing to select.
                        if (focusLevel == 0) {
                            // 如果分组是空的那就跳过
                            if (groups.get(groupIndex).channels.size() == 0) {
                                return true;
                            }
                            focusLevel++;
                            // channelIndex can be -1 (group not playing) or stale from another
                            // group, so it is reset to the first channel.
                            if (channelIndex < 0 || channelIndex >= groups.get(groupIndex).channels.size()) {
                                channelIndex = 0;
                            }
                            groupAdapter.updateItem(groupIndex);
                            channelAdapter2.updateItem(channelIndex);
                            channelList.selectItem(channelIndex);
                            selectListener.onSelect(groupIndex, channelIndex);
                        } else if (focusLevel == 1) {
                            // Right from channels first opens the options panel; with the showback
                            // setting a second Right moves focus into the day column, without it
                            // focus stays on channels and the group list stays visible.
                            MySettings s = MySettings.get();
                            if (s.isShowback()) {
                                if (!optionsPanel.isShown()) {
                                    refreshEpisodes();
                                    optionsPanel.setVisibility(View.VISIBLE);
                                    hintContainer.setVisibility(View.VISIBLE);
                                    listContainer.setVisibility(View.GONE);
                                    groupList.setVisibility(View.GONE);
                                } else {
                                    focusLevel++;
                                    channelAdapter2.updateItem(channelIndex);
                                    detailAdapter.updateItem(itemIndex);
                                }
                            } else {
                                refreshEpisodes();
                                optionsPanel.setVisibility(View.VISIBLE);
                                hintContainer.setVisibility(View.GONE);
                                listContainer.setVisibility(View.GONE);
                                groupList.setVisibility(View.VISIBLE);
                            }
                        } else if (focusLevel == 2) {
                            // Entering the programme column needs at least nine day lists,
                            // matching the day indexes 0 to 8 the Down key allows.
                            if (groups.get(groupIndex).channels.get(channelIndex).programLists.size() >= 9) {
                                focusLevel++;
                                detailAdapter.updateItem(itemIndex);
                                partAdapter.updateItem(partIndex);
                                episodeList.selectItem(partIndex);
                                if (partIndex == 0) {
                                    episodeList.getLayoutManager().scrollToPosition(0);
                                }
                            }
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (focusLevel == 0) {
                            if (groupIndex > 0) {
                                groupIndex--;
                                groupAdapter.updateItem(groupIndex + 1);
                                groupAdapter.updateItem(groupIndex);
                                groupList.selectItem(groupIndex);
                            }
                        } else if (focusLevel == 1) {
                            if (channelIndex > 0) {  //普通频道
                                channelIndex--;
                                channelAdapter2.updateItem(channelIndex + 1);
                                channelAdapter2.updateItem(channelIndex);
                                channelList.selectItem(channelIndex);
                            } else {  //第一个频道就循环到最后
                                // Up on the first channel wraps to the last; scrollToPosition is
                                // used here instead of selectItem, and the last-row redraw comes
                                // after clearing row 0.
                                channelIndex = groups.get(groupIndex).channels.size() - 1;
                                channelAdapter2.updateItem(0);
                                channelAdapter2.updateItem(channelIndex);
                                channelList.getLayoutManager().scrollToPosition(channelIndex);
                            }
                            selectListener.onSelect(groupIndex, channelIndex);
                        } else if (focusLevel == 2) {
                            if (itemIndex > 0) {
                                itemIndex--;
                                detailAdapter.updateItem(itemIndex + 1);
                                detailAdapter.updateItem(itemIndex);
                            }
                        } else if (focusLevel == 3) {
                            if (partIndex > 0) {
                                partIndex--;
                                partAdapter.updateItem(partIndex + 1);
                                partAdapter.updateItem(partIndex);
                                episodeList.selectItem(partIndex);
                            }
                        }
                        return true;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (focusLevel == 0) {
                            if (groupIndex < groups.size() - 1) {
                                groupIndex++;
                                groupAdapter.updateItem(groupIndex - 1);
                                groupAdapter.updateItem(groupIndex);
                                groupList.selectItem(groupIndex);
                            }
                        } else if (focusLevel == 1) {
                            if (channelIndex < groups.get(groupIndex).channels.size() - 1) {
                                channelIndex++;
                                channelAdapter2.updateItem(channelIndex - 1);
                                channelAdapter2.updateItem(channelIndex);
                                channelList.selectItem(channelIndex);
                            } else {
                                // Down on the last channel wraps to the first, clearing the
                                // highlight on the last row.
                                channelIndex = 0;
                                channelAdapter2.updateItem(groups.get(groupIndex).channels.size() - 1);
                                channelAdapter2.updateItem(channelIndex);
                                channelList.getLayoutManager().scrollToPosition(0);
                            }
                            selectListener.onSelect(groupIndex, channelIndex);
                        } else if (focusLevel == 2) {
                            // Day index stops at 8 and at 0 on Up; no wrap in this column.
                            if (itemIndex < 8) {
                                itemIndex++;
                                detailAdapter.updateItem(itemIndex - 1);
                                detailAdapter.updateItem(itemIndex);
                            }
                        } else if (focusLevel == 3) {
                            // Programme index is bounded by the selected day's list size, so Down
                            // on the last programme does nothing.
                            if (partIndex < groups.get(groupIndex).channels.get(channelIndex).programLists.get(itemIndex).size() - 1) {
                                partIndex++;
                                partAdapter.updateItem(partIndex - 1);
                                partAdapter.updateItem(partIndex);
                                episodeList.selectItem(partIndex);
                            }
                        }
                        return true;
                    // Menu toggles the favourite of the focused channel, the same action as a
                    // hold.
                    case KeyEvent.KEYCODE_MENU:
                        if (focusLevel == 1) {
                            toggleFavorite(channelIndex);
                        }
                        return true;
                    // Centre and Enter only start the polling task on the first down event; key
                    // repeats while held are ignored because keyHeld is already true.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (!keyHeld) {
                            keyHeld = true;
                            handler.post(repeatTask);
                        }
                        return true;
                    case KeyEvent.KEYCODE_ENTER: {
                        if (!keyHeld) {
                            keyHeld = true;
                            handler.post(repeatTask);
                        }
                        return true;
                    }

                }

            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Work that reloads a column is deferred to key release, so holding an arrow moves
                // the highlight quickly and reloads only once at the end.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (focusLevel == 0) {
                        refreshChannels();
                    } else if (focusLevel >= 1 && focusLevel <= 2) {
                        // On channels the day goes back to 6 unless this is the playing channel
                        // and a replay is running, in which case the saved replay day is kept.
                        if (focusLevel == 1) {
                            if (channelIndex != ChannelList.playingChannel) {
                                itemIndex = 6;
                            } else {
                                itemIndex = savedItemIndex;
                            }
                        }
                        if (focusLevel == 1 && !ChannelList.isPlayback) {
                            itemIndex = 6;
                        }
                        detailAdapter.notifyDataSetChanged();
                        refreshEpisodes();
                    }
                    return true;
                }
                //确定键 或 回车
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    keyHeld = false;
                    return true;
                }
            }
            return false;

        });

        // Touch equivalent of pressing Right in the channel column with showback on: show the
        // options panel and hint, hide the lists.
        listContainer.setOnClickListener(v -> {
            refreshEpisodes();
            optionsPanel.setVisibility(View.VISIBLE);
            hintContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
        });

        hintContainer.setOnClickListener(new HintClickListener(this));

        groupList.setItemListener(new GroupListListener(this));

        channelList.setItemListener(new ChannelListListener(this));

        episodeList.setItemListener(new EpisodeListListener(this));
    }

    /* ---------------- 节目选择事件 ---------------- */

    public void refreshEpisodes() {
        // A negative channelIndex means the group shown is not the playing one and no channel is
        // picked yet, so only a message is shown.
        int channelIdx = channelIndex;
        if (channelIdx < 0) {
            episodeList.setVisibility(View.GONE);
            emptyText.setText(NPStringFog.decode(new byte[]{}, "", true, false));
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<ChannelGroup> groups = this.groups; //这里 groups 是内存里的 ChannelList 对象
        int g = this.groupIndex;//当前的分组id
        int item = this.itemIndex;
        // All three indexes are bounds-checked before use; if any is out of range the programme
        // list is hidden and a message shown instead.
        if (g < groups.size() && channelIdx < groups.get(g).channels.size() &&
                groups.get(g).channels.get(channelIdx).programLists.size() > item) {
            currentItem = groups.get(g).channels.get(channelIdx).programLists.get(item);
            // Only the first URL of the channel decides whether its programmes can be replayed;
            // the flag is set but never cleared here.
            if (AppStats.isReplaySupported(groups.get(groupIndex).channels.get(channelIndex).urls.get(0))) {
                currentItem.replayable = true;
            }
            // Fewer than seven day lists is treated as no guide data and shows a message instead
            // of programmes.
            if (groups.get(groupIndex).channels.get(channelIndex).programLists.size() < 7) {
                episodeList.setVisibility(View.GONE);
                emptyText.setText(NPStringFog.decode(new byte[]{}, "", -9826));
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            if (episodeList.getVisibility() != View.VISIBLE) {
                episodeList.setVisibility(View.VISIBLE);
            }
            emptyText.setVisibility(View.GONE);
            detailAdapter.notifyDataSetChanged();
            // A new adapter is built each time, so the programme list always reflects the current
            // channel.
            partAdapter = new ProgramAdapter(context, groups.get(groupIndex).channels.get(channelIndex));
            episodeList.setAdapter(partAdapter);
            // With a replay running and the day equal to the saved day, the saved programme is
            // reselected; otherwise the current day starts on the programme airing now and any
            // other day on its first programme.
            if (itemIndex == 6) {//当天列表
                if (ChannelList.isPlayback && itemIndex == savedItemIndex) {
                    partIndex = savedPartIndex;
                } else {
                    partIndex = currentItem.getCurrentIndex();//当前正在播放的节目
                }
            } else {
                if (ChannelList.isPlayback && itemIndex == savedItemIndex) {
                    partIndex = savedPartIndex;
                } else {
                    partIndex = 0;
                }
            }
            // Scrolls so the selected programme sits mid-screen: with partIndex 10 and 9 visible
            // rows the list starts at 10 - 4 = 6; near the top it is clamped to 0.
            int offset = Math.max(0, partIndex - LayoutMetrics.visibleRows / 2);
            episodeList.getLayoutManager().scrollToPosition(offset);

        } else {
            episodeList.setVisibility(View.GONE);
            emptyText.setText(NPStringFog.decode(new byte[]{}, "", 1498413708L));
            emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
    }

    /* ---------------- 频道选择事件 ---------------- */
    public boolean keyHeld;
    /**
     * Counted by repeatTask in 100 ms steps and reset to 0 whenever it ends a tap or a hold.
     */
    public int holdElapsed;      // 已累计按住毫秒
    public Runnable repeatTask;  // 100ms 周期触发

    public void refreshChannels() {
        // The playing channel is preselected only in the playing group; other groups start with no
        // channel (-1).
        channelIndex = groupIndex == ChannelList.playingGroup ? ChannelList.playingChannel : -1;
        currentGroup = groups.get(groupIndex);
        // A group with a non-empty password is not listed; the adapter gets a one-entry
        // placeholder group instead of its real channels.
        if (currentGroup.password.isEmpty()) {
            channelAdapter2 = new ChannelAdapter2(context, currentGroup);
        } else {
            ChannelGroup g = new ChannelGroup();
            Channel c = new Channel();
            c.name = NPStringFog.decode(new byte[]{}, "", 14895);
            c.number = NPStringFog.decode(new byte[]{}, "", true, false);
            g.channels.add(c);
            channelAdapter2 = new ChannelAdapter2(context, g);
        }

        channelList.setAdapter(channelAdapter2);
        // Puts the selected channel about four rows from the top: channel 10 scrolls to 6, and -1
        // or small indexes scroll to 0.
        int offset = Math.max(0, channelIndex - 4);
        channelList.getLayoutManager().scrollToPosition(offset);
        channelAdapter2.longClickListener = position -> toggleFavorite(position);


    }


    /* ---------------- 收藏事件 ---------------- */
    public final void toggleFavorite(int channelIndex) {
        // The parameter shadows the static channelIndex; the static one is named with the class
        // prefix below. Group 0 holds the favourites, and channels in password-protected groups
        // are never toggled.
        ChannelGroup g = groups.get(groupIndex);
        if ("".equals(g.password)) {
            Channel c = g.channels.get(channelIndex);
            if (MySettings.get().isChannelFavored(c)) {
                groups.get(0).channels.remove(c);
                MySettings.get().setFavoredChannel(c, false);
                App.toast(c.name + NPStringFog.decode(new byte[]{}, "", -1172058240L));
            } else {
                groups.get(0).channels.add(c);
                MySettings.get().setFavoredChannel(c, true);
                App.toast(c.name + NPStringFog.decode(new byte[]{}, "", 2.93725554E08));
            }
            // Flips the in-memory flag after the setting has been written, so both change
            // together.
            c.favored = !c.favored;
            // In the favourites group the toggled channel is removed from this same list, so the
            // row is removed and the selection pulled back inside the shorter list; for example,
            // removing the last of 5 channels moves the selection from 4 to 3.
            if (groupIndex == 0) { // 收藏分组里取消收藏：该行已移除
                channelAdapter2.notifyItemRemoved(channelIndex);
                if (ChannelMenu.channelIndex >= g.channels.size()) {
                    ChannelMenu.channelIndex = g.channels.size() - 1;
                }
                // After removing the last favourite, focus moves to the group column since no
                // channel rows remain.
                if (g.channels.isEmpty()) { // 空分组：焦点回到分组列
                    focusLevel = 0;
                    groupAdapter.updateItem(groupIndex);
                }
            } else {
                channelAdapter2.notifyItemRangeChanged(channelIndex, 1);
            }
        }

    }

    /* ---------------- 公共方法 ---------------- */
    public void showLists() {
        // Normal layout: group and channel lists visible, options panel and its hint hidden.
        listContainer.setVisibility(View.VISIBLE);
        groupList.setVisibility(View.VISIBLE);
        optionsPanel.setVisibility(View.GONE);
        hintContainer.setVisibility(View.GONE);
    }

    /* ---------------- 显示/隐藏 ---------------- */
    public final void scheduleDismiss() {
        // The task is created once and then reused, so removeCallbacks can cancel the pending
        // dismiss before reposting it with a fresh ten-second delay.
        if (dismissTask == null) {
            dismissTask = () -> popup.dismiss();
        } else {
            handler.removeCallbacks(dismissTask);
        }
        handler.postDelayed(dismissTask, 10_000);
    }

    /**
     * False before the first show, because the PopupWindow is created lazily there.
     */
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * 恢复到 “刚进来” 的状态：
     * 1. 重置 groupIndex/channelIndex/itemIndex/partIndex
     * 2. 重新设置适配器和列表显示。
     */
    public void restoreState() {
        // Any exception during restore is printed and swallowed, leaving the menu as far as it
        // got.
        try {
            if (groups == null) return;
            // A saved playing group outside the list is reset to group 1 if more than one group
            // exists, otherwise group 0, and to its first channel.
            if (ChannelList.playingGroup >= groups.size()) {//ChannelList 里记录的分组
                if (groups.size() > 1) {
                    ChannelList.playingGroup = 1;
                } else {
                    ChannelList.playingGroup = 0;
                }
                ChannelList.playingChannel = 0;
            }

            // Restore always puts focus on channels and the selection on what is playing, with the
            // last replay day and programme.
            focusLevel = 1;
            groupIndex = ChannelList.playingGroup;
            channelIndex = ChannelList.playingChannel;
            itemIndex = savedItemIndex;
            partIndex = savedPartIndex;
            currentGroup = groups.getCurrentGroup();
            currentItem = groups.getCurrentProgramList();

            groupAdapter = new ChannelGroupAdapter(context, groups);
            groupList.setAdapter(groupAdapter);

            refreshChannels();

            groupList.getLayoutManager().scrollToPosition(Math.max(0, groupIndex - 4));
            channelList.getLayoutManager().scrollToPosition(Math.max(0, channelIndex - 4));

            // Touching a group selects it, redraws the old and new rows, loads its channels,
            // returns to the list layout and restarts the dismiss timer.
            groupAdapter.listener = p -> {
                int prev = groupIndex;
                groupIndex = p;
                groupAdapter.updateItem(prev);
                groupAdapter.updateItem(groupIndex);
                refreshChannels();
                showLists();
                scheduleDismiss();
            };

            // Replaces the long-click listener refreshChannels set, adding a dismiss-timer
            // restart; later refreshChannels calls set the version without the restart.
            channelAdapter2.longClickListener = p -> {
                toggleFavorite(p);
                scheduleDismiss();
            };

            showLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show() {
        // On the first show the anchor is contentView, afterwards popupView; the popup is created
        // once and reused.
        View root = popup != null ? popupView : contentView;
        if (popup == null) {
            popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            popup.setClippingEnabled(false);
            popup.update();
            // On dismiss the auto-dismiss task is cancelled and the selection reset, so the next
            // show starts from the playing channel; callback must be a MenuCallback here or the
            // cast throws.
            popup.setOnDismissListener(() -> {
                handler.removeCallbacks(dismissTask);
                restoreState();
                PlayerActivity.onChannelListDismissed(((PlayerActivity.MenuCallback) callback).activity);
            });
        }
        popup.showAtLocation(root, Gravity.START, 0, 0);

        MySettings s = MySettings.get();
        if (s.isShowback()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Redraws the selected channel row after focus is set so its highlight matches, then
        // starts the ten-second auto-dismiss.
        if (autoFocus) {
            focusLevel = 1;
        } else {
            focusLevel = -1;
        }
        channelAdapter2.updateItem(channelIndex);
        scheduleDismiss();
    }

    /* ---------------- 接口回调 ---------------- */
    public interface SelectListener { void onSelect(int position, int channelIndex); }

    /**
     * Callback type held in the static callback field; the key handler casts that field to
     * PlayerActivity.MenuCallback and uses its methods, so this interface's methods are not called
     * in this class.
     */
    public interface PlayerCallback {
        void onChannelSelected(int group, int position);

        void playLive(int group, int channel);

        void appoint(int group, int channel, int day, int part);

        void playBack(int group, int channel, int day, int part);
    }
}
