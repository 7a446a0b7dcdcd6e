/*
 * Stand-in for the android-fab library's FloatingActionButton, which no registry serves: a plain
 * clickable box with a word on it, and nothing else of the library.
 */
package uk.co.markormesher.android_fab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class FloatingActionButton extends TextView {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Font");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3949AB);
        setClickable(true);
    }
}
