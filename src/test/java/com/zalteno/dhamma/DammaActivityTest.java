package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DammaActivityTest {

    @Test
    public void opensAtItsPositionAndSwipesToTheNextText() {
        ViewPager pager = open(31);

        assertEquals(100, pager.getAdapter().getCount());
        assertEquals(31, pager.getCurrentItem());
        assertEquals("Book 4, text 3\n\nPlaceholder text.", text(pager).getText().toString().trim());

        pager.setCurrentItem(32, false);
        ShadowLooper.idleMainLooper();
        assertTrue(text(pager).getText().toString().startsWith("Book 4, text 4\n"));
    }

    @Test
    public void fontButtonsSetTheSizeInSp() {
        View page = page(open(0));
        TextView text = page.findViewById(R.id.tv_Damma);
        float scaledDensity = page.getResources().getDisplayMetrics().scaledDensity;

        page.findViewById(R.id.fav).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llfont).getVisibility());
        page.findViewById(R.id.plus).performClick();
        assertEquals(24 * scaledDensity, text.getTextSize(), 0.01);
        page.findViewById(R.id.minus).performClick();
        assertEquals(18 * scaledDensity, text.getTextSize(), 0.01);
    }

    @Test
    public void pinchZoomsBetweenTheFirstSizeAndTheLimit() {
        TextView text = text(open(0));
        float first = text.getTextSize();

        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 500));
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 600)); // the scale begins
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 900));
        assertTrue(text.getTextSize() > first);
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 9000));
        assertEquals(3 * first, text.getTextSize(), 0.01);
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 600));
        assertEquals(first, text.getTextSize(), 0.01);
    }

    /** DammaActivity started as the list starts it. */
    private static ViewPager open(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("Pos", position);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DammaActivity.class).putExtra("Bundle", bundle);
        return Robolectric.buildActivity(DammaActivity.class, intent).setup().get().findViewById(R.id.pager);
    }

    /** The page in view. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static TextView text(ViewPager pager) {
        return page(pager).findViewById(R.id.tv_Damma);
    }

    /** Two fingers on a line, the second at x. */
    private static MotionEvent pinch(int action, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 100 : x;
            coords[i].y = 100;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
