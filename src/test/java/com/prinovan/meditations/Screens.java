package com.prinovan.meditations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: laying out a list as the screen would, and waiting for Glide. */
final class Screens {

    private Screens() {}

    static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /** Waits for Glide's background load, then checks that view shows the given drawable. */
    static void assertShows(int drawableId, ImageView view) throws InterruptedException {
        int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId)
                .getPixel(1, 1);
        int shown = 0;
        for (int i = 0; i < 250 && shown != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
            }
            Thread.sleep(20);
        }
        assertEquals(expected, shown);
    }
}
