/*
 * Lets the text be pinch-zoomed: every touch goes to a ScaleGestureDetector, whose scale callbacks
 * multiply a running factor, clamp it between 1 and the zoom limit, and resize the text from the
 * size captured when the view was built.
 */
package com.zalteno.dhamma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

import androidx.annotation.NonNull;

@SuppressLint("AppCompatCustomView")
public class ZoomTextView extends TextView {

    private static final String TAG = "ZoomTextView";

    private ScaleGestureDetector mScaleDetector;
    /**
     * Running zoom factor, where 1 means the starting size; onScale keeps it within 1 to
     * zoomLimit.
     */
    private float mScaleFactor = 1.f;
    /**
     * Upper bound for mScaleFactor; setZoomLimit only affects later scale steps, so the current
     * text size stays until the next pinch.
     */
    private float zoomLimit = 3.f;
    private float defaultSize;


    private void initialize() {

        // Captured once so zooming always scales from the size at construction, not from an
        // already zoomed size.
        defaultSize = getTextSize();

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            mScaleFactor *= detector.getScaleFactor();
            // Example: a factor of 2.5 times a gesture step of 1.4 gives 3.5, which is clamped to
            // 3; a step of 0.3 from 2 gives 0.6, which is raised to 1.
            mScaleFactor = Math.max(1, Math.min(mScaleFactor, zoomLimit));
            // The pixel unit matches getTextSize, which returns pixels, so the product is applied
            // as is rather than being read as scaled units.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * mScaleFactor);
            Log.e(TAG, String.valueOf(mScaleFactor));
            return true;
        }
    }

    public ZoomTextView(Context context) {
        super(context);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    public void setZoomLimit(float zoomLimit) {
        this.zoomLimit = zoomLimit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Base handling still runs, but its result is ignored and true is returned, so the view
        // keeps receiving the rest of the gesture for the detector.
        super.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        return true;
    }
}
