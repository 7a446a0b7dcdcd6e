/*
 * Supplies ViewPager pages, one for each string read from DammaDatabase when the adapter is built,
 * and shows each string rendered from HTML. Every page has its own buttons: the floating button
 * reveals a font-size row, and that row's two buttons set the page's text to a fixed larger or
 * smaller size. Pages are added to the container when created and removed when destroyed, and the
 * page view itself serves as the key object.
 */
package com.zalteno.dhamma;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import uk.co.markormesher.android_fab.FloatingActionButton;

public class DammaTextSlideAdapter extends PagerAdapter {

    // Declare Variables
    Activity mActivity;
    List<String> textList;

    public DammaTextSlideAdapter(Activity activity) {
        this.mActivity = activity;
        // The list is read once here, and getCount and every page use this snapshot, so later
        // database changes appear only in a newly built adapter.
        textList = new DammaDatabase(mActivity).getDamma();
    }

    @Override
    public int getCount() {
        return textList.size();
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below.
        final View itemView = inflater.inflate(R.layout.damma_text, container, false);

        final TextView tv = itemView.findViewById(R.id.tv_Damma);
        final LinearLayout llfont = itemView.findViewById(R.id.llfont);
        FloatingActionButton favButton = itemView.findViewById(R.id.fav);
        final Button plusButton = itemView.findViewById(R.id.plus);
        final Button minusButton = itemView.findViewById(R.id.minus);

        tv.setText(Html.fromHtml(textList.get(position)));


        container.addView(itemView);


        favButton.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                // The row is only ever made visible; nothing on the page hides it again.
                llfont.setVisibility(View.VISIBLE);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The size is fixed at 24 sp, so repeated presses do not keep enlarging the text.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Sets a fixed size of 18 sp rather than stepping down from the current size.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
        });

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
