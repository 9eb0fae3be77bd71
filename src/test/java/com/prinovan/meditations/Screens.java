package com.prinovan.meditations;

import static org.junit.Assert.assertTrue;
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

    /**
     * Waits for Glide's background load, then checks that view shows the given drawable. Glide's
     * decode may round a channel by one; the pictures differ by far more than that.
     */
    static void assertShows(int drawableId, ImageView view) throws InterruptedException {
        int expected = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId)
                .getPixel(1, 1);
        int shown = 0;
        for (int i = 0; i < 250 && !sameColour(expected, shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() instanceof BitmapDrawable) {
                shown = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
            }
            Thread.sleep(20);
        }
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(shown), sameColour(expected, shown));
    }

    private static boolean sameColour(int expected, int shown) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >>> shift & 0xff) - (shown >>> shift & 0xff)) > 2) {
                return false;
            }
        }
        return true;
    }
}
