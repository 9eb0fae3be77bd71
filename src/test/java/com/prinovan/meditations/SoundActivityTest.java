/*
 * Tests SoundActivity as the launcher's first row opens it: its looping main sound and play/pause
 * button, three layer sounds, the volume bar, the countdown timer and replay counter picked from
 * dialogs, sharing, and the ways the screen can close. The setup gives every sound a fixed length,
 * so idling the main looper for that length finishes one play-through, and the counter test
 * depends on this. The tests read the activity's player and timer fields directly and inspect them
 * through Robolectric shadows. A dialog choice acts on the most recent AlertDialog, so choose must
 * follow the click that opened it.
 */
package com.prinovan.meditations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {

    private static final int SOUND_LENGTH = 1000;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityController<SoundActivity> controller;
    private SoundActivity activity;

    @Before
    public void openTheFirstRow() {
        // Robolectric decodes no audio: every sound is taken to last SOUND_LENGTH ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_LENGTH, 0));
        // Each test starts SoundActivity with the intent row 0 sends, so the extras are the ones
        // MainActivity really sets.
        controller = Robolectric.buildActivity(SoundActivity.class, MainActivityTest.tapRow(0)).setup();
        activity = controller.get();
    }

    private int background(int buttonId) {
        // The shadow reports which drawable resource built a button's background, and the tests
        // use that to check which icon a button shows.
        return shadowOf(activity.findViewById(buttonId).getBackground()).getCreatedFromResId();
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    private void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private boolean shown(int viewId) {
        return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    /**
     * Each pass lets one play-through finish, so playFor(n) is n ends of the sound.
     */
    private void playFor(int passes) {
        for (int i = 0; i < passes; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_LENGTH));
        }
    }

    @Test
    public void opensWithTheRowsTitlePictureAndLoopingSound() throws Exception {
        assertEquals("Bowl Spilling Waterfall", activity.getSupportActionBar().getTitle().toString());
        Screens.assertShows(R.drawable.icc_1, (ImageView) activity.findViewById(R.id.imageBacground));
        assertEquals(R.raw.bowl_spilling_waterfall, shadowOf(activity.mp).getSourceResId());
        assertTrue(activity.mp.isPlaying());
        assertTrue(activity.mp.isLooping());
    }

    @Test
    public void playPausePausesAndResumesTheSound() {
        click(R.id.btnPause);
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_play, background(R.id.btnPause));

        click(R.id.btnPause);
        assertTrue(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_pause, background(R.id.btnPause));
    }

    @Test
    public void eachLayerPlaysAndStopsOnItsOwn() {
        // Each row holds a button, the raw sound its player loads, the icon while playing and the
        // icon when stopped.
        int[][] layers = {
                {R.id.btnPlayFlute, R.raw.flute, R.drawable.ic_flute_pressed, R.drawable.ic_flute_normal},
                {R.id.btnPlayPiano, R.raw.soft_piano_main, R.drawable.ic_wind_chimes_pressed, R.drawable.ic_wind_chimes_normal},
                {R.id.btnPlayBird, R.raw.birds, R.drawable.ic_bird_pressed, R.drawable.ic_bird_normal}};
        MediaPlayer[] players = {activity.mp_Flute, activity.mp_Piano, activity.mp_Bird};
        for (int i = 0; i < layers.length; i++) {
            assertEquals(layers[i][1], shadowOf(players[i]).getSourceResId());
            click(layers[i][0]);
            assertTrue(players[i].isPlaying());
            assertEquals(layers[i][2], background(layers[i][0]));
        }
        // Pausing the main sound leaves the layers playing; each one stops only through its own
        // button.
        click(R.id.btnPause);
        for (int i = 0; i < layers.length; i++) {
            assertTrue(players[i].isPlaying());
            click(layers[i][0]);
            assertFalse(players[i].isPlaying());
            assertEquals(layers[i][3], background(layers[i][0]));
        }
    }

    @Test
    public void volumeBarFollowsAndSetsTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = activity.findViewById(R.id.seekBarVolume);
        // The bar's range and starting position come from the music stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), bar.getProgress());

        bar.setProgress(3);
        // Moving the bar writes straight to the music stream's volume.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void timerCountsDownThenPausesTheSound() {
        click(R.id.btnClock);
        choose(0);
        // The first choice starts no timer, so the field stays null and the timer box stays
        // hidden.
        assertNull(activity.countDownTimer);
        assertFalse(shown(R.id.boxTimer));

        click(R.id.btnClock);
        choose(3);
        ShadowCountDownTimer timer = shadowOf(activity.countDownTimer);
        assertEquals(5 * 60 * 1000, timer.getMillisInFuture());
        assertTrue(timer.hasStarted());
        assertTrue(shown(R.id.boxTimer));
        assertFalse(shown(R.id.btnClock));
        // 299000 ms is 299 s, which gives 0 h, 299/60 = 4 min and 299%60 = 59 s.
        timer.invokeTick(299000);
        assertEquals("00:04:59", text(R.id.textCountDown));

        // Tapping the running timer cancels it and shows the choice dialog again, so choose
        // follows without another tap on the clock.
        click(R.id.btnRunningTimer);
        assertTrue(timer.isCancelled());
        choose(9);
        timer = shadowOf(activity.countDownTimer);
        assertEquals(60 * 60 * 1000, timer.getMillisInFuture());
        // 3599000 ms is 3599 s, which gives 0 h, 59 min and 59 s.
        timer.invokeTick(3599000);
        assertEquals("00:59:59", text(R.id.textCountDown));

        // When the timer finishes, the main sound pauses, the button shows play and the clock
        // button returns.
        timer.invokeFinish();
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.btn_play, background(R.id.btnPause));
        assertFalse(shown(R.id.boxTimer));
        assertTrue(shown(R.id.btnClock));
    }

    @Test
    public void counterReplaysTheSoundThatManyTimes() {
        click(R.id.btnClock);
        choose(1);
        ShadowCountDownTimer timer = shadowOf(activity.countDownTimer);

        // Picking a count cancels the running timer and puts the counter box in place of the timer
        // box.
        click(R.id.btnCounter);
        choose(1);
        assertTrue(timer.isCancelled());
        assertFalse(shown(R.id.boxTimer));
        assertTrue(shown(R.id.boxTimer1));
        assertEquals("11 Times", text(R.id.textCountDown1));

        // Each finished play-through lowers the count by one: 11, then 10 after one pass, then 0
        // after ten more.
        playFor(1);
        assertEquals("Count:10", text(R.id.textCountDown1));
        playFor(10);
        assertEquals("Count:0", text(R.id.textCountDown1));
        // At Count:0 the sound is still playing, and it stops only when the next play-through
        // ends.
        assertTrue(activity.mp.isPlaying());
        playFor(1);
        assertFalse(activity.mp.isPlaying());
        assertFalse(shown(R.id.boxTimer1));
        assertTrue(shown(R.id.btnCounter));
        assertEquals(R.drawable.btn_play, background(R.id.btnPause));
    }

    @Test
    public void noTimesKeepsLooping() {
        click(R.id.btnCounter);
        choose(0);
        // With no count chosen, the sound keeps looping, so it plays on past several ends.
        assertTrue(activity.mp.isLooping());
        playFor(3);
        assertTrue(activity.mp.isPlaying());
        assertEquals("No Times", text(R.id.textCountDown1));
    }

    @Test
    public void shareSendsACopyOfTheSoundWithoutAskingForStorage() throws Exception {
        // SDK 35 never grants the legacy storage permissions, and the external cache needs none.
        shadowOf(activity).clickMenuItem(R.id.Share);
        // Sharing asked for no permission at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI comes from the app's own provider authority, not a file path.
        assertEquals("com.prinovan.meditations.provider", uri.getAuthority());

        // The shared copy goes in the external cache, named after the raw resource, and must match
        // its bytes exactly.
        File copy = new File(activity.getExternalCacheDir(), "bowl_spilling_waterfall.mp3");
        try (InputStream sound = activity.getResources().openRawResource(R.raw.bowl_spilling_waterfall)) {
            assertArrayEquals(sound.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // Older platforms ask first (request code 1): a denial shows the toast, a grant shares.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Leaves the screen the given way with a timer running; the timer must stop and every player be released. */
    private void leaveWithATimerRunning(Runnable leave) {
        click(R.id.btnClock);
        choose(1);
        ShadowCountDownTimer timer = shadowOf(activity.countDownTimer);
        // The players are captured before leave runs, so the checks look at the same objects that
        // were playing during the timer.
        MediaPlayer[] players = {activity.mp, activity.mp_Flute, activity.mp_Piano, activity.mp_Bird};

        leave.run();

        assertTrue(timer.isCancelled());
        for (MediaPlayer player : players) {
            // END is the state a MediaPlayer reaches after release().
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void backStopsTheTimerAndReleasesEveryPlayer() {
        leaveWithATimerRunning(activity::onBackPressed);
        assertTrue(activity.isFinishing());
        // Back only marks the activity as finishing; the controller then drives the lifecycle the
        // rest of the way down.
        controller.pause().stop().destroy();
    }

    @Test
    public void leavingTheScreenOtherwiseAlsoStopsTheTimerAndReleasesEveryPlayer() {
        // A rotation or the system ends the screen without back or up.
        leaveWithATimerRunning(() -> controller.pause().stop().destroy());
    }

    @Test
    public void upAlsoCancelsTheResult() {
        // android.R.id.home is the action bar's up button.
        leaveWithATimerRunning(() -> shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
