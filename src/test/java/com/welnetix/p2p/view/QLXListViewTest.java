/*
 * Checks that QLXListView, with pull-loading on, calls onLoadMore only once while a load is still
 * under way. This must hold even after a second pull-up and a tap on the footer. The listener
 * never reports the load as finished, so any further call would show up in the count.
 */
package com.welnetix.p2p.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QLXListViewTest {

    @Test
    public void pullingUpAgainWhileMoreIsLoadingLoadsOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        QLXListView list = new QLXListView(activity);
        // Sixty rows make the list taller than the screen, so the last row and the footer sit
        // below the first screenful.
        String[] items = new String[60];
        Arrays.fill(items, "行");
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setPullLoadEnable(true);
        final int[] loads = {0};
        list.setXListViewListener(new XListViewListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                loads[0]++; // and the load goes on
            }
        });
        activity.setContentView(list);
        // Jumping to the last row brings the footer into view, so an upward drag there counts as a
        // pull to load more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            // Each gesture presses at y 700 and moves to y 100, a drag of 600 pixels upward, then
            // lifts at the same point.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 700, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
            // Idling after each gesture runs any posted work before the next gesture starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter rows = list.getAdapter();
        // The last adapter position is taken to be the footer; tapping it is a third way to ask
        // for more.
        rows.getView(rows.getCount() - 1, null, list).performClick(); // a tap on the footer too
        assertEquals(1, loads[0]);
    }
}
