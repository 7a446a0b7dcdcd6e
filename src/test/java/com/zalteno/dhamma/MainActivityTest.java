package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void startShowsTheHeadersWithOneGroupOpen() throws Exception {
        MainActivity activity = Backend.startApp();
        ExpandableListView list = activity.findViewById(R.id.expandList_FragDamma);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(12, adapter.getGroupCount());
        assertEquals("Book 1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(11, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(6));
        assertEquals("Book 12, text 1", adapter.getChild(11, 0));

        click(list, ExpandableListView.getPackedPositionForGroup(0));
        assertTrue(list.isGroupExpanded(0));
        click(list, ExpandableListView.getPackedPositionForGroup(1));
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void aNewerVersionOffersStoreDirectAndLater() throws Exception {
        backend.answer("/api/appversion", "{\"version\":\"2\",\"url\":\"http://files.example/dhamma.apk\","
                + "\"description_ios_zg\":\"<b>New</b> texts\"}");
        MainActivity activity = Backend.startApp();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("New texts", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalteno.dhamma",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aForcedUpdateHasNoLaterAndDirectOpensTheUrl() throws Exception {
        backend.answer("/api/appversion", "{\"version\":\"5\",\"url\":\"http://files.example/dhamma.apk\","
                + "\"description_ios_zg\":\"Update\",\"force_update\":1}");
        MainActivity activity = Backend.startApp();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://files.example/dhamma.apk", opened.getDataString());
    }

    @Test
    public void theInstalledVersionShowsNoDialog() throws Exception {
        backend.answer("/api/appversion", "{\"version\":\"1\",\"description_ios_zg\":\"Update\"}");
        Backend.startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingTakesTwoBackPresses() throws Exception {
        MainActivity activity = Backend.startApp();

        activity.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static void click(ExpandableListView list, long packedPosition) {
        int position = list.getFlatListPosition(packedPosition);
        list.performItemClick(null, position, position);
    }
}
