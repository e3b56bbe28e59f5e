/*
 * dp2px: 10 dp at density 1.5 gives 15.5, which truncates to 15.
 */
package com.elrevik.diypi.util;

import android.content.res.Resources;

public class Utils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
