package com.zalteno.dhamma;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the texts as swipeable pages, opened at the position in the extra "Bundle" ("Pos").
 */
public class DammaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damma);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new DammaTextSlideAdapter(this));
        pager.setCurrentItem(getIntent().getBundleExtra("Bundle").getInt("Pos"));
    }
}
