package com.zalteno.dhamma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void startShowsTheHeadersWithOneGroupOpen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.expandList_FragDamma);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(12, adapter.getGroupCount());
        assertEquals("Book 1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(11, adapter.getChildrenCount(0));
        assertEquals(0, adapter.getChildrenCount(6));
        assertEquals("Book 12, text 1", adapter.getChild(11, 0));

        clickGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        clickGroup(list, 1);
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void leavingTakesTwoBackPresses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    static void clickGroup(ExpandableListView list, int group) {
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, group);
    }
}
