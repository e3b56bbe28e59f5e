/*
 * Builds and drives a two-column popup settings menu, with groups on one side and the chosen
 * group's options on the other, plus a QR popup and an info popup. The constructor inflates every
 * view, sizes the lists from LayoutMetrics, renders the QR bitmap with ZXing and wires the key,
 * click and group listeners. show() creates the popup on its first call, then resets focus and
 * calls refreshItems(), which rebuilds the group data and the option adapter for the current
 * group. handleMenuItem() maps the selected group's name to an action code and applies the option
 * through MySettings or the PlayerActivity behind host. The cursor lives in the static fields
 * focusColumn, groupIndex and itemIndex, shared by every instance, and scheduleHide() dismisses
 * the menu 10 seconds after the last input. The key handler and handleMenuItem() use itemAdapter
 * and menuPopup, so show() must have run before any input reaches them.
 */
package app.channel.list;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.base.App;

import app.common.text.util.Strings;

import app.channel.config.FeatureFlags;
import app.channel.data.ChannelList;
import app.channel.util.AppStats;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.player.activity.PlayerActivity;
import com.player.diyp2021.DanyProxy;
import com.player.views.RVListView;
import com.tianwei.diyp.livf.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import n.NPStringFog;

import setting.MySettings;

public class SettingsMenu {
	/**
	 * 1 means the group column has focus; 0 or below means the option column. show() and reset()
	 * set it to 1 or -1 according to startInGroups, and the key handler clamps any value below 0
	 * to 0 on up or down.
	 */
	public static int focusColumn = 1;
	public static int itemIndex;						//当前选中的分组内的选中项
	public static int groupIndex;						//当前选中的分组
	/**
	 * Static and refilled on each construction with three entries; action 8 indexes it by
	 * itemIndex, so option positions in that group must match these entries.
	 */
	public static ArrayList<String> channelUrls;
	/**
	 * Static backup URL list with three entries; action 11 indexes it by itemIndex.
	 */
	public static ArrayList<String> backupUrls;
	/**
	 * Replaced by refreshItems() on each call and null until the first call, so key handling
	 * before show() would fail on it.
	 */
	public ItemAdapter itemAdapter;
	/**
	 * Created lazily by show() and dismissed by scheduleHide()'s runnable and by every branch that
	 * opens another popup.
	 */
	public PopupWindow menuPopup;
	/**
	 * When set, handleMenuItem() casts it to PlayerActivity.DefaultMenuHost; most branches skip
	 * their player-side effects when it is null.
	 */
	public MenuHost host;
	/**
	 * Created once by scheduleHide() and reused, so that removeCallbacks can cancel the pending
	 * dismissal before a new one is posted.
	 */
	public Runnable runnable;       //延迟隐藏菜单
	public PopupWindow qrPopup;
	/**
	 * Chooses the starting focus in show() and reset(): true gives the group column (1), false
	 * gives -1.
	 */
	public boolean startInGroups = true;
	public Handler handler = new Handler();       //延迟隐藏菜单
	/**
	 * Set true when an option is chosen by click and false when it is chosen with the enter key;
	 * only one option in action 9 reads it.
	 */
	public boolean isMenuItemChanged = false;
	public Context context;
	public ChannelList channelList;
	public View rootView;
	public View menuView;
	public RVListView itemListView;
	public LinearLayout groupContainer;
	public RVListView groupListView;
	public View infoView;
	public View qrView;
	public TextView qrText;
	public ImageView qrImage;
	public Button infoButton;
	public TextView infoText;
	/**
	 * Rebuilt from channelList's current group data on each refreshItems(), so indexes refer to
	 * the latest snapshot.
	 */
	public GroupStore groups;
	public GroupAdapter groupAdapter;

