/*
 * Static sizes that stay zero until init runs; PlayerActivity.onCreate calls it before building
 * any popup.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

// Sizes in pixels, taken from the screen.
public class LayoutMetrics {
    public static Point screenSize = new Point();
    public static int textSize;
    public static int itemHeight;
    public static int rowHeight;
    public static int iconSize;
    public static int height;
    public static int programHeight;
    public static int buttonHeight;
    public static int visibleRows;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation.
        screenSize.set(metrics.widthPixels, metrics.heightPixels);
        // All sizes follow one twelfth of the screen height: 1080 pixels give itemHeight 90,
        // programHeight 135, textSize 36 and visibleRows 8.
        itemHeight = screenSize.y / 12;
        rowHeight = itemHeight;
        iconSize = itemHeight;
        height = itemHeight;
        buttonHeight = itemHeight;
        programHeight = itemHeight * 3 / 2;
        textSize = itemHeight * 2 / 5;
        visibleRows = screenSize.y / programHeight;
    }
}
