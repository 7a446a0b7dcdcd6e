/*
 * Shows a list of ad images in a RecyclerView and, when one is tapped, opens its link and reports
 * the tap to the server. onBindViewHolder loads each image with Glide and wires a click listener.
 * The listener writes the shared adsId field before calling ads(), which sends that id with the
 * app name in a request whose response and failure are both ignored.
 */
package com.zalteno.dhamma.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalteno.dhamma.R;
import com.zalteno.dhamma.api.MainApi;
import com.zalteno.dhamma.api.UserApi;
import com.zalteno.dhamma.model.ActionAds;
import com.zalteno.dhamma.model.ResponseAds;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the list given to the constructor, which the adapter reads directly, so item
     * count and binding follow that same list.
     */
    ArrayList<ResponseAds.DataBean> adslist = new ArrayList<>();
    Context context;
    String imageUrl;
    /**
     * Shared between binding and ads(); ads() sends whatever value was last written here.
     */
    int adsId;

    public AdsAdapter(Context context, ArrayList<ResponseAds.DataBean> adslist){
        this.context = context;
        this.adslist = adslist;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View row = layoutInflater.inflate(R.layout.ads_main,parent,false);
        return new adsViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        adsViewHolder adsHolder = (adsViewHolder)holder;
        adsId = adslist.get(position).getId();
        if(adslist.size()>0){
            imageUrl = adslist.get(position).getImageUrl();
            // For an empty or null URL no load starts, and the image view is left as it was.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl != null) {
                // The application context ties the Glide request to the app's lifecycle rather
                // than the activity's.
                Glide.with(context.getApplicationContext())
                        .load(imageUrl)
                        .into(adsHolder.imgadsImage);
            }
            adsHolder.imgadsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item at the position captured when this row was bound.
                    Uri uri = Uri.parse(adslist.get(position).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a non-activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, which is not set here, so context is expected to be
                    // an activity.
                    context.startActivity(intent);
                    // report the clicked ad, not the last one bound
                    adsId = adslist.get(position).getId();
                    ads();
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return adslist.size();
    }

    public class adsViewHolder extends RecyclerView.ViewHolder{

        ImageView imgadsImage;

        public adsViewHolder(@NonNull View itemView) {
            super(itemView);

            imgadsImage = itemView.findViewById(R.id.ads_image);
        }
    }
    public void ads() {

        // The app name "dhamma" is sent as a query parameter alongside the ad id.
        MainApi.createService(UserApi.class).responseAds(adsId, "dhamma").enqueue(new Callback<ActionAds>() {
            @Override
            public void onResponse(Call<ActionAds> call, Response<ActionAds> response) {
            }

            @Override
            public void onFailure(Call<ActionAds> call, Throwable t) {

            }
        });
    }
}
