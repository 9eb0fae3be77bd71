/*
 * Tests RecyclerViewAdapter on its own inside a bare Activity. Each DataModel row must show its
 * text and picture. A tap must open the row's link through an ACTION_VIEW intent. When no app can
 * handle the link, the tap must show a toast instead of starting anything.
 */
package com.prinovan.meditations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAdapterTest {

    @Test
    public void rowsShowTheirTextAndPictureAndOpenTheirLink() throws Exception {
        // The caller's part: a screen holding a list of link rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        ArrayList<DataModel> rows = new ArrayList<>();
        rows.add(new DataModel("First link", R.drawable.icc_5, "https://example.com/first"));
        rows.add(new DataModel("Second link", R.drawable.icc_9, "https://example.com/second"));
        list.setAdapter(new RecyclerViewAdapter(activity, rows));
        // The layout has to happen after setAdapter, so that view holders exist for both
        // positions.
        Screens.layOut(list);

        for (int i = 0; i < rows.size(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row.itemView.findViewById(R.id.txtName);
            assertEquals(rows.get(i).text, name.getText().toString());
            // The adapter marks every name view as selected, so this holds for each row.
            assertTrue(name.isSelected());
            Screens.assertShows(rows.get(i).drawable, (ImageView) row.itemView.findViewById(R.id.imgLogo));
        }

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/first"), opened.getData());
        // The flags make the link open in a new, separate task and keep it out of the history.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // The flags are masked, so any other flags the intent carries don't fail the check.
        assertEquals(flags, opened.getFlags() & flags);

        // With no app for the link, the tap tells the user instead of crashing.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Nothing is recorded as started, because the launch failed and the adapter caught the
        // failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }
}
