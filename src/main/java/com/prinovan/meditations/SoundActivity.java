/*
 * Plays a looping main sound, chosen by the launching intent, over a background image. Three
 * ambient layers (birds, flute, piano) can be toggled on their own, and a seek bar sets the music
 * stream volume. The main track can be limited by a countdown that pauses it when time runs out,
 * or by a repeat counter that replays it a fixed number of times. The timer and the counter share
 * the main player and two button/box slots: picking a count cancels any running timer, and opening
 * the timer dialog hides the counter box. Leaving by back, by up or by destruction cancels the
 * timer and releases all four players. Share copies the main sound's raw resource into the
 * external cache, renames it with an .mp3 suffix and sends it through a FileProvider URI, asking
 * for storage access first on older systems.
 */
package com.prinovan.meditations;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundActivity extends AppCompatActivity {

    /**
     * Tick period in milliseconds for every countdown, so the timer text updates about once a
     * second.
     */
    final long interval = 1000;
    public String file_download_path = "";
    public String file_image_path = "";

    public static int p;
    /**
     * Main track built from M_Sound; the timer, the counter dialog and the play/pause button all
     * act on this one player.
     */
    MediaPlayer mp;
    /**
     * Ambient layers are created in onCreate but start only when their buttons are tapped, and
     * each runs independently of the main track.
     */
    MediaPlayer mp_Piano;
    MediaPlayer mp_Flute;
    MediaPlayer mp_Bird;
    SharedPreferences prefsendData;
    SharedPreferences.Editor editor;
    AudioManager audioMan = null;
    SeekBar seekBarVol;
    ProgressDialog pd;
    File ImageFile;
    File SoundFile;
    File dir1;
    /**
     * Raw resource id taken from the launching intent; it is both the main track's source and the
     * resource copied out by share.
     */
    int M_Sound = 0;
    /**
     * Null until the first timer choice, and set back to null only by stopCountDownTimer; the
     * counter and timer buttons cancel it without clearing the reference.
     */
    CountDownTimer countDownTimer;
    Button btnPausePlayButton;
    Button btnPlayFlute;
    Button btnPlayPiano;
    Button btnPlayBird;

    RelativeLayout clockTime;
    RelativeLayout clockCounter;
    ImageView imageBackground;
    TextView txtTimer;
    TextView txtName;
    TextView txtCounter;
    Button btnRunningtime;
    Button btnCounterRunning;
    Button btnClock;
    Button btnCounter;
    TimesUtil timesUtil = new TimesUtil();

    /**
     * Static, so the last timer choice stays checked across dialog openings and across later
     * instances of this screen in the same process.
     */
    static int SELECTED_INTERVAL;

    /**
     * The index in this list is the case number handled in showTimerDialog.
     */
    String[] TIME_INTERVALS = new String[]{"No timer", "1 minute", "3 minutes","5 minutes","10 minutes",
                                    "15 minutes","20 minutes","30 minutes","40 minutes",
                                    "1 hour","2 hours","4 hours"};
    long[] TIME_MINUTE = new long[]{-1,1*60*1000,3*60*1000,5,10,15,20,30,40,60,120,240};


    /**
     * The index matches the cases in showCountDialog. The number in each label is the count that
     * case uses.
     */
    String[] Counts = new String[]{"No Times", "11 Times", "21 Times","51 Times","108 Times"};

    /**
     * Duration in milliseconds of the most recently chosen timer, e.g. 3*60*1000 = 180000 for "3
     * minutes"; each timer case overwrites it before building the countdown.
     */
    long startTime = 1*60*1000;


    private static final int RC_WRITE_READ_EXTERNAL = 124;
    private String[] PERMISSIONS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the platform rejects the
        // window feature request.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.sound);
        // The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected, which
        // frees the players and finishes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefsendData = getApplicationContext().getSharedPreferences("senddata", Context.MODE_PRIVATE);
        audioMan = (AudioManager) getSystemService(Context.AUDIO_SERVICE);


        seekBarVol = findViewById(R.id.seekBarVolume);
        btnPausePlayButton = findViewById(R.id.btnPause);
        btnClock = findViewById(R.id.btnClock);
        btnRunningtime = findViewById(R.id.btnRunningTimer);
        btnCounterRunning = findViewById(R.id.btnRunningTimer1);
        btnCounter = findViewById(R.id.btnCounter);
        clockTime = findViewById(R.id.boxTimer);
        clockCounter = findViewById(R.id.boxTimer1);

        PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};


        // The launching intent must carry extras under "backgroundImage", "screenText" and
        // "sounds"; getExtras() returns null without them and the next line would fail.
        Bundle bundle = getIntent().getExtras();
        int backgroundImage = bundle.getInt("backgroundImage");
        String screenText = bundle.getString("screenText");
        M_Sound = bundle.getInt("sounds");
        setTitle(screenText);

        imageBackground = findViewById(R.id.imageBacground);

        txtName = findViewById(R.id.textView1);
        txtTimer = findViewById(R.id.textCountDown);
        txtCounter = findViewById(R.id.textCountDown1);

        mp_Bird = MediaPlayer.create(this, R.raw.birds);
        mp_Flute = MediaPlayer.create(this, R.raw.flute);
        mp_Piano = MediaPlayer.create(this, R.raw.soft_piano_main);


        // Hardware volume keys now adjust the music stream, the same stream the seek bar controls,
        // so the two stay in step.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initBar(seekBarVol, AudioManager.STREAM_MUSIC);

        // Looping is on from the start, so the track plays until paused or until a count choice
        // turns looping off.
        mp = MediaPlayer.create(getApplicationContext(), M_Sound);
        mp.setLooping(true);
        mp.start();

        // backgroundImage is a drawable resource id; the launcher icon is shown if it fails to load.
        Glide.with(getApplicationContext()).load(backgroundImage).error(R.drawable.ic_launcher).into(imageBackground);


        // Both branches open the count dialog; the main track is never paused here, so counting
        // starts from the pass already playing.
        btnCounterRunning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    mp.start();
                    showCountDialog();

                } else {
                    showCountDialog();

                }
            }
        });

        // A running countdown is cancelled before the dialog opens, so only one timer ticks even
        // if the user picks a new duration.
        btnRunningtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null){
                    countDownTimer.cancel();
                    showTimerDialog();
                    // hideCounter only swaps visibility; any counting listener already set on the
                    // main player stays in place.
                    hideCounter();

                }else {
                    showTimerDialog();
                    hideCounter();
                }

            }
        });

        btnPausePlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {


                pausePlay();
            }
        });

        // The counter box is hidden only while the main track is playing; the timer dialog opens
        // in every case.
        btnClock.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mp.isPlaying()) {
                    hideCounter();
                }

                showTimerDialog();

            }
        });
        btnCounter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCountDialog();

            }
        });

        btnPlayFlute = findViewById(R.id.btnPlayFlute);
        btnPlayBird = findViewById(R.id.btnPlayBird);
        btnPlayPiano = findViewById(R.id.btnPlayPiano);

        btnPlayBird.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                pausePlayBird();

            }
        });

        btnPlayFlute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                pausePlayFlute();

            }
        });


        btnPlayPiano.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                pausePlayPiano();

            }
        });


    }

    /**
     * Each slot shows either its launch button or its running box. These four helpers swap the two
     * views of a slot and never touch playback or timer state.
     */
    private void showCounter() {
        btnCounter.setVisibility(View.GONE);
        clockCounter.setVisibility(View.VISIBLE);
    }

    private void hideCounter() {
        btnCounter.setVisibility(View.VISIBLE);
        clockCounter.setVisibility(View.GONE);
    }

    private void showTimer() {
        btnClock.setVisibility(View.GONE);
        clockTime.setVisibility(View.VISIBLE);
    }

    private void hideTimer() {
        btnClock.setVisibility(View.VISIBLE);
        clockTime.setVisibility(View.GONE);
    }

    /**
     * Binds the bar to one audio stream, with the bar's range equal to that stream's volume steps,
     * so bar progress maps straight onto the volume index.
     */
    private void initBar(SeekBar bar, final int stream) {
        bar.setMax(audioMan.getStreamMaxVolume(stream));
        // Progress is set before the listener is attached, so this starting value is not written
        // back to the stream.
        bar.setProgress(audioMan.getStreamVolume(stream));

        bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int newVol,
                                          boolean arg2) {
                // The from-user flag is ignored, so any progress change, including ones made in
                // code, sets the stream volume; FLAG_PLAY_SOUND plays the system's volume-change
                // sound.
                audioMan.setStreamVolume(stream, newVol,
                        AudioManager.FLAG_PLAY_SOUND);
            }
        });
    }

    /**
     * Toggles the piano layer and swaps its button art between pressed (playing) and normal
     * (paused).
     */
    public void pausePlayPiano() {

        if (mp_Piano.isPlaying()) {
            if (mp_Piano != null) {

                mp_Piano.pause();

                btnPlayPiano.setBackgroundResource(R.drawable.ic_wind_chimes_normal);

            }
        } else {
            if (mp_Piano != null) {
                // Left and right volumes are scalars from 0 to 1, so the layer plays at 0.2 on the
                // left and 0.5 on the right; this is set again on every start.
                mp_Piano.setVolume(0.2f, 0.5f);
                mp_Piano.start();

                btnPlayPiano.setBackgroundResource(R.drawable.ic_wind_chimes_pressed);
            }

        }
    }

    /**
     * Toggles the flute layer; unlike bird and piano, no volume is set here, so it plays at the
     * player's default level.
     */
    public void pausePlayFlute() {

        if (mp_Flute.isPlaying()) {
            if (mp_Flute != null) {

                mp_Flute.pause();

                btnPlayFlute.setBackgroundResource(R.drawable.ic_flute_normal);
            }
        } else {
            if (mp_Flute != null) {
                mp_Flute.start();

                btnPlayFlute.setBackgroundResource(R.drawable.ic_flute_pressed);
            }

        }
    }


    /**
     * Toggles the bird layer with the same 0.2 left and 0.5 right volume as the piano.
     */
    public void pausePlayBird() {

        if (mp_Bird.isPlaying()) {
            if (mp_Bird != null) {
                mp_Bird.pause();
                btnPlayBird.setBackgroundResource(R.drawable.ic_bird_normal);
            }
        } else {
            if (mp_Bird != null) {
                mp_Bird.setVolume(0.2f, 0.5f);
                mp_Bird.start();
                btnPlayBird.setBackgroundResource(R.drawable.ic_bird_pressed);
            }

        }
    }


    /**
     * The icon shows what the next tap will do: after pausing it shows play, after starting it
     * shows pause.
     */
    public void pausePlay() {

        if (mp.isPlaying()) {
            if (mp != null) {

                mp.pause();

                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);

            }
        } else {
            if (mp != null) {
                mp.start();

                btnPausePlayButton.setBackgroundResource(R.drawable.btn_pause);
            }

        }
    }

    /**
     * Drives the timer box. As an inner class it reads the activity's main player, views and
     * timesUtil directly.
     */
    public class MyCountDownTimer extends CountDownTimer
    {
        public MyCountDownTimer(long startTime, long interval)
        {
            super(startTime, interval);
        }

        @Override
        public void onFinish()
        {


            // Only the main track stops; bird, flute and piano layers that are playing keep going.
            mp.pause();
            btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);
            // The box returns to the clock button, so a new duration can be picked.
            hideTimer();

        }

        @Override
        public void onTick(long millisUntilFinished)
        {

            // millisUntilFinished counts down from startTime in steps of about interval; with a
            // 5-minute choice the first tick reports close to 300000. Formatting is left to
            // timesUtil.
            txtTimer.setText(timesUtil.millisecondsLeftToTime(millisUntilFinished));

        }
    }




    public void showTimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set time duration");

        // The checked item comes from SELECTED_INTERVAL, so the dialog opens on the previous
        // choice.
        builder.setSingleChoiceItems(TIME_INTERVALS, SELECTED_INTERVAL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing on tap lets one tap both choose and close.
                dialogInterface.dismiss();
                SELECTED_INTERVAL = i;

                // Indexes follow TIME_INTERVALS. Cases 1 to 11 each set startTime in milliseconds
                // (case 4 gives 10*60*1000 = 600000), build a new timer ticking every interval,
                // show the timer box and start it. Case 0 starts nothing and leaves the views as
                // they are.
                switch (i) {

                    case 0:
                        break;
                    case 1:
                        startTime = 1*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        // The box is made visible before start, so the tick text lands in a shown
                        // view.
                        showTimer();
                        countDownTimer.start();


                        break;
                    case 2:
                        startTime = 3*60*1000;


                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();

                        break;

                    case 3:
                        startTime = 5*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();

                        break;

                    case 4:
                        startTime = 10*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();

                        break;

                    case 5:
                        startTime =  15*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;

                    case 6:
                        startTime =  20*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;

                    case 7:
                        startTime =  30*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;


                    case 8:
                        startTime =  40*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;


                    case 9:
                        startTime =  60*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;


                    case 10:
                        startTime =  120*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;

                    case 11:
                        // 240*60*1000 = 14400000 ms, which fits an int, so the multiplication does
                        // not overflow before widening to long.
                        startTime =  240*60*1000;

                        countDownTimer = new MyCountDownTimer(startTime, interval);
                        showTimer();
                        countDownTimer.start();
                        break;


                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    public void showCountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        // setItems, unlike the timer's single-choice list, keeps no selection; every opening
        // starts fresh and each pick installs a new listener with its own count.
        builder.setTitle("Set Audio Counts")
                .setItems(Counts, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:

                                // A counter and a timer never run together: choosing any count
                                // cancels a running timer and swaps its box back to the clock
                                // button.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    hideTimer();
                                }

                                showCounter();

                                txtCounter.setText("No Times");
                                // With looping on, the player restarts by itself and completion
                                // does not fire. This listener still replaces any counting
                                // listener from an earlier choice, so a previous count stops.
                                mp.setLooping(true);
                                mp.setOnCompletionListener(new OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        txtCounter.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                txtCounter.setText("No Times");
                                            }
                                        });

                                    }
                                });

                                break;
                            case 1:

                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    hideTimer();
                                }

                                showCounter();

                                txtCounter.setText("11 Times");
                                mp.setLooping(false);
                                mp.setOnCompletionListener(new OnCompletionListener() {
                                    // This listener counts completions of the main track, so
                                    // looping must be off or completion never fires. With N = 11
                                    // the pass already playing ends first: count becomes 10, the
                                    // track restarts and "Count:10" is shown. After 11 restarts
                                    // the display reads "Count:0". The 12th completion takes
                                    // count to -1 without restarting, and the counter box closes.
                                    int count = 11, n = 0;

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        // n stops at N, so later completions (after the user
                                        // presses play again) still decrement count but never
                                        // restart the track. Only the first pass to -1 closes the
                                        // box.
                                        if (n <= 11) {
                                            count--;

                                            if (n < 11) {
                                                mp.start();
                                                n++;
                                                // The posted Runnable reads count when it runs, not
                                                // when it is posted.
                                                txtCounter.post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        txtCounter.setText("Count:" + count);
                                                    }
                                                });
                                            }
                                            // count reaches -1 only on the completion after the
                                            // last restart, when n is already 11, so the track is
                                            // left stopped and the play icon matches that.
                                            if (count == -1) {

                                                hideCounter();

                                                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);


                                            }
                                        }
                                    }
                                });
                                break;
                            case 2:
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    hideTimer();
                                }
                                showCounter();
                                txtCounter.setText("21 Times");
                                mp.setLooping(false);
                                mp.setOnCompletionListener(new OnCompletionListener() {
                                    // Same scheme as the 11-count case with N = 21: after 21
                                    // restarts the display reads Count:0, and the 22nd completion
                                    // takes count to -1, closes the counter box and shows the play
                                    // icon.
                                    int count = 21, n = 0;


                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        if (n <= 21) {
                                            count--;

                                            if (n < 21) {
                                                mp.start();
                                                n++;

                                                txtCounter.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        txtCounter.setText("Count:" + count);
                                                    }
                                                });
                                            }
                                            if (count == -1) {
                                                hideCounter();
                                                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);


                                            }
                                        }
                                    }
                                });
                                break;
                            case 3:
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    hideTimer();
                                }
                                showCounter();
                                txtCounter.setText("51 Times");
                                mp.setLooping(false);
                                mp.setOnCompletionListener(new OnCompletionListener() {
                                    // Same scheme with N = 51: after 51 restarts the display reads
                                    // Count:0, and the 52nd completion reaches -1 and closes the
                                    // box.
                                    int count = 51, n = 0;


                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        if (n <= 51) {
                                            count--;

                                            if (n < 51) {
                                                mp.start();
                                                n++;

                                                txtCounter.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        txtCounter.setText("Count:" + count);
                                                    }
                                                });
                                            }
                                            if (count == -1) {
                                                hideCounter();
                                                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);


                                            }
                                        }
                                    }
                                });
                                break;

                            case 4:
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    hideTimer();
                                }
                                showCounter();
                                txtCounter.setText("108 Times");
                                mp.setLooping(false);
                                mp.setOnCompletionListener(new OnCompletionListener() {

                                    // Same scheme with N = 108: after 108 restarts the display
                                    // reads Count:0, and the 109th completion reaches -1, closes
                                    // the box and leaves the track stopped.
                                    int count = 108, n = 0;

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {

                                        if (n <= 108) {
                                            count--;

                                            if (n < 108) {
                                                mp.start();
                                                n++;

                                                Log.e("Count:" + count, "::: 108");
                                                txtCounter.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        txtCounter.setText("Count:" + count);
                                                    }
                                                });
                                            }
                                            if (count == -1) {
                                                hideCounter();
                                                btnPausePlayButton.setBackgroundResource(R.drawable.btn_play);


                                            }
                                        }
                                    }
                                });
                                break;

                        }
                    }
                });

        builder.show();
    }


    /**
     * Cancelling stops further ticks and onFinish, and clearing the field makes the later null
     * checks see no timer.
     */
    public void stopCountDownTimer() {


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = null;
    }

    public void onBackPressed() {
        // The default back handling finishes the activity, and the cleanup below still runs in
        // this call.
        super.onBackPressed();

        // the timer would otherwise pause the released player when it finishes
        stopCountDownTimer();

        if (mp != null) {
            // Each player is paused, stopped and then released. The fields keep pointing at the
            // released objects, so nothing may call into them afterwards.
            mp.pause();
            mp.stop();
            mp.release();
        }

        if (mp_Bird != null) {
            mp_Bird.pause();
            mp_Bird.stop();
            mp_Bird.release();
        }

        if (mp_Piano != null) {
            mp_Piano.pause();
            mp_Piano.stop();
            mp_Piano.release();
        }

        if (mp_Flute != null) {
            mp_Flute.pause();
            mp_Flute.stop();
            mp_Flute.release();
        }

    }

    /**
     * A rotation or the system can end the screen without back or up, so the timer is stopped and
     * the players are released here too. Releasing a player again does nothing.
     */
    @Override
    protected void onDestroy() {
        stopCountDownTimer();
        if (mp != null) {
            mp.release();
        }
        if (mp_Bird != null) {
            mp_Bird.release();
        }
        if (mp_Piano != null) {
            mp_Piano.release();
        }
        if (mp_Flute != null) {
            mp_Flute.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu that holds the Share item handled below.
        inflater.inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same cleanup as back, then RESULT_CANCELED with an empty intent is handed to the
            // caller before finishing. The branch breaks out to return true, marking the event
            // consumed.
            case android.R.id.home:

                stopCountDownTimer();

                if (mp != null) {
                    mp.pause();
                    mp.stop();
                    mp.release();
                }

                if (mp_Bird != null) {
                    mp_Bird.pause();
                    mp_Bird.stop();
                    mp_Bird.release();
                }

                if (mp_Piano != null) {
                    mp_Piano.pause();
                    mp_Piano.stop();
                    mp_Piano.release();
                }

                if (mp_Flute != null) {
                    mp_Flute.pause();
                    mp_Flute.stop();
                    mp_Flute.release();
                }

                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;

            case R.id.Share:

                // Request code 1 must match the case handled in onRequestPermissionsResult, which
                // continues the share once access is granted. From API 33 these legacy storage
                // permissions are never granted, and the external cache needs none, so no request
                // is made there. The menu event is reported as not consumed on both paths.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && !hasPermissions(getApplicationContext(), PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
                    return false;
                }
                share();


                return false;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Returns false at the first permission not granted. Below API 23 (M) permissions are granted
     * at install, so no check is made and true is returned; a null context or null list also
     * yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }

            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum of the two
                // results is 0 only when both storage permissions were granted.
                if ((grantResults.length > 0) && (grantResults[0] + grantResults[1]) == PackageManager.PERMISSION_GRANTED) {

                    share();

                } else {

                    // Any denial only shows a message; the share is dropped until the user chooses
                    // Share again.
                    Toast.makeText(SoundActivity.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }

    public void play() {

    }

    /**
     * Copies the main sound into the external cache, renames the copy with an .mp3 suffix and
     * offers it to other apps through a content URI and the system chooser.
     */
    public void share() {

        final InputStream resourcesStream = getResources().openRawResource(M_Sound);
        // The entry name is the resource's name without a folder or extension, and it becomes the
        // cached file's name.
        final String file_name = getResources().getResourceEntryName(M_Sound);

        File file = new File(file_name);
        if (!file.exists()) {
            // Copy the raw sound resource into the external cache directory.

            try {
                // The target lives in the external cache under the entry name, and
                // FileOutputStream overwrites any earlier copy of that name.
                OutputStream outFile = new FileOutputStream(new File(getExternalCacheDir(), file_name));

                final byte[] buff = new byte[1024];
                int len;
                // read returns -1 at the end of the resource; writing only len bytes keeps a short
                // last read from adding stale buffer bytes.
                while ((len = resourcesStream.read(buff, 0, buff.length)) != -1) {
                    outFile.write(buff, 0, len);
                }
                resourcesStream.close();
                outFile.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A missing or partial copy is not offered.
                Toast.makeText(SoundActivity.this, "Could not copy the sound to share", Toast.LENGTH_LONG).show();
                return;
            }
        }


        // The path is rebuilt inside the cache directory from the bare name, so the rename acts on
        // the copy just written.
        file = new File(getExternalCacheDir(), file.getName());
        File sameFilewithdifferentextension = new File(getExternalCacheDir(), file.getName() + ".mp3");
        // The .mp3 suffix gives receiving apps a file name with an audio extension.
        file.renameTo(sameFilewithdifferentextension);

        file = new File(getExternalCacheDir(), sameFilewithdifferentextension.getName());
        // The authority has to match a FileProvider declared in the manifest as the package name
        // plus ".provider", and the file must sit in a path that provider exposes, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(SoundActivity.this, SoundActivity.this.getPackageName() + ".provider", file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/*"); //audio/* for only audio, image/* for images etc.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "App: " + getResources().getString(R.string.app_name) + " " + "\n\nDownload Free App:\n https://play.google.com/store/apps/details?id=" + SoundActivity.this.getPackageName());
        // EXTRA_STREAM carries the content URI of the renamed file, while EXTRA_TEXT adds the app
        // name and a store page for the package.
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }
}
