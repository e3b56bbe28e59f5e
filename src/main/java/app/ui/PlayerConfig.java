/*
 * Holds static one-line helpers that cast an Object argument to a concrete Android, player or app
 * type and forward a single call to it, along with a mutable static flag, a fixed version number,
 * a XOR string builder and a table of int fields that alias ids from the app's R.dimen class. Most
 * helpers hold no state and can be called in any order. Passing an object of the wrong type throws
 * ClassCastException at the cast. Passing null throws NullPointerException on the forwarded call,
 * except in appendString and formatName, where a null second argument is cast and passed on
 * without one.
 */
package app.ui;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.base.BaseActivity;
import app.ui.base.Tools;

import com.player.views.RVListView;
import com.player.views.media.IjkVideoView;
import com.tianwei.diyp.livf.R;

import app.channel.data.Channel;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Is final with only static members, so it is used as a namespace and is never subclassed.
 */
public final class PlayerConfig {

    /**
     * Only a TextView or one of its subclasses is accepted, so a plain View fails at the cast;
     * state takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public static void setViewVisibility(Object view, int state) {
        ((TextView) view).setVisibility(state);
    }

    /**
     * The first argument becomes the ItemListener, and the second and third are both cast to View
     * and passed to onItem in that order, whatever their parameter names suggest.
     */
    public static void bindItemViews(Object adapter, Object position, Object holder) {
        ((RVListView.ItemListener) adapter).onItem((View) position, (View) holder);
    }

    /**
     * Accepts only a FrameLayout; Android keeps the screen on only while that view is visible in a
     * window, so detaching it drops the request.
     */
    public static void setScreenAwake(Object view, boolean enabled) {
        ((FrameLayout) view).setKeepScreenOn(enabled);
    }

