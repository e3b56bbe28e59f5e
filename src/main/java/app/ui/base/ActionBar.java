/*
 * Defines an abstract action bar with abstract hooks for the title, home button, action mode, key
 * handling and configuration changes, which subclasses must implement. It also nests a
 * VisibilityListener callback, a layout params class that carries a gravity, and a deprecated
 * helper of static methods that cast Object arguments and forward one call each. The only fields
 * are the params' gravity and the helper's flag.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

import com.player.views.RVListView;

import java.io.IOException;

import setting.MySettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.channel.data.Channel;

public abstract class ActionBar 
 {
    /**
     * Implementers receive the new visibility as a single boolean.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    public abstract void setTitle(CharSequence title);

    public abstract ActionMode startSupportActionMode(ActionMode.Callback callback);

    public abstract void setHomeAsUpEnabled(boolean showHomeAsUp);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract boolean handleAction();

    public abstract boolean handleKey(int keyCode, KeyEvent event);

    public abstract int getDisplayOptions();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract Context getThemedContext();

    /**
     * Per-child attributes for action bar layouts.
     */
    public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams{
        /**
         * Starts at 0, which is Gravity.NO_GRAVITY, unless a constructor sets it.
         */
        public int gravity = 0;

        public ActionBarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads layout_gravity from the ActionBarLayout styleable and falls back to 0; recycle
            // must come after the read, because the array cannot be used once it is returned to
            // the pool.
            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
            this.gravity = typedArray.getInt(R.styleable.ActionBarLayout_android_layout_gravity, 0);
            typedArray.recycle();
        }

        public ActionBarLayoutParams(int width, int height) {
            super(width, height);
            // Sizes given in code default to START | CENTER_VERTICAL instead of 0.
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
            // Copies only the size and margins, so gravity stays 0 even if the source had one.
            super(source);
        }

        public ActionBarLayoutParams(ActionBarLayoutParams source) {
            // Copies the margins and gravity from another ActionBarLayoutParams.
            super(source);
            this.gravity = source.gravity;
        }
    }
    
    @Deprecated
	public abstract static class CompatHelper {
		/**
		 * A public mutable static that defaults to false; nothing in this file sets it.
		 */
		public static boolean sInitialized;

		/**
		 * Always returns false.
		 */
		public static boolean isDisabled() {
			return false;
		}

		public static void applyTextColor(Object view, int color) {
			((TextView) view).setTextColor(color);
		}

		public static void attachContext(Object view, Object context) {
			((RVListView) view).init((Context) context);
		}

		/**
		 * Builds a string from {@code length} shorts starting at {@code offset}, each XOR-ed with {@code mask}.
		 */
		public static String xorShortsToString(short[] data, int offset, int length,
				int mask) {
			// Uses the same arithmetic as PlayerConfig.xorShortsToString, including sign extension
			// and keeping the low 16 bits.
			char[] chars = new char[length];
			int index = 0;
			while (index < length) {
				chars[index] = (char) (data[offset + index] ^ mask);
				index++;
			}
			return new String(chars);
		}

		public static void notifyPrepared(Object listener, Object player) {
			((IMediaPlayer.OnPreparedListener) listener)
					.onPrepared((IMediaPlayer) player);
		}

		public static Uri parseUri(Object url) {
			return Uri.parse((String) url);
		}

		public static void printError(Object throwable) {
			((Exception) throwable).printStackTrace();
		}

		public static Thread currentThread() {
			return Thread.currentThread();
		}

		public static void setSingleLineMode(Object view) {
			((EditText) view).setSingleLine();
		}

		public static void saveSourceIndex(Object settings, Object channel, int index) {
			((MySettings) settings).saveUrlIndex((Channel) channel, index);
		}

		public static boolean moveToBack(Object activity, boolean back) {
			// Returns whether the task moved; when back is false, Android moves it only if this
			// activity is the root of its task.
			return ((Activity) activity).moveTaskToBack(back);
		}

		/**
		 * Passes both strings to Tools.Io.read and lets its IOException reach the caller.
		 */
		public static String resolveName(Object url, Object fallback) throws IOException {
			return Tools.Io.read((String) url, (String) fallback);
		}

		public static boolean isSwitchChannelEnabled(Object settings) {
			return ((MySettings) settings).isSwitchChannelInAll();
		}

		/**
		 * The only abstract member, so each subclass defines its own action here.
		 */
		public abstract void execute();
	}
}
