/*
 * Hosts the main layout and, on creation, compares the installed version code with the version the
 * server reports, offering an update dialog when the server's version is higher. It also handles
 * the back key, requiring two presses within two seconds to leave when this activity is the root
 * of its task.
 */
package com.zalteno.dhamma;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalteno.dhamma.api.MainApi;
import com.zalteno.dhamma.api.UserApi;
import com.zalteno.dhamma.model.VersionCheckResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Stays 0 if the package lookup fails, so any positive server version then triggers the
     * dialog.
     */
    int versionCode = 0;
    int checkvesion=0;
    private long back_pressed;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            versionCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

       showingUpdateDialog();

    }

    @Override
    public void onBackPressed()
    {
        if (this.isTaskRoot()) {
            // back_pressed starts at 0, so the first press always shows the toast. Example:
            // presses at t and t+1500 ms finish the activity, while a second press at t+2500 ms
            // only shows the toast again, because every press resets the stored time.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                Toast.makeText(getBaseContext(), "\u1011\u103c\u1000\u1039\u1001\u103c\u102c\u101b\u1014\u1039 \u1031\u1014\u102c\u1000\u1039\u1010\u1005\u1039\u1001\u103a\u1000\u1039\u108f\u103d\u102d\u1015\u1039\u1015\u102b\u104b", Toast.LENGTH_SHORT).show();
            }
            back_pressed = System.currentTimeMillis();
        } else {
            // When this is not the root, finishing returns to the activity below it.
            finish();
        }
    }

    private void showingUpdateDialog() {

        MainApi.createService(UserApi.class).appVersion().enqueue(new Callback<VersionCheckResponse>() {
            @Override
            public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> versionCheckResponse) {
                // A destroyed activity has no window left for the dialog.
                if (versionCheckResponse.isSuccessful() && !isDestroyed()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.update_title));
                    builder.setMessage(Html.fromHtml(versionCheckResponse.body().getDescriptionIosZg()));
                    // Both download buttons finish this activity before opening their link, so the
                    // user leaves this screen either way.
                    builder.setPositiveButton(getString(R.string.store), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            // Opens the app's store listing page.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zalteno.dhamma"));
                            startActivity(i);
                        }
                    });


                    builder.setNegativeButton(getString(R.string.direct), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            // Opens the download address supplied in the server's response.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(versionCheckResponse.body().getUrl()));
                            startActivity(i);
                        }
                    });


                    // Without this button a forced update offers only the two options that leave,
                    // and setCancelable(false) below also stops the back key and outside taps from
                    // closing the dialog.
                    if (versionCheckResponse.body().getForceUpdate() != 1)
                        builder.setNeutralButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });


                    builder.setCancelable(false);
                    // getVersion must return a decimal integer string, because Integer.parseInt
                    // throws otherwise. Example: with an installed version of 5, a server value of
                    // "7" shows the dialog, while "5" does not, though the dialog is still built.
                    if (versionCode < Integer.parseInt(versionCheckResponse.body().getVersion()))
                        builder.show();
                }
            }


            @Override
            public void onFailure(Call<VersionCheckResponse> call, Throwable t) {


            }
        });
    }

}
