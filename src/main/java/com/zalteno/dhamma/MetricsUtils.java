package com.zalteno.dhamma;

import android.content.Context;
import android.util.TypedValue;

public class MetricsUtils {

    public static int convertDpToPixel(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
