package com.zalteno.dhamma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalteno.dhamma.api.MainApi;
import com.zalteno.dhamma.api.UserApi;
import com.zalteno.dhamma.model.RespondEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the current event's title, HTML description and banner image, fetched once when the
 * activity is created.
 */
public class EventActivity extends AppCompatActivity {

    TextView title;
    TextView description;
    ImageView iv;

    public static void startMe(Context context) {
        Intent intent = new Intent(context, EventActivity.class);
        // Opens this screen with the transition animation turned off.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        iv = findViewById(R.id.iv);
        showEvent();

    }


    private void showEvent() {

        // The request runs asynchronously. The views are filled only on a successful response that
        // arrives before the activity is destroyed; a failed request leaves them empty with no
        // message.
        MainApi.createService(UserApi.class).getEvents().enqueue(new Callback<RespondEvent>() {
            @Override
            public void onResponse(Call<RespondEvent> call, Response<RespondEvent> eventResponse) {
                if (eventResponse.isSuccessful() && !isDestroyed()) {

                    title.setText(eventResponse.body().getTitle());
                    description.setText(Html.fromHtml(eventResponse.body().getDescription()));

                    // Glide is tied to this activity, which refuses a load once it is destroyed.
                    Glide.with(EventActivity.this).load(eventResponse.body().getBannerImage()).into(iv);
                }
            }

            @Override
            public void onFailure(Call<RespondEvent> call, Throwable t) {


            }
        });
    }
}
