/*
 * Shows a two-level list of text titles built from string-array resources, and opens DammaActivity
 * with a flat "Pos" index when a title is tapped, reporting each tap to the server together with
 * the device's Android ID. When its view is created it also starts two network requests: one for
 * an event popup and one for a horizontal ad list, which falls back to a static banner image when
 * the request fails. The list data must be prepared before the adapter is set, because the adapter
 * keeps the same header list and child map that the click handlers read.
 */
package com.zalteno.dhamma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalteno.dhamma.adapter.AdsAdapter;
import com.zalteno.dhamma.api.MainApi;
import com.zalteno.dhamma.api.UserApi;
import com.zalteno.dhamma.model.ActionClick;
import com.zalteno.dhamma.model.RespondEvent;
import com.zalteno.dhamma.model.ResponseAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDamma extends BaseFragment {

    /**
     * Group titles in display order, which also serve as the keys of childHashMap.
     */
    List<String> headerList;
    /**
     * Child titles for each group, keyed by the group's title text, so two equal titles would
     * share one entry and the later put would win.
     */
    HashMap<String, List<String>> childHashMap;

    AdsAdapter adsAdapter;

    Activity parentActivity;

    ExpandableListView expDmma;

    ImageView imgAds;
    RecyclerView ads_list;
    /**
     * Page marker for the ad request; getAds overwrites it with the server's page and moves it to
     * 2 after a first-page load.
     */
    int currentpage = 1;
    /**
     * Text of the most recently tapped child, as sent in the click report.
     */
    String clickedChild;

    /**
     * Backing list of the ad adapter, replaced rather than cleared on each first-page response.
     */
    ArrayList<ResponseAds.DataBean> responseAds = new ArrayList<>();

    /**
     * The device's Android ID, filled in by onCreateView before any click can be reported.
     */
    String user_id;

    @Override
    public void onAttach(Activity activity) {
        // Kept for building intents and reading resources, and passed to the list adapter, which
        // casts its context to Activity to inflate rows.
        this.parentActivity = activity;
        super.onAttach(activity);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_damma, null);

        expDmma = view.findViewById(R.id.expandList_FragDamma);
        imgAds = view.findViewById(R.id.imgAds);

        ads_list = view.findViewById(R.id.ads_list);
        // Horizontal, so the ads scroll side by side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Both requests are asynchronous, and their callbacks are delivered on the main thread,
        // which cannot run them until this method has returned, so the views configured below are
        // ready by then.
        showEventDialog();

        getAds(currentpage);

        ads_list.setHasFixedSize(true);
        ads_list.setLayoutManager(layoutManager);

        // Must be set before any click handler calls clickHeader or clickChild.
        user_id = udid(parentActivity);
        PrepareListData();

        // The adapter holds the same list and map that PrepareListData has just built.
        expDmma.setAdapter(new DammaExpandableListAdapter(parentActivity, headerList, childHashMap));

        // screen width minus a 30dp margin on the right
        int width = (int) (getResources().getDisplayMetrics().widthPixels
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

        // The indicator spans from its intrinsic width before that point up to the point, so it
        // sits at the row's end. Example: a 1080 px wide screen at density 3 gives 1080 − 90 =
        // 990, and a 48 px drawable gives bounds 942 to 990. The relative, start/end form exists
        // only from API 18, so older devices use the absolute left/right form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            expDmma.setIndicatorBounds(width - getResources().getDrawable(R.drawable.selector_group_indicator).getIntrinsicWidth(), width);
        } else {
            expDmma.setIndicatorBoundsRelative(width - getResources().getDrawable(R.drawable.selector_group_indicator).getIntrinsicWidth(), width);
        }

        // Listview Group expanded listener
        expDmma.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Position of the group this listener last saw expand; it is −1 until the first
            // expansion.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 5 while group 2 is open collapses
                // group 2, and expanding the same group again skips the collapse.
                if (groupPosition != previousGroup) {
                    expDmma.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        });

        // ListView Group click listener
        expDmma.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Bundle bundle = new Bundle();
                Intent intent;

                // Only groups 6, 7 and 8 open content on the group tap itself, each with a fixed
                // index of 68, 69 or 70; PrepareListData gives them empty child lists, so they
                // have nothing to expand.
                switch (groupPosition) {

                    case 6:

                        intent = new Intent(parentActivity, DammaActivity.class);
                        // The index travels as "Pos" inside a Bundle stored under the "Bundle"
                        // extra, the same shape that every handler here uses.
                        bundle.putInt("Pos", 68);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        // Reports the header title after the activity is started; the report
                        // neither waits for nor affects that activity.
                        clickHeader(6);

                        break;

                    case 7:

                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", 69);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickHeader(7);
                        break;

                    case 8:

                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", 70);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickHeader(8);
                        break;
                }

                // Returning false leaves the tap to the list's default handling, so the other
                // groups still expand and collapse as usual.
                return false;
            }
        });

        // Listview on child click listener
        expDmma.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Bundle bundle = new Bundle();
                Intent intent;

                // Pos is the child's position plus a fixed offset for each group, giving one
                // running index across groups; for example, group 3, child 2 gives 2 + 29 = 31.
                // The offsets are constants, so they do not follow changes in the lengths of the
                // resource arrays, and groups 6 to 8 have no children and no case here.
                switch (groupPosition) {
                    case 0:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(0, childPosition);

                        break;
                    case 1:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 11);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(1, childPosition);

                        break;
                    case 2:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 26);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(2, childPosition);

                        break;
                    case 3:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 29);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(3, childPosition);
                        break;
                    case 4:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 54);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(4, childPosition);
                        break;
                    case 5:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 61);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(5, childPosition);
                        break;
                    // Group 9 starts at 71, directly after the header-only indices 68 to 70.
                    case 9:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 71);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(9, childPosition);
                        break;
                    case 10:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 92);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(10, childPosition);
                        break;
                    case 11:
                        intent = new Intent(parentActivity, DammaActivity.class);
                        bundle.putInt("Pos", childPosition + 99);
                        intent.putExtra("Bundle", bundle);
                        parentActivity.startActivity(intent);

                        clickChild(11, childPosition);
                        break;
                }

                // Reports the child click as unhandled.
                return false;
            }
        });

        ViewRatioUtils.set2_1(imgAds, 0, getActivity());

        imgAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner shown when the ad list cannot load leads to the full ads screen.
                getActivity().startActivity(new Intent(getActivity(), AdsActivity.class));
            }
        });

        return view;
    }


    /**
     * Used here only as the user id sent with click reports.
     */
    public static String udid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }


    private void PrepareListData() {

        // Arrays.asList gives fixed-size lists backed by the resource arrays; the header array
        // needs at least 12 entries, or the get calls below throw IndexOutOfBoundsException.
        headerList = Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_header));
        childHashMap = new HashMap<String, List<String>>();

        // Each group's children are stored under its header text, and the adapter and clickChild
        // look them up the same way.
        childHashMap.put(headerList.get(0), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child0)));//obtain string array from resources
        childHashMap.put(headerList.get(1), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child1)));
        childHashMap.put(headerList.get(2), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child2)));
        childHashMap.put(headerList.get(3), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child3)));
        childHashMap.put(headerList.get(4), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child4)));
        childHashMap.put(headerList.get(5), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child5)));
        // Groups 6 to 8 get empty lists, so the adapter's getChildrenCount returns 0 for them
        // instead of calling size on a missing entry.
        childHashMap.put(headerList.get(6), new ArrayList<String>());
        childHashMap.put(headerList.get(7), new ArrayList<String>());
        childHashMap.put(headerList.get(8), new ArrayList<String>());
        childHashMap.put(headerList.get(9), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child9)));
        childHashMap.put(headerList.get(10), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child10)));
        childHashMap.put(headerList.get(11), Arrays.asList(parentActivity.getResources().getStringArray(R.array.damma_child11)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page of ads every time the fragment resumes, including right after its
        // first creation, so when both succeed the request from onCreateView and this one each
        // replace the adapter.
        getAds(1);

    }

    public void getAds(int currentpage) {
        // The argument only seeds currentpage; the request takes no page, and the current page
        // from the response overrides the value.
        this.currentpage = currentpage;
        MainApi.createService(UserApi.class).getAds().enqueue(new Callback<ResponseAds>() {
            @Override
            public void onResponse(@NonNull Call<ResponseAds> call, @NonNull Response<ResponseAds> response) {
                // Any successful response shows the list and hides the banner, whatever page it
                // carries.
                if (response.isSuccessful()) {
                    ads_list.setVisibility(View.VISIBLE);
                    imgAds.setVisibility(View.GONE);
                    FragmentDamma.this.currentpage = response.body().getCurrentPage();
                    // Only a first-page response rebuilds the list and adapter and then advances
                    // currentpage to 2; responses for other pages leave the adapter as it was.
                    if (FragmentDamma.this.currentpage == 1) {
                        responseAds = new ArrayList<>();
                        responseAds.addAll(response.body().getData());
                        adsAdapter = new AdsAdapter(getContext(), responseAds);
                        ads_list.setAdapter(adsAdapter);
                        FragmentDamma.this.currentpage++;

                    }
                } else {
                    // An unsuccessful status and a failed call both fall back to the static
                    // banner.
                    imgAds.setVisibility(View.VISIBLE);
                    ads_list.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseAds> call, @NonNull
                    Throwable t) {
                imgAds.setVisibility(View.VISIBLE);
                ads_list.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Sends the header title at the given position, the category "dhamma" and the device id; both
     * outcomes are ignored, so a failed report has no visible effect.
     */
    public void clickHeader(int position) {

        MainApi.createService(UserApi.class).clickTexts(user_id, "dhamma", headerList.get(position)).enqueue(new Callback<ActionClick>() {
            @Override
            public void onResponse(@NonNull Call<ActionClick> call, @NonNull Response<ActionClick> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ActionClick> call, @NonNull
                    Throwable t) {
            }
        });
    }

    public void clickChild(int position, int childPosition) {
        // Uses the same lookup the adapter uses for the row text, so the report carries the title
        // the user saw.
        clickedChild = childHashMap.get(headerList.get((position))).get(childPosition);

        MainApi.createService(UserApi.class).clickTexts(user_id, "dhamma", clickedChild).enqueue(new Callback<ActionClick>() {
            @Override
            public void onResponse(@NonNull Call<ActionClick> call, @NonNull Response<ActionClick> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ActionClick> call, @NonNull
                    Throwable t) {
            }
        });
    }

    /**
     * Fetches the current event and shows a popup only when the response status is "1" and the
     * fragment is still added to its activity; a detached fragment has no context for it. The dialog
     * is built before the status check, so for any other status it is created but never shown.
     */
    private void showEventDialog() {

        MainApi.createService(UserApi.class).getEvents().enqueue(new Callback<RespondEvent>() {
            @Override
            public void onResponse(Call<RespondEvent> call, Response<RespondEvent> eventResponse) {
                if (eventResponse.isSuccessful() && isAdded()) {
                    final AlertDialog builder = new AlertDialog.Builder(getContext()).create();
                    // Inflated without a parent because the dialog supplies its own window.
                    View view = getLayoutInflater().inflate(R.layout.dialog_event, null);
                    ImageView ivEvent = view.findViewById(R.id.iv);
                    ImageView ivClose = view.findViewById(R.id.ivClose);
                    ViewRatioUtils.set2_3(ivEvent, MetricsUtils.convertDpToPixel(32, getContext()), getContext());

                    Glide.with(getContext()).load(eventResponse.body().getImage()).into(ivEvent);

                    builder.setView(view);
                    // A transparent window background means only the inflated layout is drawn,
                    // without the dialog's default framed background.
                    builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ivEvent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // EventActivity requests the event again itself; nothing from this
                            // response is passed to it.
                            EventActivity.startMe(getContext());
                            builder.dismiss();
                        }
                    });
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                        }
                    });

                    // The status is compared through its text form, so only a value whose toString
                    // is exactly "1" shows the popup.
                    if (eventResponse.body().getStatus().toString().equals("1")) {
                        builder.show();
                    } else {
                        builder.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<RespondEvent> call, Throwable t) {


            }
        });
    }

}
