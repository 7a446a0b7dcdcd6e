package com.zalteno.dhamma;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes an image (screen width - margin) wide, at a fixed ratio of width to height.
 */
public class ViewRatioUtils {

    public static void set2_1(ImageView imageView, int margin, Context context) {
        setRatio(imageView, margin, context, 2, 1);
    }

    public static void set2_3(ImageView imageView, int margin, Context context) {
        setRatio(imageView, margin, context, 2, 3);
    }

    private static void setRatio(ImageView imageView, int margin, Context context, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - margin;
        params.height = params.width * height / width;
        imageView.setLayoutParams(params);
    }
}