	/**
	 * Needs a thread with a Looper, because the field initializer's no-argument Handler binds to
	 * the current thread's Looper.
	 */
	public SettingsMenu(Context context, ChannelList channelList) {
		this.context = context;
		this.channelList = channelList;

		LayoutInflater inflater = LayoutInflater.from(context);

		rootView = inflater.inflate(R.layout.layout001d, null);		//根View
		menuView = inflater.inflate(R.layout.layout0036, null);		//分组列表+分组内选项列表的根容器

		this.itemListView = menuView.findViewById(R.id.id00cc);

		this.groupContainer = menuView.findViewById(R.id.id0187);
		this.groupListView = menuView.findViewById(R.id.id00cd);
		TextView textView = new TextView(this.context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
		// Both lists take the measured pixel width of a fixed decoded string drawn at
		// LayoutMetrics.textSize, so their width follows the text size and not the screen width.
		int listWidth = (int) textView.getPaint().measureText(NPStringFog.decode(new byte[]{}, "", -713600352L));
		ViewGroup.LayoutParams layoutParams = this.groupContainer.getLayoutParams();
		// The LayoutParams object is read from groupContainer but applied to groupListView, so the
		// group list gets the container's params with the full screen height and the measured
		// width.
		layoutParams.height = LayoutMetrics.screenSize.y;
		layoutParams.width = listWidth;
		this.groupListView.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams itemListParams = this.itemListView.getLayoutParams();
		itemListParams.width = listWidth;
		this.itemListView.setLayoutParams(itemListParams);
		infoView = inflater.inflate(R.layout.layout0038, null);
		qrView = inflater.inflate(R.layout.layout0040, null);
		this.qrText = qrView.findViewById(R.id.id0167);
		this.qrImage = qrView.findViewById(R.id.id0168);
		this.infoButton = qrView.findViewById(R.id.id0169);
		// The caption joins the app id from AppStats with decoded text and the number 2020.
		this.qrText.setText(Strings.builder(NPStringFog.decode(new byte[]{}, "", 1.334022E09F)).append(AppStats.getId()).append(NPStringFog.decode(new byte[]{}, "", -1.990332464E09)).append(2020).toString());
		this.qrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
		ViewGroup.LayoutParams buttonParams = this.infoButton.getLayoutParams();
		// The button is one fifth of the screen width and uses 1.2 times the text size, e.g. a
		// text size of 20 px gives 24 px.
		buttonParams.width = LayoutMetrics.screenSize.x / 5;
		buttonParams.height = LayoutMetrics.buttonHeight;
		this.infoButton.setLayoutParams(buttonParams);
		this.infoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 12 / 10);
		Bitmap bitmap = null;
		//处理二维码Start
		String str = NPStringFog.decode(new byte[]{}, "", 1332283275L) + AppStats.getId()
				+ NPStringFog.decode(new byte[]{}, "", -5340) + "";
		// The QR side is two fifths of the screen height, e.g. 1080 px gives a 432 by 432 px
		// bitmap.
		int size = LayoutMetrics.screenSize.y * 2 / 5;
		if (!TextUtils.isEmpty(str)) {
			if (size >= 0) {
				if (size >= 0) {
					try {
						// Each hint is added only when its decoded value is non-empty; otherwise
						// ZXing uses its default for that hint.
						Hashtable<EncodeHintType, Object> hints = new Hashtable<>();

						if (!TextUtils.isEmpty(NPStringFog.decode(new byte[]{}, "", true))) {
							hints.put(EncodeHintType.CHARACTER_SET, NPStringFog.decode(new byte[]{}, "", 1467508164L));
						}

						if (!TextUtils.isEmpty(NPStringFog.decode(new byte[]{}, "", 1.926738344E09))) {
							hints.put(EncodeHintType.ERROR_CORRECTION, NPStringFog.decode(new byte[]{}, "", true, true));
						}
						if (!TextUtils.isEmpty(NPStringFog.decode(new byte[]{}, "", -1.7464203E08F))) {
							hints.put(EncodeHintType.MARGIN, NPStringFog.decode(new byte[]{}, "", -5.6527136E08F));
						}
						// The matrix comes back at the requested size; matrix.get takes (x, y), so
						// j is the column and i the row, and the pixel index is i * size + j, e.g.
						// row 1, column 0 of a 432 px code lands at index 432.
						BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
						int[] pixels = new int[size * size];
						for (int i = 0; i < size; i++) {
							for (int j = 0; j < size; j++) {
								if (matrix.get(j, i)) {
									pixels[i * size + j] = Color.BLACK;
								} else {
									pixels[i * size + j] = Color.WHITE;
								}
							}
						}
						bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
						bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
					} catch (WriterException e) {
						e.printStackTrace();
					}
				}
			}
		}
		//处理二维码End
		BitmapDrawable bitmapDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
		this.qrImage.setImageDrawable(bitmapDrawable);
		ViewGroup.LayoutParams qrParams = this.qrImage.getLayoutParams();
		// The image view is set to the same square side as the bitmap, so the code is displayed
		// without scaling.
		qrParams.height = (qrParams.width = (LayoutMetrics.screenSize.y * 2 / 5));
		this.qrImage.setLayoutParams(qrParams);
		// Closes the QR popup and opens the info view full-screen over a black backdrop at alpha
		// 191 of 255 (about 75%), then dismisses the menu.
		this.infoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					qrPopup.dismiss();
					showInfo();
				}

