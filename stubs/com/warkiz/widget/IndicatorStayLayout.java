// Stand-in for warkiz IndicatorStayLayout (library not served): the vertical LinearLayout that holds the seek bar.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub only sets the orientation. The library also keeps the seek bar's indicator
        // shown above it.
        setOrientation(VERTICAL);
    }
}
