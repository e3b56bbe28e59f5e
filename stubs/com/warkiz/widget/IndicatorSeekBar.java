// Stand-in for warkiz IndicatorSeekBar (library not served): a small seek bar drawn as a track, a buffered part,
// the progress and a thumb. Values are doubles, as the host passes epoch seconds that a float cannot hold exactly.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

    private double min = 0;
    private double max = 100;
    private double progress = 0;
    private int bufferPercent = 0;
    private OnSeekChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMin(double min) {
        this.min = min;
        setProgress(progress);
    }

    public void setMax(double max) {
        this.max = max;
        setProgress(progress);
    }

    public void setProgress(double progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return (int) Math.round(progress);
    }

    // Sets the progress and the buffered part (percent of the track).
    public void a(double progress, int bufferPercent) {
        this.bufferPercent = bufferPercent;
        setProgress(progress);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (20 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackLeft() {
        return getPaddingLeft() + 8 * density;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 8 * density;
    }

    private float fraction() {
        return max > min ? (float) ((progress - min) / (max - min)) : 0;
    }

    /**
     * Draws no indicator bubble or tick marks, unlike the warkiz library, which can show the
     * progress in an indicator above the thumb.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float left = trackLeft();
        float right = trackRight();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (right - left) * fraction();
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, left + (right - left) * Math.min(100, bufferPercent) / 100f, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, 7 * density, paint);
    }

    /**
     * Handles touch even when the view is disabled, unlike the warkiz seek bar, which ignores
     * touch while disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void seekTo(float x) {
        float left = trackLeft();
        float width = trackRight() - left;
        float f = width > 0 ? Math.max(0, Math.min(1, (x - left) / width)) : 0;
        setProgress(min + (max - min) * f);
        if (listener != null) {
            listener.onSeeking(new SeekParams(this));
        }
    }
}
