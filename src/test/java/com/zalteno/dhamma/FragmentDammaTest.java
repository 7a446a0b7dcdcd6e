package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FragmentDammaTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aChildOrAnEmptyHeaderOpensItsTextAndIsReported() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
        MainActivity activity = Backend.startApp();
        ExpandableListView list = activity.findViewById(R.id.expandList_FragDamma);

        MainActivityTest.click(list, ExpandableListView.getPackedPositionForGroup(3));
        MainActivityTest.click(list, ExpandableListView.getPackedPositionForChild(3, 2));
        assertEquals(31, textPosition(shadowOf(activity).getNextStartedActivity()));
        RecordedRequest report = backend.take("/api/user-click");
        assertEquals("imei=device-7&app=dhamma&data=Book%204%2C%20text%203", report.getBody().readUtf8());

        MainActivityTest.click(list, ExpandableListView.getPackedPositionForGroup(7));
        assertEquals(69, textPosition(shadowOf(activity).getNextStartedActivity()));
        assertEquals("imei=device-7&app=dhamma&data=Book%208", backend.take("/api/user-click").getBody().readUtf8());
    }

    @Test
    public void adsShowAsAStripAndATapOpensAndReportsThatAd() throws Exception {
        backend.answer("/api/ads", "{\"current_page\":1,\"data\":["
                + "{\"id\":7,\"image_url\":\"\",\"link\":\"http://ads.example/7\"},"
                + "{\"id\":8,\"image_url\":\"\",\"link\":\"http://ads.example/8\"}]}");
        MainActivity activity = Backend.startApp();
        RecyclerView strip = activity.findViewById(R.id.ads_list);

        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgAds).getVisibility());
        assertEquals(2, strip.getChildCount());

        strip.getChildAt(0).findViewById(R.id.ads_image).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/7", opened.getDataString());
        assertTrue(backend.take("/api/activity").getRequestLine().contains("/api/activity?ads_id=7&app=dhamma "));
    }

    @Test
    public void anAdsErrorShowsTheFallbackImageThatOpensAdsActivity() throws Exception {
        backend.answer("/api/ads", 500);
        MainActivity activity = Backend.startApp();
        View imgAds = activity.findViewById(R.id.imgAds);

        assertEquals(View.VISIBLE, imgAds.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ads_list).getVisibility());
        imgAds.performClick();
        assertEquals(AdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenEventPopsUpAndItsImageOpensTheEventScreen() throws Exception {
        backend.answer("/api/events", "{\"status\":\"1\",\"title\":\"Gathering\","
                + "\"description\":\"<b>Talk</b> at the hall\",\"image\":\"\",\"banner_image\":\"\"}");
        MainActivity activity = Backend.startApp();
        Dialog popup = ShadowDialog.getLatestDialog();

        assertTrue(popup.isShowing());
        popup.findViewById(R.id.iv).performClick();
        assertFalse(popup.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), opened.getComponent().getClassName());

        EventActivity event = Robolectric.buildActivity(EventActivity.class, opened).setup().get();
        Backend.settle();
        assertEquals("Gathering", ((TextView) event.findViewById(R.id.title)).getText().toString());
        assertEquals("Talk at the hall", ((TextView) event.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void aClosedEventShowsNoPopup() throws Exception {
        backend.answer("/api/events", "{\"status\":\"0\",\"title\":\"Gathering\",\"image\":\"\"}");
        Backend.startApp();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup == null || !popup.isShowing());
    }

    @Test
    public void leavingBeforeTheServerAnswersShowsNothing() throws Exception {
        backend.answer("/api/appversion", "{\"version\":\"2\",\"description_ios_zg\":\"Update\"}");
        backend.answer("/api/events", "{\"status\":\"1\",\"title\":\"Gathering\","
                + "\"description\":\"Talk\",\"image\":\"\",\"banner_image\":\"\"}");
        backend.hold();
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        Robolectric.buildActivity(EventActivity.class).setup().destroy();
        backend.release();
        Backend.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    static int textPosition(Intent intent) {
        assertEquals(DammaActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("Bundle").getInt("Pos");
    }
}
