/*
 * Finds channel logo images in the app's bundled assets and in an external directory, and shows
 * them in a channel's logo ImageView. When no image matches, it can show a coloured tile with the
 * channel's first letter instead. initBenchMark starts run() on a worker thread. run() fills two
 * keyword maps: one from the assets, then one from the external directory. setBenchMark checks the
 * external map first and the assets map second. A settings dialog stores the display mode and the
 * hidden-item flags in Storage, and getBenchMarkMode and initBenchMark read those values back.
 * Subclasses may override setRandomDrawableSize.
 */
package com.elrevik.diypi.plugin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.diypi.util.Utils;
import com.elrevik.diypi.widget.TextDrawable;
import com.elrevik.invasion.Embrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import n.NPStringFog;

public abstract class SpecialBenchMark extends AbsSpecialPlugin implements Runnable,
		DialogInterface.OnClickListener, View.OnClickListener {
	private static final boolean DEBUG_LOG = false;
	private static final boolean LOAD_BITMAP = false;

	/**
	 * Bit flags that are OR-ed into hiddenChannel. Each checkbox id is ID_OFFSET minus its flag,
	 * for example EPG 2 gives 4130, so onClick(View) can recover the flag from the id.
	 */
	protected static final int HIDDEN_CHANNEL_NAME = 1;
	protected static final int HIDDEN_CHANNEL_EPG = 1 << 1;
	protected static final int HIDDEN_PLAYER_BENCH_MARK = 1 << 2;
	protected static final int HIDDEN_NONE = 0;

	/**
	 * Mode values are stored as ints, and each radio button's id is mode plus ID_OFFSET, so
	 * MODE_RANDOM becomes 4134.
	 */
	protected static final int MODE_NONE = 0;    // 隐藏
	protected static final int MODE_MATCH = 1;   // 仅显示匹配
	protected static final int MODE_RANDOM = 2;  // 显示匹配与随机
	/**
	 * Id given to the radio group so that onClick(DialogInterface) can find it again inside the
	 * dialog.
	 */
	protected static final int PARENT_ID = 2066;
	protected static final int ID_OFFSET = 4132;

	private static final String CONF_NAME = NPStringFog.decode(new byte[]{}, "", false, false);

	public static final String METHOD_SET_BM = NPStringFog.decode(new byte[]{}, "", -9.987224E08F);
	public static final String METHOD_IS_ACTIVE = NPStringFog.decode(new byte[]{}, "", false, true);

	public static final String PLUGIN_IMPL_CLASS = NPStringFog.decode(new byte[]{}, "", -29523);
	public static final String PLUGIN_NAME = NPStringFog.decode(new byte[]{}, "", -73322165L);

	private static final String STORAGE_ACTIVE_MODE = NPStringFog.decode(new byte[]{}, "", false, true);
	private static final String STORAGE_ITEM_SET = NPStringFog.decode(new byte[]{}, "", true);

	private final Map<String, Bitmap> benchMarks = new ArrayMap<>();
	// filled by the loader thread (run) while the UI thread reads them
	private final Map<String, String> benchMarksAssets = Collections.synchronizedMap(new ArrayMap<>());
	/**
	 * Maps a lowercase keyword or base file name to an absolute image path. setBenchMark checks
	 * this map before benchMarksAssets.
	 */
	private final Map<String, String> benchMarksExternal = Collections.synchronizedMap(new ArrayMap<>());
	/**
	 * Palette of 128 opaque random colours used for the letter tiles. It is refilled each time
	 * initBenchMark runs.
	 */
	private final int[] colors = new int[128];

	/**
	 * Bitmask of the HIDDEN_* flags, loaded from and saved to Storage under STORAGE_ITEM_SET.
	 */
	protected int hiddenChannel;
	/**
	 * Corner radius of the letter tile. initBenchMark replaces the default with 8dp converted to
	 * pixels.
	 */
	protected int radius = 15;

	/**
	 * Resolves the host activity class by name and turns ClassNotFoundException into
	 * NoClassDefFoundError, so construction fails outright if that class is absent.
	 */
	public SpecialBenchMark() {
		Class<?> clazz;
		try {
			clazz = Class.forName(NPStringFog.decode(new byte[]{}, "", false, true));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		setHostClass((Class<PlayerActivity>) clazz);
	}

	/**
	 * Used when the external folder has no config file: every file is mapped by its lowercase base
	 * name to its absolute path. The name is cut at the last separator only if that separator is
	 * past the first character, so a name that starts with the separator is kept whole.
	 */
	private void dealWithImageName(File base) {
		final File[] files = base.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		int sep;
		String name;
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			name = f.getName();
			sep = name.lastIndexOf(NPStringFog.decode(new byte[]{}, "", -3.9414656E08F));
			if (sep > 0) {
				name = name.substring(0, sep);
			}
			loadBitmapExternal(f);
			benchMarksExternal.put(name.toLowerCase(), f.getAbsolutePath());
		}
	}

	private void debugLog(final String message) {
		// Debug logging is disabled.
	}

	/**
	 * Renders a drawable at its intrinsic size. It uses ARGB_8888 unless the drawable reports
	 * itself opaque, in which case RGB_565 takes half the memory per pixel.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();   //取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;//取drawable的颜色格式
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);     //建立对应bitmap
		Canvas canvas = new Canvas(bitmap);         //建立对应bitmap的画布
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);      //把drawable内容画到画布中
		return bitmap;
	}

	/**
	 * Reads the asset config line by line. Each trimmed line must split into exactly two parts:
	 * the first part plus a suffix names the image, and the second part splits into keywords.
	 * Keywords are mapped to that image name only if the image decodes, and empty keywords are
	 * skipped. Any exception returns false, which makes the caller fall back to mapping by file
	 * name. Entries added before the failure stay in the map.
	 */
	private boolean loadAssetsConfig(String name) {
		BufferedReader br = null;
		try {
			AssetManager am = Embrace.app().getAssets();
			br = new BufferedReader(new InputStreamReader(am.open(CONF_NAME
					+ NPStringFog.decode(new byte[]{}, "", false) + name)));
			String line;
			for (; ; ) {
				line = br.readLine();
				if (line == null) {
					break;
				}
				String[] pair = line.trim().split(NPStringFog.decode(new byte[]{}, "", -1.8755607E09F));
				if (pair.length == 2) {
					String tag = pair[0] + NPStringFog.decode(new byte[]{}, "", 1745115814L);
					String[] keywords = pair[1].split(NPStringFog.decode(new byte[]{}, "", 16418));
					if (keywords.length != 0) {
						Bitmap bitmap = loadBitmapAssets(tag);
						if (bitmap != null) {
							for (String keyword : keywords) {
								if (!keyword.isEmpty()) {
									benchMarksAssets.put(keyword.toLowerCase(), tag);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Stack traces are printed only when logging is enabled.
			if (Embrace.planet().isLoggable()) {
				e.printStackTrace();
			}
			return false;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return true;
	}

	/**
	 * If the asset directory listing contains the config entry and it parses, the method stops
	 * there. Otherwise every other entry is mapped by its base name. A null listing means there is
	 * nothing to load.
	 */
	private void loadBenchMarkFromAssets() {
		AssetManager am = Embrace.app().getAssets();
		try {
			final String name = CONF_NAME + NPStringFog.decode(new byte[]{}, "", -1.662993806E09);
			String[] dir = am.list(CONF_NAME);
			if (dir == null) {
				return;
			}
			for (String one : dir) {
				if (name.equals(one)) {
					if (loadAssetsConfig(one)) {
						return;
					}
				}
			}

			// Without a config file every asset maps by its base name.
			for (String one : dir) {
				if (!name.equals(one)) {
					int index = one.lastIndexOf(NPStringFog.decode(new byte[]{}, "", 2039257612L));
					String key = index > 0 ? one.substring(0, index) : one;
					benchMarksAssets.put(key.toLowerCase(), one);
				}
			}
		} catch (IOException e) {
			if (Embrace.planet().isLoggable()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads from a CONF_NAME subfolder of the external directory. It returns early if the
	 * directory setting is empty, or if the subfolder is missing or is a plain file. Without a
	 * config file, every file is mapped by name. With one, lines are parsed as for assets but map
	 * to absolute paths. An IOException stops parsing and keeps the entries read so far.
	 */
	private void loadBenchMarkFromExternal(final String externalDir) {
		if (!TextUtils.isEmpty(externalDir)) {
			File base = new File(externalDir, CONF_NAME);
			if (!base.exists() || base.isFile()) {
				return;
			}
			File conf = new File(base, NPStringFog.decode(new byte[]{}, "", -9.3299283E08F));
			if (!conf.exists()) {
				dealWithImageName(base);
				return;
			}
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(conf));
				String line;
				for (; ; ) {
					line = br.readLine();
					if (line == null) {
						break;
					}
					String[] pair = line.trim().split(NPStringFog.decode(new byte[]{}, "", 1.974332641E09));
					if (pair.length == 2) {
						String tag = pair[0] + NPStringFog.decode(new byte[]{}, "", true);
						String[] keywords = pair[1].split(NPStringFog.decode(new byte[]{}, "", -6.657432E08F));
						if (keywords.length != 0) {
							File imgFile = new File(base, tag);
							Bitmap bitmap = loadBitmapExternal(imgFile);
							if (bitmap != null) {
								for (String keyword : keywords) {
									if (!keyword.isEmpty()) {
										benchMarksExternal.put(keyword.toLowerCase(), imgFile.getAbsolutePath());
									}
								}
							}
						}
					}
				}
			} catch (IOException e) {
				if (Embrace.planet().isLoggable()) {
					e.printStackTrace();
				}
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Returns null on any failure. setBenchMark calls this on every lookup, so the image is
	 * decoded again each time rather than cached.
	 */
	private Bitmap loadBitmapAssets(final String name) {
		Bitmap bitmap = null;
		try (InputStream is = context.getAssets().open(CONF_NAME + NPStringFog.decode(new byte[]{}, "", 1.984287797E09) + name)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			if (Embrace.planet().isLoggable()) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private Bitmap loadBitmapExternal(File file) {
		Bitmap bitmap = null;
		try (InputStream is = new FileInputStream(file)) {
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			if (Embrace.planet().isLoggable()) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Falls back to MODE_NONE when nothing has been stored yet.
	 */
	int getBenchMarkMode() {
		return Storage.getInt(storageKey(STORAGE_ACTIVE_MODE), MODE_NONE);
	}

	@Override
	public void init(PlayerActivity activity) {
		super.init(activity);
		initBenchMark(colors);
	}

	/**
	 * Reads the saved hidden flags, then queues run() on the shared AsyncTask pool. Until loading
	 * finishes, the maps may still be empty and setBenchMark falls back to a tile or hides the
	 * logo.
	 */
	protected void initBenchMark(final int[] colors) {
		hiddenChannel = Storage.getInt(storageKey(STORAGE_ITEM_SET), HIDDEN_NONE);

		// Loading starts before the palette is filled, but run() only touches the two maps, so the
		// order does not matter to it.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
		Random random = new Random();
		int alpha = 0xFF;
		for (int i = 0; i < colors.length; i++) {
			colors[i] = Color.argb(alpha, random.nextInt(256), random.nextInt(256), random.nextInt(256));
		}
		radius = Utils.dp2px(8);
	}

	/**
	 * Answers the is-active query itself and passes every other method name to the superclass.
	 */
	@Override
	public Object invoke(String method, Object... args) {
		if (method(METHOD_IS_ACTIVE).equals(method)) {
			return isBenchMarkActive();
		}
		return super.invoke(method, args);
	}

	boolean isBenchMarkActive() {
		return getBenchMarkMode() != MODE_NONE;
	}

	/**
	 * Registered only as the OK button listener. It reads the checked radio id and subtracts
	 * ID_OFFSET to get the mode: id 4133 gives MODE_MATCH.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		debugLog(NPStringFog.decode(new byte[]{}, "", -1.4232387E09F));
		if (dialog instanceof Dialog) {
			Dialog dlg = (Dialog) dialog;
			View view = dlg.findViewById(PARENT_ID);
			debugLog(NPStringFog.decode(new byte[]{}, "", true, false) + view);
			if (view instanceof RadioGroup) {
				RadioGroup radioGroup = (RadioGroup) view;
				int viewId = radioGroup.getCheckedRadioButtonId();
				debugLog(NPStringFog.decode(new byte[]{}, "", false, true) + viewId
						+ NPStringFog.decode(new byte[]{}, "", -1.149836863E09) + (viewId - ID_OFFSET));
				setBenchMarkMode(viewId - ID_OFFSET);
			}
		}
	}

	/**
	 * Toggles one HIDDEN flag and saves it at once, without waiting for OK. When the box is
	 * unchecked, XOR clears the flag: each box starts checked exactly when its bit is set, so the
	 * bit is set whenever an uncheck click arrives.
	 */
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The ids in this window are 4128 to 4131, which covers the flags 1, 2 and 4 (ids 4131,
		// 4130 and 4128).
		if (id <= ID_OFFSET - 1 && id >= ID_OFFSET - 4) {
			CheckBox cb = (CheckBox) v;
			final int flag = ID_OFFSET - id;
			if (cb.isChecked()) {
				hiddenChannel |= flag;
			} else {
				hiddenChannel ^= flag;
			}
			Storage.putInt(storageKey(STORAGE_ITEM_SET), hiddenChannel);
		}
	}

	@Override
	public void onCreated(PlayerActivity activity, Bundle extra) {
		super.onCreated(activity, extra);
		init(activity);
	}

	/**
	 * Builds the mode dialog. It returns false if the host is gone or finishing. The dialog is
	 * shown first, and its content is added to the scroll view afterwards.
	 */
	@SuppressLint("")
	@Override
	public boolean onSettingClicked(SettingOption option, int itemId) {
		PlayerActivity activity = getHost();
		if (activity == null || activity.isFinishing()) {
			return false;
		}
		int padding = Utils.dp2px(5);
		int margins = Utils.dp2px(15);
		int strokeWidth = Utils.dp2px(1);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setVerticalScrollBarEnabled(false);
		new AlertDialog.Builder(activity)
				.setTitle(NPStringFog.decode(new byte[]{}, "", 1.6491749E08F))
				.setView(scrollView)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, this)
				.create()
				.show();
		// A single rounded, grey-bordered shape serves as the background for both the radio group
		// and the checkbox section.
		GradientDrawable shape = new GradientDrawable();
		// 设置边框的宽度，以及边框的颜色
		shape.setStroke(strokeWidth, Color.LTGRAY);
		shape.setCornerRadius(margins);

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(margins, margins, margins, margins);
		scrollView.addView(linearLayout);

		RadioGroup radioGroup = new RadioGroup(activity);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setBackground(shape);
		radioGroup.setId(PARENT_ID);
		radioGroup.setPadding(padding, padding, padding, padding);
		linearLayout.addView(radioGroup);

		final String[] texts = new String[]{
				NPStringFog.decode(new byte[]{}, "", -4064),
				NPStringFog.decode(new byte[]{}, "", -2.087563347E09),
				NPStringFog.decode(new byte[]{}, "", true)
		};

		final int[] items = new int[]{
				MODE_NONE,
				MODE_MATCH,
				MODE_RANDOM
		};
		// Text is blue while a control has focus and black otherwise.
		final ColorStateList colorList = new ColorStateList(
				new int[][]{
						{android.R.attr.state_focused}, {-android.R.attr.state_focused}
				},
				new int[]{
						Color.BLUE,
						Color.BLACK
				}
		);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(padding, padding, padding, padding);
		RadioButton radioButton;
		// Each button's id is its mode plus ID_OFFSET, which is what onClick(DialogInterface)
		// reverses.
		for (int i = 0; i < items.length; i++) {
			final int itemOrder = items[i];
			radioButton = new RadioButton(activity);
			radioButton.setId(itemOrder + ID_OFFSET);
			radioButton.setTextColor(colorList);
			radioButton.setText(texts[i]);
			radioGroup.addView(radioButton, layoutParams);
		}

		// An empty TextView acts as a spacer between the two sections.
		linearLayout.addView(new TextView(activity));
		LinearLayout selectionLayout = new LinearLayout(activity);
		selectionLayout.setBackground(shape);
		selectionLayout.setOrientation(LinearLayout.VERTICAL);
		selectionLayout.setPadding(margins, margins, margins, margins);
		TextView textView = new TextView(activity);
		textView.setText(NPStringFog.decode(new byte[]{}, "", true));
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		selectionLayout.addView(textView, layoutParams);
		linearLayout.addView(selectionLayout);

		LinearLayout cbLayout = new LinearLayout(activity);
		cbLayout.setOrientation(LinearLayout.HORIZONTAL);
		cbLayout.setGravity(Gravity.CENTER);
		cbLayout.setPadding(padding, padding, padding, padding);

		selectionLayout.addView(cbLayout);

		CheckBox nameBox = new CheckBox(activity);
		nameBox.setText(NPStringFog.decode(new byte[]{}, "", 6.48571166E08));
		nameBox.setTextColor(colorList);
		nameBox.setOnClickListener(this);
		nameBox.setId(ID_OFFSET - HIDDEN_CHANNEL_NAME);

		CheckBox epgBox = new CheckBox(activity);
		epgBox.setText(NPStringFog.decode(new byte[]{}, "", 222452118L));
		epgBox.setTextColor(colorList);
		epgBox.setOnClickListener(this);
		epgBox.setId(ID_OFFSET - HIDDEN_CHANNEL_EPG);
		cbLayout.addView(nameBox, layoutParams);
		cbLayout.addView(epgBox, layoutParams);

		// The third checkbox is added only if the host activity has a view with android.R.id.icon.
		View player = activity.findViewById(android.R.id.icon);
		if (player != null) {
			CheckBox playerBox = new CheckBox(activity);
			playerBox.setText(NPStringFog.decode(new byte[]{}, "", true, false));
			playerBox.setTextColor(colorList);
			playerBox.setOnClickListener(this);
			playerBox.setId(ID_OFFSET - HIDDEN_PLAYER_BENCH_MARK);
			playerBox.setChecked((hiddenChannel & HIDDEN_PLAYER_BENCH_MARK) != 0);
			cbLayout.addView(playerBox, layoutParams);
		}

		// Initial states come from Storage and hiddenChannel after all views exist. Only the
		// checkboxes have click listeners, so a radio change takes effect only through OK.
		radioGroup.check(getBenchMarkMode() + ID_OFFSET);
		nameBox.setChecked((hiddenChannel & HIDDEN_CHANNEL_NAME) != 0);
		epgBox.setChecked((hiddenChannel & HIDDEN_CHANNEL_EPG) != 0);
		return true;
	}

	@Override
	public String pluginName() {
		return NPStringFog.decode(new byte[]{}, "", false) + NPStringFog.decode(new byte[]{}, "", true) + CONF_NAME;
	}

	/**
	 * The same CONF_NAME also names the asset directory and the external subfolder.
	 */
	@Override
	protected String prefixMethod() {
		return CONF_NAME;
	}

	/**
	 * Assets load first, then the external directory, both on the worker thread.
	 */
	@Override
	public void run() {
		loadBenchMarkFromAssets();
		loadBenchMarkFromExternal(Settings.get().getExternalDir());
	}

	/**
	 * Returns the mode that was actually applied. An index of -1 with MODE_NONE is treated as
	 * MODE_RANDOM. The external path is tried first, and the assets name is used only if that path
	 * is absent or fails to decode. Example: with MODE_MATCH and no image, the logo is hidden and
	 * MODE_NONE is returned.
	 */
	protected int setBenchMark(ImageView logo, String channelName, int index) {
		int mode = getBenchMarkMode();
		if (index == -1 && mode == MODE_NONE) {
			mode = MODE_RANDOM;
		}
		if (mode == MODE_NONE) {
			logo.setVisibility(View.GONE);
			return MODE_NONE;
		}
		Bitmap bitmap;
		final String key = channelName.toLowerCase();
		String path = benchMarksExternal.get(key);
		if (path == null || (bitmap = loadBitmapExternal(new File(path))) == null) {
			String name = benchMarksAssets.get(key);
			bitmap = loadBitmapAssets(name);
		}

		if (bitmap == null) {
			if (mode == MODE_MATCH) {
				logo.setVisibility(View.GONE);
			} else {
				// The tile shows the uppercased first character. Its colour index is abs(hash) %
				// 128, so a given name gets the same colour until the palette is refilled.
				int hashcode = channelName.hashCode();
				String shown = String.valueOf(channelName.charAt(0)).toUpperCase();
				int color = colors[Math.abs(hashcode) % colors.length];
				TextDrawable.Builder builder = TextDrawable.builder();
				setRandomDrawableSize(builder);
				TextDrawable drawable = builder.buildRoundRect(shown, color, radius);
				logo.setImageDrawable(drawable);
				logo.setVisibility(View.VISIBLE);
				return MODE_RANDOM;
			}
		} else {
			logo.setVisibility(View.VISIBLE);
			logo.setImageBitmap(bitmap);
			return MODE_MATCH;
		}
		return MODE_NONE;
	}

	/**
	 * Saves the mode. If the mode is above zero and both maps are empty, it runs initBenchMark
	 * again, which also reloads the hidden flags and the palette.
	 */
	void setBenchMarkMode(int mode) {
		Storage.putInt(storageKey(STORAGE_ACTIVE_MODE), mode);
		if (mode > 0 && benchMarksExternal.isEmpty() && benchMarksAssets.isEmpty()) {
			initBenchMark(colors);
		}
	}

	/**
	 * Hook for subclasses to size the tile; by default the builder is left unchanged.
	 */
	protected void setRandomDrawableSize(TextDrawable.Builder builder) {

	}

	/**
	 * Adds a single entry to the given settings option and always reports success.
	 */
	@Override
	public boolean updateSetting(SettingOption option) {
		option.addItem(NPStringFog.decode(new byte[]{}, "", -1738766005L));
		return true;
	}
}
