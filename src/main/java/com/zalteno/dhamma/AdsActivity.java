package com.zalteno.dhamma;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells how to advertise in the app; opened from the fallback ad image.
 */
public class AdsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setText(R.string.ads_info);
        info.setPadding(32, 32, 32, 32);
        setContentView(info);
    }
}