    /**
     * Builds a string from {@code length} shorts starting at {@code offset}, each XOR-ed with {@code mask}.
     */
    public static String xorShortsToString(short[] data, int offset, int length, int mask) {
        // The buffer is sized by length, so a length of zero returns an empty string and a
        // negative length throws NegativeArraySizeException.
        char[] chars = new char[length];
        // Reads data[offset] through data[offset + length - 1]; if that range runs past the array,
        // the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < length; i++) {
            // The short is sign-extended to int before the XOR, and the char cast keeps the low 16
            // bits; for example, 0x0061 ^ 0x0003 gives 0x0062, and -1 ^ 0x00FF gives 0xFFFFFF00,
            // which becomes char 0xFF00.
            chars[i] = (char) (data[offset + i] ^ mask);
        }
        return new String(chars);
    }

    /**
     * setContentView inflates the layout id and replaces the activity's whole content view, so
     * views looked up before this call no longer belong to the screen.
     */
    public static void setActivityLayout(Object activity, int layoutRes) {
        ((BaseActivity) activity).setContentView(layoutRes);
    }

    /**
     * Returns whatever Channel.getName returns, unchanged.
     */
    public static String getLabel(Object channel) {
        return ((Channel) channel).getName();
    }

    /**
     * A public mutable static that starts as false; no method in this class reads it or writes it.
     */
    public static boolean enabled;

    /**
     * Always returns the same literal; nothing is read from the installed package.
     */
    public static int getVersionCode() {
        return 3924;
    }

    /**
     * Points the player's video output at the holder's surface; the player must be an IMediaPlayer
     * and the holder a SurfaceHolder.
     */
    public static void setPlayerDisplay(Object player, Object surfaceHolder) {
        ((IMediaPlayer) player).setDisplay((SurfaceHolder) surfaceHolder);
    }

    /**
     * Registers the listener on the IjkVideoView so that it runs when playback finishes.
     */
    public static void setCompletionListener(Object videoView, Object completionListener) {
        ((IjkVideoView) videoView).setOnCompletionListener((IMediaPlayer.OnCompletionListener) completionListener);
    }

    /**
     * Android returns null here until the ImageView has layout params, which are usually set when
     * it is added to a parent, so callers should check the result before changing it.
     */
    public static ViewGroup.LayoutParams getImageLayoutParams(Object view) {
        return ((ImageView) view).getLayoutParams();
    }

    /**
     * Returns the same builder so that calls can be chained; a null string appends the four
     * characters "null".
     */
    public static StringBuilder appendString(Object sb, Object str) {
        return ((StringBuilder) sb).append((String) str);
    }

    /**
     * Hands the index to MySettings.saveCategoryIndex unchanged; no range check is done here.
     */
    public static void saveCategoryPosition(Object settings, int position) {
        ((MySettings) settings).saveCategoryIndex(position);
    }

    /**
     * Casts to String and returns the result of Tools.Io.convert.
     */
    public static String formatName(Object name) {
        return Tools.Io.convert((String) name);
    }

    /**
     * Each field from here to the end only copies an R.dimen id, so pass it to
     * Resources.getDimension or getDimensionPixelSize to get an actual size; the field name and
     * the R.dimen name differ, so the pairing can only be read from these lines.
     */
    public static final int abc_action_bar_content_inset_material = R.dimen.dimen0000;

    public static final int abc_action_bar_content_inset_with_nav = R.dimen.dimen0001;

    public static final int abc_action_bar_default_height_material = R.dimen.dimen0002;

    public static final int abc_action_bar_default_padding_end_material = R.dimen.dimen0003;

    public static final int abc_action_bar_default_padding_start_material = R.dimen.dimen0004;

    public static final int abc_action_bar_elevation_material = R.dimen.dimen0005;

    public static final int abc_action_bar_icon_vertical_padding_material = R.dimen.dimen0006;

    public static final int abc_action_bar_overflow_padding_end_material = R.dimen.dimen0007;

    public static final int abc_action_bar_overflow_padding_start_material = R.dimen.dimen0008;

    public static final int abc_action_bar_stacked_max_height = R.dimen.dimen0009;

    public static final int abc_action_bar_stacked_tab_max_width = R.dimen.dimen000a;

    public static final int abc_action_bar_subtitle_bottom_margin_material = R.dimen.dimen000b;

    public static final int abc_action_bar_subtitle_top_margin_material = R.dimen.dimen000c;

    public static final int abc_action_button_min_height_material = R.dimen.dimen000d;

    public static final int abc_action_button_min_width_material = R.dimen.dimen000e;

    public static final int abc_action_button_min_width_overflow_material = R.dimen.dimen000f;

    public static final int abc_alert_dialog_button_bar_height = R.dimen.dimen0010;

    public static final int abc_alert_dialog_button_dimen = R.dimen.dimen0011;

    public static final int abc_button_inset_horizontal_material = R.dimen.dimen0012;

    public static final int abc_button_inset_vertical_material = R.dimen.dimen0013;

    public static final int abc_button_padding_horizontal_material = R.dimen.dimen0014;

    public static final int abc_button_padding_vertical_material = R.dimen.dimen0015;

    public static final int abc_cascading_menus_min_smallest_width = R.dimen.dimen0016;

    public static final int abc_config_prefDialogWidth = R.dimen.dimen0017;

    public static final int abc_control_corner_material = R.dimen.dimen0018;

    public static final int abc_control_inset_material = R.dimen.dimen0019;

    public static final int abc_control_padding_material = R.dimen.dimen001a;

    public static final int abc_dialog_corner_radius_material = R.dimen.dimen001b;

    public static final int abc_dialog_fixed_height_major = R.dimen.dimen001c;

    public static final int abc_dialog_fixed_height_minor = R.dimen.dimen001d;

    public static final int abc_dialog_fixed_width_major = R.dimen.dimen001e;

    public static final int abc_dialog_fixed_width_minor = R.dimen.dimen001f;

    public static final int abc_dialog_list_padding_bottom_no_buttons = R.dimen.dimen0020;

    public static final int abc_dialog_list_padding_top_no_title = R.dimen.dimen0021;

    public static final int abc_dialog_min_width_major = R.dimen.dimen0022;

    public static final int abc_dialog_min_width_minor = R.dimen.dimen0023;

    public static final int abc_dialog_padding_material = R.dimen.dimen0024;

    public static final int abc_dialog_padding_top_material = R.dimen.dimen0025;

    public static final int abc_dialog_title_divider_material = R.dimen.dimen0026;

    public static final int abc_disabled_alpha_material_dark = R.dimen.dimen0027;

    public static final int abc_disabled_alpha_material_light = R.dimen.dimen0028;

    public static final int abc_dropdownitem_icon_width = R.dimen.dimen0029;

    public static final int abc_dropdownitem_text_padding_left = R.dimen.dimen002a;

    public static final int abc_dropdownitem_text_padding_right = R.dimen.dimen002b;

    public static final int abc_edit_text_inset_bottom_material = R.dimen.dimen002c;

    public static final int abc_edit_text_inset_horizontal_material = R.dimen.dimen002d;

    public static final int abc_edit_text_inset_top_material = R.dimen.dimen002e;

    public static final int abc_floating_window_z = R.dimen.dimen002f;

    public static final int abc_list_item_height_large_material = R.dimen.dimen0030;

    public static final int abc_list_item_height_material = R.dimen.dimen0031;

    public static final int abc_list_item_height_small_material = R.dimen.dimen0032;

    public static final int abc_list_item_padding_horizontal_material = R.dimen.dimen0033;

    public static final int abc_panel_menu_list_width = R.dimen.dimen0034;

    public static final int abc_progress_bar_height_material = R.dimen.dimen0035;

    public static final int abc_search_view_preferred_height = R.dimen.dimen0036;

    public static final int abc_search_view_preferred_width = R.dimen.dimen0037;

    public static final int abc_seekbar_track_background_height_material = R.dimen.dimen0038;

    public static final int abc_seekbar_track_progress_height_material = R.dimen.dimen0039;

    public static final int abc_select_dialog_padding_start_material = R.dimen.dimen003a;

    public static final int abc_switch_padding = R.dimen.dimen003b;

    public static final int abc_text_size_body_1_material = R.dimen.dimen003c;

    public static final int abc_text_size_body_2_material = R.dimen.dimen003d;

    public static final int abc_text_size_button_material = R.dimen.dimen003e;

    public static final int abc_text_size_caption_material = R.dimen.dimen003f;

    public static final int abc_text_size_display_1_material = R.dimen.dimen0040;

    public static final int abc_text_size_display_2_material = R.dimen.dimen0041;

    public static final int abc_text_size_display_3_material = R.dimen.dimen0042;

    public static final int abc_text_size_display_4_material = R.dimen.dimen0043;

    public static final int abc_text_size_headline_material = R.dimen.dimen0044;

    public static final int abc_text_size_large_material = R.dimen.dimen0045;

    public static final int abc_text_size_medium_material = R.dimen.dimen0046;

    public static final int abc_text_size_menu_header_material = R.dimen.dimen0047;

    public static final int abc_text_size_menu_material = R.dimen.dimen0048;

    public static final int abc_text_size_small_material = R.dimen.dimen0049;

    public static final int abc_text_size_subhead_material = R.dimen.dimen004a;

    public static final int abc_text_size_subtitle_material_toolbar = R.dimen.dimen004b;

    public static final int abc_text_size_title_material = R.dimen.dimen004c;

    public static final int abc_text_size_title_material_toolbar = R.dimen.dimen004d;

    /**
     * The compat fields begin here and still point into the same R.dimen table.
     */
    public static final int compat_button_inset_horizontal_material = R.dimen.dimen0050;

    public static final int compat_button_inset_vertical_material = R.dimen.dimen0051;

    public static final int compat_button_padding_horizontal_material = R.dimen.dimen0052;

    public static final int compat_button_padding_vertical_material = R.dimen.dimen0053;

    public static final int compat_control_corner_material = R.dimen.dimen0054;

    public static final int compat_notification_large_icon_max_height = R.dimen.dimen0055;

    public static final int compat_notification_large_icon_max_width = R.dimen.dimen0056;

    public static final int disabled_alpha_material_dark = R.dimen.dimen0057;

    public static final int disabled_alpha_material_light = R.dimen.dimen0058;

    public static final int hint_alpha_material_light = R.dimen.dimen0060;

    public static final int hint_alpha_material_dark = R.dimen.dimen005f;

    public static final int hint_pressed_alpha_material_dark = R.dimen.dimen0061;

    public static final int hint_pressed_alpha_material_light = R.dimen.dimen0062;

    /**
     * The notification fields follow, and each pairs a field name with an R.dimen id exactly as
     * written.
     */
    public static final int notification_action_icon_size = R.dimen.dimen0068;

    public static final int notification_action_text_size = R.dimen.dimen0069;

    public static final int notification_big_circle_margin = R.dimen.dimen006a;

    public static final int notification_content_margin_start = R.dimen.dimen006b;

    public static final int notification_large_icon_height = R.dimen.dimen006c;

    public static final int notification_large_icon_width = R.dimen.dimen006d;

    public static final int notification_subtext_size = R.dimen.dimen0074;

    public static final int notification_top_pad_large_text = R.dimen.dimen0076;

    public static final int notification_main_column_padding_top = R.dimen.dimen006e;

    public static final int notification_media_narrow_margin = R.dimen.dimen006f;

    public static final int notification_right_icon_size = R.dimen.dimen0070;

    public static final int notification_right_side_padding_top = R.dimen.dimen0071;

    public static final int notification_small_icon_background_padding = R.dimen.dimen0072;

    public static final int notification_small_icon_size_as_large = R.dimen.dimen0073;

    public static final int notification_top_pad = R.dimen.dimen0075;

    /**
     * The tooltip fields map in increasing order from dimen0078 to dimen007f.
     */
    public static final int tooltip_corner_radius = R.dimen.dimen0078;

    public static final int tooltip_horizontal_padding = R.dimen.dimen0079;

    public static final int tooltip_margin = R.dimen.dimen007a;

    public static final int tooltip_precise_anchor_extra_offset = R.dimen.dimen007b;

    public static final int tooltip_precise_anchor_threshold = R.dimen.dimen007c;

    public static final int tooltip_vertical_padding = R.dimen.dimen007d;

    public static final int tooltip_y_offset_non_touch = R.dimen.dimen007e;

    public static final int tooltip_y_offset_touch = R.dimen.dimen007f;

    /**
     * The highlight alpha fields come after the tooltip group, even though their ids are lower.
     */
    public static final int highlight_alpha_material_colored = R.dimen.dimen005c;

    public static final int highlight_alpha_material_dark = R.dimen.dimen005d;

    public static final int highlight_alpha_material_light = R.dimen.dimen005e;
}