				private void showInfo(){
					PopupWindow infoPopup = new PopupWindow(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					infoPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
					infoPopup.setFocusable(true);
					infoPopup.setOutsideTouchable(true);
					infoPopup.update();
					infoPopup.showAtLocation(rootView, Gravity.START, 0, 0);
					menuPopup.dismiss();
				}
			});
		this.infoText = this.infoView.findViewById(R.id.id013f);
		// The info text joins the app id, the number 2020 and App.versionName() with decoded
		// separators.
		this.infoText.setText(Strings.builder(NPStringFog.decode(new byte[]{}, "", -273732853L))
				.append(AppStats.getId()).append(NPStringFog.decode(new byte[]{}, "", 2.5357E08F)).append(2020)
				.append(NPStringFog.decode(new byte[]{}, "", -29703)).append(App.versionName())
				.append(NPStringFog.decode(new byte[]{}, "", 28444)).toString());
		this.infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize);
		// 分组列表 创建
		groups = GroupStore.from(channelList.getCurrent().groupData);
		groupAdapter = new GroupAdapter(this.context, groups);
		this.groupListView.setAdapter(groupAdapter);
		// A tapped group becomes the selection, the option list is rebuilt for it and the hide
		// timer restarts.
		groupAdapter.listener = position -> {
			groupIndex = position;						//分组选中项
			SettingsMenu.this.refreshItems();
			groupAdapter.notifyDataSetChanged();
			SettingsMenu.this.scheduleHide();
		};
		// Acts only on ACTION_DOWN and returns false, so the event still goes on to default
		// handling.
		menuView.setOnKeyListener((View view, int keyCode, KeyEvent event) -> {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP:
						// In the option column, up moves the selection and redraws both the old
						// and new rows so the highlight moves, e.g. 3 to 2 redraws rows 3 and 2.
						if (SettingsMenu.focusColumn <= 0) {
							SettingsMenu.focusColumn = 0;
							if (SettingsMenu.itemIndex > 0) {
								SettingsMenu.itemIndex--;
								SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex + 1);
								SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex);
								SettingsMenu.this.itemListView.selectItem(SettingsMenu.itemIndex);
							}
						} else if (SettingsMenu.focusColumn == 1 && SettingsMenu.groupIndex > 0) {
							SettingsMenu.groupIndex--;
							SettingsMenu.this.refreshItems();
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex + 1);
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex);
							SettingsMenu.this.groupListView.selectItem(SettingsMenu.groupIndex);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_DOWN:
						if (SettingsMenu.focusColumn <= 0) {
							SettingsMenu.focusColumn = 0;
							//当前选中项小于该组的项数
							if (SettingsMenu.itemIndex < SettingsMenu.this.groups.get(SettingsMenu.groupIndex).items.size() - 1) {
								SettingsMenu.itemIndex++;
								SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex - 1);
								SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex);
								SettingsMenu.this.itemListView.selectItem(SettingsMenu.itemIndex);
							}
						} else if (SettingsMenu.focusColumn == 1 && SettingsMenu.groupIndex < SettingsMenu.this.groups.size() - 1) {
							SettingsMenu.groupIndex++;
							SettingsMenu.this.refreshItems();
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex - 1);
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex);
							SettingsMenu.this.groupListView.selectItem(SettingsMenu.groupIndex);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Left moves focus from groups to options and starts at the first option;
						// both adapters are told to redraw so the focus highlight changes.
						if (SettingsMenu.focusColumn == 1) {
							SettingsMenu.focusColumn--;
							SettingsMenu.itemIndex = 0;
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex);
							SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Right adds one to the column, so from -1 one press only reaches 0, which
						// is still the option column.
						if (SettingsMenu.focusColumn <= 0) {
							SettingsMenu.focusColumn++;
							SettingsMenu.this.groupAdapter.notifyItemChanged(SettingsMenu.groupIndex);
							SettingsMenu.this.itemAdapter.notifyItemChanged(SettingsMenu.itemIndex);
						}
						break;
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						// Only column 0 acts on enter, so with a start value of -1, enter does
						// nothing until up, down or right has moved focus to 0.
						if (SettingsMenu.focusColumn == 0) {
							isMenuItemChanged = false;
							SettingsMenu.this.handleMenuItem();
						}
						break;
				}
				// Any key press restarts the 10-second hide timer.
				SettingsMenu.this.scheduleHide();
			}
			return false;
		});
		itemListView.setItemListener(new ItemListListener(this));
		// These static lists are replaced on each construction, so every instance shares the last
		// one built.
		channelUrls = new ArrayList<>();
		channelUrls.add(NPStringFog.decode(new byte[]{}, "", true, true));
		channelUrls.add(NPStringFog.decode(new byte[]{}, "", false, false));
		channelUrls.add(NPStringFog.decode(new byte[]{}, "", false, true));
		backupUrls = new ArrayList<>();
		backupUrls.add(NPStringFog.decode(new byte[]{}, "", -1.2933094E09F));
		backupUrls.add(NPStringFog.decode(new byte[]{}, "", -4.40571764E08));
		backupUrls.add(NPStringFog.decode(new byte[]{}, "", -26854));
	}

	/**
	 * At most one dismissal is pending: later calls cancel it and repost, so the menu closes
	 * 10,000 ms after the last call.
	 */
	public final void scheduleHide() {
		if (this.runnable == null) {
			this.runnable = (() -> {
				this.menuPopup.dismiss();
			});
		} else {
			this.handler.removeCallbacks(this.runnable);
		}
		this.handler.postDelayed(this.runnable, 10000L);
	}

	//刷新分组内选项列表
	public void refreshItems() {
		// Errors such as a groupIndex past the end of the rebuilt groups are printed and
		// swallowed, and the previous item adapter stays in place.
		try {
			this.groups = GroupStore.from(this.channelList.getCurrent().groupData);
			this.groupAdapter.items = this.groups;
			this.groupAdapter.notifyDataSetChanged();
			this.itemAdapter = new ItemAdapter(this.context, this.groups.get(groupIndex));
			this.itemListView.setAdapter(this.itemAdapter);
			// Keeps the selected group scrolled into view after the data refresh.
			this.groupListView.getLayoutManager().scrollToPosition(groupIndex);
			// A click selects that option, marks the change as coming from a click, applies it at
			// once and restarts the hide timer.
			this.itemAdapter.clickListener = position -> {
				SettingsMenu.itemIndex = position;
				isMenuItemChanged = true;		//当前菜单项有变更
				SettingsMenu.this.handleMenuItem();
				SettingsMenu.this.scheduleHide();
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the pending hide and moves back to the first group; itemIndex is left unchanged.
	 */
	public void reset() {
		this.handler.removeCallbacks(this.runnable);
		SettingsMenu.focusColumn = this.startInGroups ? 1 : -1;
		SettingsMenu.groupIndex = 0;
		this.groupAdapter.notifyDataSetChanged();
	}

	//分组选项处理
	public final void handleMenuItem() {
		DanyProxy.onMenuChildClicked(this);
		String item = this.groups.get(groupIndex).items.get(itemIndex);
		String groupName = this.groups.get(groupIndex).name;
		int action;
		// A switch on the hash of the group name, confirmed with equals() so that hash collisions
		// fall to -1; two different names map to action 4, and -1 does nothing but still redraws
		// the list.
		switch (groupName.hashCode()) {
			case 67316076:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", true)) ? 11 : -1;
				break;
			case 635630334:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", true)) ? 10 : -1;
				break;
			case 660855327:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", true)) ? 4 : -1;
				break;
			case 781717710:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", 1153384864L)) ? 4 : -1;
				break;
			case 810714924:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", 1.560809913E09)) ? 9 : -1;
				break;
			case 928183580:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", false)) ? 6 : -1;
				break;
			case 932176382:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", 17793)) ? 1 : -1;
				break;
			case 1002688128:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", false)) ? 8 : -1;
				break;
			case 1002714896:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", 29839)) ? 0 : -1;
				break;
			case 1081946996:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", -167273888L)) ? 2 : -1;
				break;
			case 1105199167:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", -1.619593459E09)) ? 5 : -1;
				break;
			case 1200063975:
				action = groupName.equals(NPStringFog.decode(new byte[]{}, "", 13085)) ? 3 : -1;
				break;
			default:
				action = -1;
				break;
		}
		String message;
		switch (action) {
			case 0:
				if (this.host != null) {
					PlayerActivity.DefaultMenuHost menuHost = (PlayerActivity.DefaultMenuHost) this.host;
					// The option index becomes the selected source index before the activity
					// switches source.
					ChannelList.selectedIndex = itemIndex;
					PlayerActivity.changeSource(menuHost.activity);
				}
				break;
			case 1:
				// The scale index is saved first, then applied to both the main and the second
				// video view.
				MySettings.get().saveScreenScale(itemIndex);
				if (this.host != null) {
					PlayerActivity.DefaultMenuHost menuHost = (PlayerActivity.DefaultMenuHost) this.host;
					menuHost.activity.videoView.setScreenScale(itemIndex);
					menuHost.activity.secondVideoView.setScreenScale(itemIndex);
				}
				break;
			case 2:
				//解码方式
				MySettings.get().saveMediaCodec(itemIndex);
				if (this.host != null) {
					PlayerActivity activity = ((PlayerActivity.DefaultMenuHost) this.host).activity;
					// The codec flag is set before restartPlayback() so the restart can see the
					// change.
					activity.videoView.codecChanged = true;
					activity.restartPlayback();
				}
				break;
			case 3:
				//隐藏/显示某个分类
				MySettings.get().toggleHideCategory(item);
				String showOrHide = MySettings.get().isCategoryHide(item) ? NPStringFog.decode(new byte[]{}, "", true, false) : NPStringFog.decode(new byte[]{}, "", 4178);
				App.toast(item + showOrHide);
				if (this.host != null) {
					PlayerActivity.DefaultMenuHost menuHost = (PlayerActivity.DefaultMenuHost) this.host;
					PlayerActivity.channelList = new ChannelList(menuHost.activity.channelData);
					menuHost.activity.reloadChannels();
				}
				break;
			case 4:
				// Actions 4, 5 and 6 only persist the choice and need no host.
				MySettings.get().saveChannelListStyle(itemIndex);
				break;
			case 5:
				MySettings.get().saveTimeOut(itemIndex);
				break;
			case 6:
				MySettings.get().saveProvince(item);
				break;
			case 7:
				if (this.host != null) {
					PlayerActivity.DefaultMenuHost menuHost = (PlayerActivity.DefaultMenuHost) this.host;
					// Options 0 to 4 open the tools in order; option 5 shows the QR popup.
					if (itemIndex == 0) {
						PlayerActivity.openToolFirst(menuHost.activity);
						break;
					}
					if (itemIndex == 1) {
						PlayerActivity.openToolSecond(menuHost.activity);
						break;
					}
					if (itemIndex == 2) {
						PlayerActivity.openToolThird(menuHost.activity);
						break;
					}
					if (itemIndex == 3) {
						PlayerActivity.openToolFourth(menuHost.activity);
						break;
					}
					if (itemIndex == 4) {
						PlayerActivity.openToolFifth(menuHost.activity);
						break;
					}
					if (itemIndex != 5) {
						throw null;
					}
					// Half the screen width with a nearly clear backdrop (alpha 3 of 255); focus
					// goes to the info button so the D-pad lands on it.
					qrPopup = new PopupWindow(qrView, LayoutMetrics.screenSize.x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
					qrPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
					qrPopup.setFocusable(true);
					qrPopup.setOutsideTouchable(true);
					qrPopup.update();
					qrPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					menuPopup.dismiss();
					infoButton.requestFocus();
				}
				break;
			case 8:
				// The option's text decides whether the URL at the same index is saved as the
				// alternate or the main channel URL.
				if (item.contains(NPStringFog.decode(new byte[]{}, "", -22140))) {
					MySettings.get().saveAltChannelUrl(channelUrls.get(itemIndex));
					message = NPStringFog.decode(new byte[]{}, "", -1927);
					App.toast(message);
					break;
				}
				if (item.contains(NPStringFog.decode(new byte[]{}, "", -8.10269E08F))) {
					MySettings.get().saveChannelUrl(channelUrls.get(itemIndex));
					message = NPStringFog.decode(new byte[]{}, "", true);
					App.toast(message);
				}
				break;
			case 9:
				// Each option is matched by its full label, its setting is toggled, and a toast
				// reports the new state.
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 5674))) {
					MySettings.get().toggleShowTime();
					message = MySettings.get().isShowTime()
							? NPStringFog.decode(new byte[]{}, "", -1.6620036E09F)
							: NPStringFog.decode(new byte[]{}, "", true, true);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 23884))) {
					MySettings.get().toggleShowNetSpeed();
					message = MySettings.get().isShowNetSpeed()
							? NPStringFog.decode(new byte[]{}, "", false, false)
							: NPStringFog.decode(new byte[]{}, "", false);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 6.3064795E07))) {
					MySettings.get().toggleEyeProtectMode();
					message = MySettings.get().isEyeProtectMode()
							? NPStringFog.decode(new byte[]{}, "", -21476)
							: NPStringFog.decode(new byte[]{}, "", false, true);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 2.17559249E08))) {
					MySettings.get().toggleHideChannelNum();
					message = MySettings.get().isChannelNumHide()
							? NPStringFog.decode(new byte[]{}, "", 1.785031271E09)
							: NPStringFog.decode(new byte[]{}, "", 1855612271L);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -847398633L))) {
					MySettings.get().toggleHideisEpg();
					message = MySettings.get().isEpg()
							? NPStringFog.decode(new byte[]{}, "", 1.930995666E09)
							: NPStringFog.decode(new byte[]{}, "", -1.600923411E09);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 2.5988397E08F))) {
					MySettings.get().toggleShiJiListStyle();
					message = MySettings.get().isShiJiListStyle()
							? NPStringFog.decode(new byte[]{}, "", false, false)
							: NPStringFog.decode(new byte[]{}, "", -3297);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", true, false))) {
					MySettings.get().toggleShowEpgList();
					message = MySettings.get().isShowEpgList()
							? NPStringFog.decode(new byte[]{}, "", false, true)
							: NPStringFog.decode(new byte[]{}, "", 14474);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -1.712106E09F))) {
					MySettings.get().isShowbackStyle();
					message = MySettings.get().isShowback()
							? NPStringFog.decode(new byte[]{}, "", -21388)
							: NPStringFog.decode(new byte[]{}, "", -27424);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -1.9794811E09F))) {
					// Loads a background image from a file under the app's files directory; if it
					// is missing or unreadable, the info view keeps its current background.
					Drawable saved = Drawable.createFromPath(context.getFilesDir() + NPStringFog.decode(new byte[]{}, "", 1.3626285E09F));
					if (saved != null) {
						infoView.setBackground(saved);
					}
					// This info popup is fixed at 191 by 191 px.
					PopupWindow infoPopup = new PopupWindow(infoView, 191, 191);
					infoPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
					infoPopup.setFocusable(true);
					infoPopup.setOutsideTouchable(true);
					infoPopup.update();
					infoPopup.showAtLocation(rootView, Gravity.START, 0, 0);
					menuPopup.dismiss();
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", true, true))) {
					// Applies the selection only when the option was reached by click.
					if (isMenuItemChanged) {
						PlayerActivity.applyMenuSelection(((PlayerActivity.DefaultMenuHost) this.host).activity);
					}
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 5.5998584E07F))) {
					qrPopup = new PopupWindow(qrView, LayoutMetrics.screenSize.x / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
					qrPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
					qrPopup.setFocusable(true);
					qrPopup.setOutsideTouchable(true);
					qrPopup.update();
					qrPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
					menuPopup.dismiss();
					infoButton.requestFocus();
				}
				break;
			case 10:
				if (item.equals(NPStringFog.decode(new byte[]{}, "", true))) {
					MySettings.get().toggleExitStyle();
					message = MySettings.get().isQuickExitStyle()
							? NPStringFog.decode(new byte[]{}, "", 1322736241L)
							: NPStringFog.decode(new byte[]{}, "", true);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -1.1603133E09F))) {
					// P2P and the web service are started only when the toggle turns them on and a
					// host is present; a toast is shown in either case.
					MySettings.get().toggleUseP2p();
					if (MySettings.get().isUseP2P()) {
						if (this.host != null) {
							PlayerActivity.startP2p(((PlayerActivity.DefaultMenuHost) this.host).activity);
						}
						message = NPStringFog.decode(new byte[]{}, "", true, false);
						App.toast(message);
						break;
					}
					message = NPStringFog.decode(new byte[]{}, "", -685592893L);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -8.77282933E08))) {
					MySettings.get().toggleUseWebDiy();
					if (MySettings.get().isUseWebDiy()) {
						if (this.host != null) {
							PlayerActivity.startWebDiy(((PlayerActivity.DefaultMenuHost) this.host).activity);
						}
						message = NPStringFog.decode(new byte[]{}, "", -1.8066186E08F);
						App.toast(message);
						break;
					}
					message = NPStringFog.decode(new byte[]{}, "", true);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", 1490524471L))) {
					MySettings.get().toggleRememberPlay();
					message = MySettings.get().isRememberPlay()
							? NPStringFog.decode(new byte[]{}, "", -30603)
							: NPStringFog.decode(new byte[]{}, "", 307414332L);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -2.0661196E09F))) {
					MySettings.get().toggleRememberURLIndex();
					message = MySettings.get().isRememberURLIndex()
							? NPStringFog.decode(new byte[]{}, "", 1950721163L)
							: NPStringFog.decode(new byte[]{}, "", false);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -1.96925789E09))) {
					MySettings.get().toggleSwitchChannelInAll();
					message = MySettings.get().isSwitchChannelInAll()
							? NPStringFog.decode(new byte[]{}, "", -185304068L)
							: NPStringFog.decode(new byte[]{}, "", 357510613L);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", false, true))) {
					MySettings.get().toggleStartAtPowerOn();
					message = MySettings.get().isStartAtPowerOn()
							? NPStringFog.decode(new byte[]{}, "", 28798)
							: NPStringFog.decode(new byte[]{}, "", false);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", -717211652L))) {
					MySettings.get().toggleSwitchStyle();
					message = MySettings.get().isReverseSwitchStyle()
							? NPStringFog.decode(new byte[]{}, "", -1.1177123E09F)
							: NPStringFog.decode(new byte[]{}, "", -4487);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", false, false))) {
					MySettings.get().toggleShowSeekBack();
					message = MySettings.get().isShowSeekBack()
							? NPStringFog.decode(new byte[]{}, "", false, true)
							: NPStringFog.decode(new byte[]{}, "", 537331031L);
					App.toast(message);
					break;
				}
				if (item.equals(NPStringFog.decode(new byte[]{}, "", true, false))) {
					// Asks for a confirmation text; only an exact match clears the settings,
					// deletes the files directly inside the cache directory, empties the cached
					// data and sends message 1003 to the activity's main handler.
					EditText editText = new EditText(SettingsMenu.this.context);
					editText.setSingleLine();
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingsMenu.this.context);
					builder.setTitle(NPStringFog.decode(new byte[]{}, "", -1.4441088E09F));
					builder.setMessage(NPStringFog.decode(new byte[]{}, "", 1962425506L));
					builder.setView(editText);
					builder.setPositiveButton(NPStringFog.decode(new byte[]{}, "", false), (dialog, which) -> {
						String result;
						if (editText.getText().toString().equals(NPStringFog.decode(new byte[]{}, "", true))) {
							MySettings.get().clearSettings();
							File cacheDir = new File(ChannelList.cacheDir);
							File[] files = cacheDir.listFiles();
							// listFiles() returns null when the directory is missing or
							// unreadable, and then nothing is deleted.
							if (files != null) {
								for (File file : files) {
									file.delete();
								}
							}
							FeatureFlags.cachedData = "";
							((PlayerActivity.DefaultMenuHost) SettingsMenu.this.host).activity.mainHandler.sendEmptyMessage(1003);
							result = NPStringFog.decode(new byte[]{}, "", true, false);
						} else {
							result = NPStringFog.decode(new byte[]{}, "", -1.5046716E09F);
						}
						App.toast(result);
					});
					builder.setNegativeButton(NPStringFog.decode(new byte[]{}, "", true), CancelListener.INSTANCE);
					builder.show();
				}
				break;
			case 11:
				// Saves the backup URL at the option's index as the main channel URL.
				MySettings.get().saveChannelUrl(backupUrls.get(itemIndex));
				App.toast(NPStringFog.decode(new byte[]{}, "", true));
				break;
			default:
				break;
		}

		// Redraws every option row so any checked or selected state shown by the adapter matches
		// the new setting.
		this.itemAdapter.notifyDataSetChanged();
	}

	/**
	 * The first call builds a focusable popup at full height and content width, anchored on
	 * rootView; later calls reuse it and anchor on menuView.
	 */
	public void show() {
		View anchor;
		if (this.menuPopup != null) {
			anchor = this.menuView;
		} else {
			this.menuPopup = new PopupWindow(this.menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			this.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.menuPopup.setFocusable(true);
			this.menuPopup.setOutsideTouchable(true);
			this.menuPopup.update();
			// The dismiss listener receives this menu so it can react when the popup closes.
			this.menuPopup.setOnDismissListener(new DismissListener(this));
			anchor = this.rootView;
		}
		this.menuPopup.showAtLocation(anchor, Gravity.END, 0, 0);

		if (startInGroups) {
			focusColumn = 1;
		} else {
			focusColumn = -1;
		}

		// refreshItems() here creates the item adapter that the key handler and handleMenuItem()
		// need.
		this.refreshItems();
		this.groupAdapter.notifyItemChanged(groupIndex);
		// menuView must hold focus for its key listener to receive D-pad events.
		this.menuView.requestFocus();
		this.scheduleHide();
	}

	/**
	 * Marker type for host; handleMenuItem() casts it to PlayerActivity.DefaultMenuHost to reach
	 * the activity.
	 */
	public interface MenuHost {}
}
