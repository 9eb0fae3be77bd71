/*
 * Runs the launcher screen under Robolectric and checks its action-bar title, its 27-row list, and
 * that tapping a row sends an intent to SoundActivity with that row's title, picture and sound.
 * SoundActivityTest also uses tapRow, so it opens SoundActivity with the intent MainActivity
 * really builds.
 */
package com.prinovan.meditations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the launcher screen, taps the row at position and returns the intent it sends. */
    static Intent tapRow(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMantra);
        // Rows get view holders only once the list is laid out; without this,
        // findViewHolderForAdapterPosition returns null and the click below fails.
        Screens.layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric records the intent instead of launching anything, so the caller gets exactly
        // what the row sent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheTitleAndTheBundledSounds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());

        RecyclerView list = activity.findViewById(R.id.rvMantra);
        Screens.layOut(list);
        // With 27 rows the last position is 26, which the checks below read.
        assertEquals(27, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(26);
        assertEquals("Windy Mountains", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        // The picture is loaded in the background, so assertShows polls until it appears.
        Screens.assertShows(R.drawable.icc_26, (ImageView) row.itemView.findViewById(R.id.imageView));
    }

    @Test
    public void tappingARowOpensItsSound() {
        Intent intent = tapRow(22);

        assertEquals(SoundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Wadden Sand Sound", intent.getStringExtra("screenText"));
        assertEquals(R.drawable.icc_27, intent.getIntExtra("backgroundImage", 0));
        assertEquals(R.raw.wadden_sand_sound, intent.getIntExtra("sounds", 0));
    }
}
