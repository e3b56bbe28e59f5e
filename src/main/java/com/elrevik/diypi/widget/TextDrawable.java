/*
 * The Builder collects an optional intrinsic size, and buildRoundRect puts one radius into all
 * eight corner values and applies the fill colour. draw paints that shape and then the text in
 * white on top of it.
 */
package com.elrevik.diypi.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

/**
 * 圆角矩形背景上居中绘制一段文字（通常是一个字母）
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color, float[] radii, int width, int height) {
        super(new RoundRectShape(radii, null, null));
        this.text = text;
        getPaint().setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Text size is half the shorter side of the current bounds and is recomputed on each draw,
        // so 80 by 60 bounds give 30 pixels whatever the intrinsic size.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // ascent is negative, so (descent + ascent) / 2 is how far the glyphs' middle sits from
        // the baseline; subtracting it centres the text vertically.
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        /**
         * -1 leaves the intrinsic size unset, so the drawable takes its size from the bounds it is
         * given.
         */
        private int width = -1;
        private int height = -1;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            return new TextDrawable(text, color, radii, width, height);
        }
    }
}
