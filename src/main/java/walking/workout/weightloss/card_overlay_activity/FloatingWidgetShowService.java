/*
 * Runs a floating workout card drawn over other apps that shows the current exercise, a thumbnail,
 * a one-second elapsed or remaining timer, play/pause and next buttons, and buttons that reopen
 * the app. onCreate inflates the card, adds it to the WindowManager and wires every listener;
 * onStartCommand then takes the exercise list as a delimited string, the current position and an
 * image URL, and sets up the first display. startTimer drives progress through a java.util.Timer
 * whose ticks are posted to the main thread. It shares progress with advanceExercise and
 * showExerciseState through SharedPreferences keys such as currentSecUp, currentMinUp, timeCount
 * and currentExercisePosition, which outlive the service. When timeCount reaches an exercise's
 * duration, the card moves to the next exercise; after the last one it opens ExerciseMain with a
 * victory flag and stops itself, and onDestroy removes the card and releases text-to-speech.
 */
package walking.workout.weightloss.card_overlay_activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import util.BooleanPrefs;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import imaging.CircleTransform;
import imaging.ResourceStrategy;

import listeners.ServiceChangeListener;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_main.ExerciseMain;

import app.workout.Exercise;
import app.workout.PrefsUtil;

import imageoptions.CachedOptions;

public class FloatingWidgetShowService extends Service {


    /**
     * Created anew by every startTimer call and set to null after cancel, because a cancelled
     * java.util.Timer cannot be scheduled again; timerRunning records whether one is currently
     * scheduled.
     */
    public Timer timer;

    /**
     * Elapsed minutes and seconds of the current exercise, loaded from currentMinUp/currentSecUp
     * when the timer starts, so a paused exercise resumes where it stopped.
     */
    public int currentMin = 0;
    public int currentSec = 0;
    /**
     * durationSec split into whole minutes and leftover seconds, for example 150 seconds gives
     * totalMin 2 and remainderSec 30; remainderSec decides whether the total is shown as "2 min"
     * or "2m 30s".
     */
    public int totalMin = 0;
    public int remainderSec = 0;
    public String countUpText = "";
    public String countDownText = "";
    /**
     * Tick counter mirrored to the timeCount preference; it starts at 1 and the exercise ends once
     * the stored value reaches durationSec.
     */
    public int elapsedCount = 1;

    /**
     * Seconds ticked since onCreate, not reset between exercises, so the premium prompt check can
     * fire after five seconds of any timed play.
     */
    public int tickCount = 0;
    public int loopCount = 0;
    /**
     * Positive values are seconds of a timed exercise; zero or negative values mean a repetition
     * exercise whose magnitude is shown as "N times".
     */
    public long durationSec = 0;
    public String imageUrl = "";
    /**
     * Stays null until onStartCommand parses the intent's exercise string.
     */
    public List<Exercise> exercises = null;
    public String exerciseName = "";
    public int exerciseIndex = BASE_INDEX;
    /**
     * Root view added to the window; collapsedView and expandedView inside it are toggled so only
     * one is visible at a time.
     */
    public View overlayView;
    public View collapsedView;
    public View expandedView;
    public WindowManager windowManager;
    /**
     * Its x and y are rewritten by the drag listeners and pushed back with updateViewLayout to
     * move the card.
     */
    public WindowManager.LayoutParams layoutParams;
    public TextView timeText;
    public TextView titleText;
    public ImageView playPauseButton;
    public ImageView openAppButton;
    public ImageView nextButton;
    public RelativeLayout panelLayout;
    public RelativeLayout contentLayout;
    public TextView resumeButton;
    public TextView homeButton;
    public ImageView thumbnail;
    public ImageView thumbnailBackground;
    public SharedPreferences prefs;
    public ImageView expandButton;
    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    /**
     * Lets the premium voice prompt and limit update run only once per service instance.
     */
    public boolean promptPending = true;
    /**
     * Set when the premium prompt is spoken so resume and onDestroy know to stop speech.
     */
    public boolean ttsActive = false;


    public TextToSpeech tts;
    /**
     * Parallel to locales: a code at position i selects locales[i], so "de" at position 1 selects
     * Locale.GERMAN; languages not listed fall back to Locale.UK.
     */
    public String[] languageCodes = {"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    public Locale[] locales = {Locale.FRENCH, Locale.GERMAN, new Locale("es"), Locale.ITALIAN, new Locale("pt"), new Locale("id"), new Locale("tr"), new Locale("th"), new Locale("ru"), Locale.JAPANESE};

    public static final int BASE_INDEX = 0;


    /**
     * playing is the state shown on the play/pause button, while timerRunning tracks whether a
     * Timer is actually scheduled; callers check timerRunning before cancelling.
     */
    public boolean playing = false;
    public boolean timerRunning = false;

    /**
     * Shows the exercise at exerciseIndex: a timed rest exercise starts counting at once, another
     * timed exercise speaks its title and waits paused, and a repetition exercise hides play/pause
     * and shows a count. Text updates are posted to the main looper one second later.
     */
    public void showExerciseState() {
        try {
            if (exercises.get(exerciseIndex) == null) {

                return;
            }
            int durationRecent = (int) exercises.get(exerciseIndex).duration;
            if (exercises.get(exerciseIndex).duration > 0) {

                // The duration is passed as a string argument into the ChronoSet2 format resource.
                String message = getResources().getString(R.string.ChronoSet2, durationRecent + "");

                timeText.setVisibility(View.VISIBLE);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeText.setText(message);
                    }
                }, 1000);


                // Cleared first so every timed branch starts from "not playing"; only the rest
                // branch sets it back to true.
                prefs.edit().putBoolean("isPlayingService", false).apply();

                try {


                    // Rest exercises are recognised by their title containing the localised rest
                    // string, and they count down without waiting for the user.
                    if (exercises.get(exerciseIndex).title.contains(getResources().getString(R.string.rest))) {


                        playPauseButton.setVisibility(View.VISIBLE);
                        prefs.edit().putBoolean("isPlayingService", true).apply();
                        startTimer();
                        playing = true;
                        playPauseButton.setImageResource(R.drawable.pausemode);


                    } else {

                        // The title is read at the position stored in preferences rather than
                        // exerciseIndex; after advanceExercise both hold the same value.
                        String description = exercises.get(prefs.getInt("currentExercisePosition", 0)).title;
                        // QUEUE_ADD places the title after any speech already queued instead of
                        // cutting it off.
                        tts.speak(description, TextToSpeech.QUEUE_ADD, null, "exercise_start");
                        playPauseButton.setVisibility(View.VISIBLE);
                        prefs.edit().putBoolean("isPlayingService", false).apply();
                        playing = false;
                        playPauseButton.setImageResource(R.drawable.startvideomode);

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {


                    // Repetition exercises have no timer, so play/pause is hidden.
                    playPauseButton.setVisibility(View.INVISIBLE);
                    Log.d("playingthids", " here : " + prefs.getBoolean("isPlayingService", false));

                    prefs.edit().putBoolean("isPlayingService", false).apply();


                    // Only the magnitude is shown: a stored -12 is displayed as "12 times".
                    if (durationRecent < 0)
                        durationRecent *= -1;

                    String message = durationRecent + " times";

                    timeText.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setText(message);
                        }
                    }, 1000);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }


    }


    /**
     * Moves to the next exercise by resetting stored progress, incrementing the stored position,
     * updating title, totals and the next button, stopping any running timer and then letting
     * showExerciseState decide whether counting restarts.
     */
    public void advanceExercise() {
        try {


            // Progress is reset before showExerciseState can call startTimer, which reads these
            // keys, so the new exercise starts at 0:0 with timeCount 1.
            prefs.edit().putInt("currentSecUp", 0).apply();
            prefs.edit().putInt("currentMinUp", 0).apply();
            prefs.edit().putInt("timeCount", 1).apply();


            elapsedCount = prefs.getInt("timeCount", 1);
            // The position comes from preferences rather than the field, so the stored value is
            // what drives advancing, and it is written back at once for the timer's end check.
            exerciseIndex = prefs.getInt("currentExercisePosition", 0);
            exerciseIndex++;
            prefs.edit().putInt("currentExercisePosition", exerciseIndex).apply();
            Log.d("exercisevideo", exercises.get(exerciseIndex).video + " abc " + exerciseIndex);
            Log.d("bottomsheetdata", "name is : " + exercises.get(exerciseIndex).title + " , position : " + exerciseIndex);
            try {


                // On the last exercise there is nothing to skip to: with 4 exercises, index 3
                // hides the next button.
                if (exerciseIndex >= exercises.size() - 1) {
                    nextButton.setVisibility(View.INVISIBLE);


                } else
                    nextButton.setVisibility(View.VISIBLE);

                exerciseName = exercises.get(exerciseIndex).title;
                durationSec = exercises.get(exerciseIndex).duration;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleText.setText(exerciseName);
                    }
                }, 1000);


                // The cast applies to durationSec before dividing, so 150 gives 2 here and 30 on
                // the next line.
                totalMin = (int) durationSec / 60;

                remainderSec = (int) durationSec % 60;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Progress was just reset, so this shows an unpadded start such as "0:0 / 2 min" for
            // 120 seconds or "0:0 / 2m 30s" for 150.
            if (remainderSec == 0)
                countUpText = prefs.getInt("currentMinUp", 0) + ":" + prefs.getInt("currentSecUp", 0) + " / " + totalMin + " min";
            else
                countUpText = prefs.getInt("currentMinUp", 0) + ":" + prefs.getInt("currentSecUp", 0) + " / " + totalMin + "m " + remainderSec + "s";

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeText.setText(countUpText);
                }
            }, 1000);
            // The old timer is stopped before showExerciseState runs, so a rest exercise starts a
            // fresh timer for the new duration.
            if (playing) {
                playing = false;
                if (timerRunning) {
                    timer.cancel();
                    timer = null;
                    timerRunning = false;
                }

            }

            showExerciseState();
        } catch (Exception e) {
            Log.d("bottomsheetdata", "error is : " + e.getMessage() + " , position : " + exerciseIndex);
            e.printStackTrace();
        }


    }

    /**
     * Returns null because the service is only started with intents and never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds the overlay window and wires its listeners; views and prefs set here are used by
     * onStartCommand, which Android calls after onCreate.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Inflate the floating widget layout
        overlayView = LayoutInflater.from(this).inflate(R.layout.item_overlay_activity, null);


        try {
            // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on, and TYPE_TOAST before
            // that; FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            else {
                layoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

            // Initialize the window manager
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Puts the card on screen; the drag listeners later move it with updateViewLayout on
            // the same params.
            windowManager.addView(overlayView, layoutParams);
        } catch (NullPointerException e) {
            Log.d("calendartime", "the error is : " + e.getMessage());
            e.printStackTrace();

        }

        // Initialize the views

        try {
            // The same file name must be used wherever these keys are read.
            prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // Every control is looked up inside the inflated overlay, not an activity layout.
            collapsedView = overlayView.findViewById(R.id.collapsedView);
            expandedView = overlayView.findViewById(R.id.expandedView);
            playPauseButton = overlayView.findViewById(R.id.playPauseButton);
            timeText = overlayView.findViewById(R.id.timeText);
            openAppButton = overlayView.findViewById(R.id.openAppButton);
            nextButton = overlayView.findViewById(R.id.nextButton);
            titleText = overlayView.findViewById(R.id.titleText);
            panelLayout = overlayView.findViewById(R.id.panelLayout);
            contentLayout = overlayView.findViewById(R.id.contentLayout);
            resumeButton = overlayView.findViewById(R.id.resumeButton);
            homeButton = overlayView.findViewById(R.id.homeButton);
            thumbnail = overlayView.findViewById(R.id.thumbnail);
            thumbnailBackground = overlayView.findViewById(R.id.thumbnailBackground);
            expandButton = overlayView.findViewById(R.id.expandButton);


            // Restarts the five-second count used by the premium prompt in startTimer.
            tickCount = 0;

            try {
                // The listener is built with this service and registered on the same preferences
                // file, so preference changes reach it while the card is shown.
                prefsListener = new ServiceChangeListener(FloatingWidgetShowService.this);
            } catch (Exception e) {
                e.printStackTrace();

            }
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);

            try {
                // TextToSpeech starts asynchronously, so the language is chosen in onInit once the
                // engine is ready.
                tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        try {


                            // The device language is matched against languageCodes: "es" is at
                            // position 2 and selects new Locale("es"), while "en" is not listed
                            // and gives Locale.UK.
                            if (Arrays.asList(languageCodes).contains(Locale.getDefault().getLanguage()))
                                tts.setLanguage(locales[Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage())]);
                            else
                                tts.setLanguage(Locale.UK);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }


                });
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Opens MainActivity marked as coming from the overlay, then stops the service, whose
            // onDestroy removes the card.
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("fromOverlayPage", "fromOverlayPage");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required when starting from a service
                        startActivity(intent);
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Returns to ExerciseMain with the full exercise list: marks the card as shown and
            // playing, silences speech and stops the timer before leaving, so nothing keeps
            // ticking once the service stops.
            resumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        prefs.edit().putBoolean("cardIsShown", true).apply();
                        prefs.edit().putBoolean("isPlayingService", true).apply();

                        if (ttsActive) {
                            ttsActive = false;
                            tts.stop();
                        }

                        if (timerRunning) {
                            timer.cancel();
                            timer = null;
                            timerRunning = false;
                        }

                        Intent intent = new Intent(getApplicationContext(), ExerciseMain.class);
                        String extrasExercises = "";
                        // Rebuilds the list as title;%;duration;%;video;%;desc;%;loop per
                        // exercise, each followed by "|^|", so two exercises give
                        // "A;%;30;%;...|^|B;%;...|^|".
                        for (Exercise exer : exercises) {
                            String data = exer.title + ";%;" + exer.duration + ";%;" + exer.video + ";%;" + exer.desc + ";%;" + exer.loop;
                            extrasExercises += data + "|^|";
                        }
                        intent.putExtra("exercises", extrasExercises);
                        intent.putExtra("fromwidget", true);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("fromOverlayPage", true);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required when starting from a service
                        // The overlay origin is written both as an intent extra and as a
                        // preference.
                        prefs.edit().putBoolean("fromOverlayPage", true).apply();

                        startActivity(intent);
                        // The toast is posted to the main looper so it is shown from the main
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        FloatingWidgetShowService.this,
                                        "Opening app",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        });
                        stopSelf();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Opens ExerciseMain like the resume button, but leaves cardIsShown, isPlayingService
            // and any speech as they are.
            openAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (timerRunning) {
                            timer.cancel();
                            timer = null;
                            timerRunning = false;
                        }

                        Intent intent = new Intent(getApplicationContext(), ExerciseMain.class);
                        String extrasExercises = "";
                        for (Exercise exer : exercises) {
                            String data = exer.title + ";%;" + exer.duration + ";%;" + exer.video + ";%;" + exer.desc + ";%;" + exer.loop;
                            extrasExercises += data + "|^|";
                        }
                        intent.putExtra("exercises", extrasExercises);
                        intent.putExtra("fromwidget", true);
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("fromOverlayPage", true);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required when starting from a service
                        prefs.edit().putBoolean("fromOverlayPage", true).apply();

                        startActivity(intent);


                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(
                                        FloatingWidgetShowService.this,
                                        "Opening app",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        });
                        stopSelf();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Pausing cancels the timer and leaves progress in preferences, so the next startTimer
            // resumes from the stored minutes, seconds and timeCount.
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (playing) {
                            prefs.edit().putBoolean("isPlayingService", false).apply();
                            playing = false;
                            playPauseButton.setImageResource(R.drawable.startvideomode);
                            if (timerRunning) {
                                timer.cancel();
                                timer = null;
                                timerRunning = false;
                            }


                        } else {
                            playPauseButton.setImageResource(R.drawable.pausemode);
                            prefs.edit().putBoolean("isPlayingService", true).apply();


                            startTimer();

                            playing = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Skips straight to the next exercise through the same path the timer uses when an
            // exercise ends.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advanceExercise();
                }
            });


            // The empty listener makes the time text clickable while doing nothing on tap.
            timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shows the last count-up text saved by the timer, or "0:00/0 min" if none was
                    // saved.
                    timeText.setText(prefs.getString("countUpTimer", "0:00/0 min"));
                }
            }, 1000);


            // Moves the card by the finger's travel in raw screen coordinates, which stay fixed
            // while the window moves: pressing at x 100 and moving to 130 shifts the layout 30
            // pixels right.
            View.OnTouchListener dragListener = new View.OnTouchListener() {
                int startLayoutX, startLayoutY;
                float startRawX, startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                startLayoutX = layoutParams.x;
                                startLayoutY = layoutParams.y;
                                startRawX = event.getRawX();
                                startRawY = event.getRawY();
                                // Returning true on ACTION_DOWN is needed for the view to receive
                                // the later MOVE and UP events.
                                return true;

                            case MotionEvent.ACTION_MOVE:
                                layoutParams.x = startLayoutX + (int) (event.getRawX() - startRawX);
                                layoutParams.y = startLayoutY + (int) (event.getRawY() - startRawY);
                                windowManager.updateViewLayout(overlayView, layoutParams);
                                return true;

                            case MotionEvent.ACTION_UP:
                                return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            };

            // Apply to expanded view
            overlayView.findViewById(R.id.expandedView).setOnTouchListener(dragListener);

            // Same dragging as the expanded view, plus tap detection: the start position is saved
            // on press and compared with the end position on release.
            overlayView.findViewById(R.id.collapsedView).setOnTouchListener(new View.OnTouchListener() {
                int startLayoutX, startLayoutY;
                float startRawX, startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Saved in fields so the ACTION_UP case can measure how far the
                                // card travelled.
                                savedX = layoutParams.x;
                                savedY = layoutParams.y;
                                startLayoutX = layoutParams.x;
                                startLayoutY = layoutParams.y;
                                startRawX = event.getRawX();
                                startRawY = event.getRawY();
                                return true;

                            case MotionEvent.ACTION_MOVE:
                                // Update position while dragging
                                layoutParams.x = startLayoutX + (int) (event.getRawX() - startRawX);
                                layoutParams.y = startLayoutY + (int) (event.getRawY() - startRawY);
                                windowManager.updateViewLayout(overlayView, layoutParams);
                                return true;

                            case MotionEvent.ACTION_UP:
                                try {


                                    int endX = layoutParams.x;
                                    int endY = layoutParams.y;

                                    // Calculate total movement
                                    int movementX = savedX - endX;
                                    int movementY = savedY - endY;

                                    // The travel is made positive per axis; moving 3 pixels right
                                    // and 4 up counts as a tap and expands the card, while 6
                                    // pixels on either axis leaves it collapsed.
                                    if (movementX < 0) movementX *= -1;
                                    if (movementY < 0) movementY *= -1;
                                    // If movement is at most 5px, treat as click (open board)
                                    if (movementX <= 5 && movementY <= 5) {
                                        collapsedView.setVisibility(View.GONE);
                                        expandedView.setVisibility(View.VISIBLE);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });

            // This button returns the card to its collapsed form.
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide the expanded view and show the collapsed view
                    collapsedView.setVisibility(View.VISIBLE);
                    expandedView.setVisibility(View.GONE);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Stops speech and the timer, records the card as shown, releases the speech engine and
     * removes the overlay from the window.
     */
    @Override
    public void onDestroy() {
        try {

            if (ttsActive) {
                ttsActive = false;
                tts.stop();
            }
            if (timer != null) {

                Log.d("carddestroy", "timer not null");
                timer.cancel();
                timer = null;


            }
            // cardIsShown is set to true here as well as in the resume button.
            prefs.edit().putBoolean("cardIsShown", true).apply();
            // shutdown releases the engine; tts is not used again by this instance.
            tts.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Remove the floating widget when the service is destroyed


        try {
            // Removing the view takes the floating card off screen; without it the window would
            // stay after the service ends.
            if (overlayView != null) {
                windowManager.removeView(overlayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Layout position of the collapsed card at its last ACTION_DOWN, used to tell a tap from a
     * drag.
     */
    public int savedX = 0;
    public int savedY = 0;

    /**
     * Reads the exercise list, position and image from the intent and sets up the card; when the
     * isPlaying flag is set it also shows the exercise state, much as showExerciseState does.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Any exception in this method, including a null intent, is caught by the outer
            // handler, which returns 0 (START_STICKY_COMPATIBILITY).
            loopCount = intent.getIntExtra("loop", 0);
            Log.d("intentdatas", "loop : " + loopCount + " exercise : " + prefs.getBoolean("isPlaying", false));
            imageUrl = intent.getStringExtra("imageUrl");

            try {
                String exercisesString = intent.getStringExtra("exercises");
                exercises = Exercise.parseExercises(exercisesString);
                // The start position comes from the intent here, while the timer and
                // advanceExercise use the stored currentExercisePosition; both are expected to
                // match.
                exerciseIndex = intent.getIntExtra("currentExercisePosition", 0);
                durationSec = exercises.get(exerciseIndex).duration;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reads exercises and exerciseIndex when it runs, one second
                        // later, not when it is posted.
                        titleText.setText(exercises.get(exerciseIndex).title);
                    }
                }, 1000);

                Log.d("intentdatas", exercises.get(exerciseIndex).title);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Images are loaded only for a non-empty URL.
            if (imageUrl != null && !imageUrl.equals("")) {
                try {
                    Glide.with(this)
                            .load(imageUrl)
                            .i(R.drawable.errorlocalplan)
                            .into(thumbnail);


                    // Circular version of the image for the background
                    RequestBuilder<Drawable> circleRequest = Glide.with(this).load(imageUrl);
                    // The circle-crop options are built once, locked and kept in a static field of
                    // CachedOptions, so later starts reuse the same object.
                    if (CachedOptions.circleCropOptions == null) {
                        CachedOptions options = new CachedOptions().transform(ResourceStrategy.CIRCLE_FIT, new CircleTransform());
                        options.lock();
                        CachedOptions.circleCropOptions = options;
                    }
                    circleRequest.a(CachedOptions.circleCropOptions)
                            .into(thumbnailBackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same rule as in advanceExercise: the next button is hidden at the last index.
            if (exerciseIndex >= exercises.size() - 1) {
                nextButton.setVisibility(View.INVISIBLE);


            } else
                nextButton.setVisibility(View.VISIBLE);


            // The isPlaying flag is consumed by setting it false, so a later start command does
            // not set up the state again.
            if (prefs.getBoolean("isPlaying", false)) {
                prefs.edit().putBoolean("isPlaying", false).apply();

                playPauseButton.setVisibility(View.VISIBLE);
                Log.d("itemwhich", "duration : " + exercises.get(exerciseIndex).duration + "," + prefs.getBoolean("isPlayingService", false));
                int durationRecent = (int) exercises.get(exerciseIndex).duration;
                if (exercises.get(exerciseIndex).duration > 0) {
                    try {

                        String message = getResources().getString(R.string.ChronoSet2, durationRecent + "");

                        timeText.setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timeText.setText(message);
                            }
                        }, 1000);


                        // Rest exercises always start counting; other timed exercises restart only
                        // if isPlayingService was already true before this start.
                        if (exercises.get(exerciseIndex).title.contains(getResources().getString(R.string.rest))) {

                            startTimer();
                            playing = true;
                            playPauseButton.setImageResource(R.drawable.pausemode);
                        } else if (prefs.getBoolean("isPlayingService", false)) {
                            prefs.edit().putBoolean("isPlayingService", true).apply();
                            startTimer();
                            playing = true;
                            playPauseButton.setImageResource(R.drawable.pausemode);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("itemwhich", "here ");
                    playPauseButton.setVisibility(View.INVISIBLE);


                    if (durationRecent < 0)
                        durationRecent *= -1;

                    String timesText = durationRecent + " times";

                    timeText.setVisibility(View.VISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timeText.setText(timesText);
                        }
                    }, 1000);
                }

            }


            // Returns the base Service result, START_STICKY for current target SDKs.
            return super.onStartCommand(intent, flags, startId);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Loads stored progress and schedules a tick every second starting at once; each tick formats
     * and shows the time, saves progress, may speak the premium prompt and ends the exercise once
     * timeCount reaches durationSec.
     */
    public void startTimer() {
        try {


            elapsedCount = prefs.getInt("timeCount", 1);


            // The cast applies to durationSec before the division, as in advanceExercise.
            totalMin = (int) durationSec / 60; // Compute total duration in minutes
            remainderSec = (int) durationSec % 60;
            // Stored minutes and seconds let a paused exercise continue from where it stopped.
            currentMin = prefs.getInt("currentMinUp", 0);
            currentSec = prefs.getInt("currentSecUp", 0);


            timer = new Timer();

            timerRunning = true;
            // Initial delay 0, so the first tick shows the stored time at once.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Run UI updates on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // This code will run on the UI thread and is safe for updating the UI

                            Log.d("exercisevaltimeser", "time : " + currentMin + ":" + currentSec + " / " + totalMin + " min , count : " + prefs.getInt("timeCount", 1) + "duration : " + durationSec);


                            try {


                                // Display the count up timer (elapsed time in minutes)
                                if (remainderSec == 0) {
                                    // Seconds under 10 are padded: minute 1, second 5 shows "1:05
                                    // / 2 min" for 120 seconds and "1:05 / 2m 30s" for 150.
                                    if (currentSec < 10)
                                        countUpText = currentMin + ":0" + currentSec + " / " + totalMin;
                                    else
                                        countUpText = currentMin + ":" + currentSec + " / " + totalMin;

                                    countUpText += " min";
                                } else {
                                    if (currentSec < 10)
                                        countUpText = currentMin + ":0" + currentSec + " / " + totalMin + "m " + remainderSec;
                                    else
                                        countUpText = currentMin + ":" + currentSec + " / " + totalMin + "m " + remainderSec;

                                    countUpText += "s";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }


                            try {

                                // Example: durationSec 120, currentMin 0 and currentSec 7 give
                                // "1:53 min"; durationSec 30 gives "0:23 min".
                                int remainingSec = (int) durationSec - currentMin * 60 - currentSec;
                                if (remainingSec % 60 < 10) {
                                    countDownText = remainingSec / 60 + ":0" + remainingSec % 60 + " min";
                                } else {
                                    countDownText = remainingSec / 60 + ":" + remainingSec % 60 + " min";
                                }
                                // Saved so onCreate can show the last count-up text when the card
                                // is shown again.
                                prefs.edit().putString("countUpTimer", countUpText).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {


                                // Switch between count up and countdown based on shared pref state
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // changeTime set to true shows elapsed time; otherwise,
                                        // including when unset, the remaining time is shown. The
                                        // text appears one second after the tick.
                                        if (prefs.getBoolean("changeTime", false))
                                            timeText.setText(countUpText);
                                        else
                                            timeText.setText(countDownText);
                                    }
                                }, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Seconds advance after formatting, so each tick shows the time before
                            // its own increment and the first shows 0:00.
                            currentSec++;
                            tickCount++;
                            // From the fifth tick on, users with none of the three purchase flags
                            // reach the premium prompt branch.
                            if (tickCount >= 5 && !prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {

                                if (promptPending) {
                                    // premiumCountLimitSet counts how often the limit was set:
                                    // while below 5 the limit becomes 20 and the count rises, so a
                                    // count of 4 gives 20 and becomes 5; after that the limit
                                    // becomes 7.
                                    if (prefs.getInt("premiumCountLimitSet", 0) < 5) {

                                        PrefsUtil.saveInt(prefs, "premiumCountLimit", 20);
                                        prefs.edit().putInt("premiumCountLimitSet", prefs.getInt("premiumCountLimitSet", 0) + 1).apply();
                                    } else
                                        prefs.edit().putInt("premiumCountLimit", 7).apply();
                                    promptPending = false;

                                    tts.speak(getResources().getString(R.string.wantToExit2) + " " + getResources().getString(R.string.premiumPop), TextToSpeech.QUEUE_ADD, null, "workout_paused");
                                    ttsActive = true;
                                }
                                // changeVisibility is flipped on every tick while the condition
                                // holds, so its value alternates once a second.
                                if (prefs.getBoolean("changeVisibility", true))
                                    prefs.edit().putBoolean("changeVisibility", false).apply();
                                else
                                    prefs.edit().putBoolean("changeVisibility", true).apply();

                            }
                            // Saved again after the rollover, so the stored seconds never read
                            // 60.
                            prefs.edit().putInt("currentSecUp", currentSec).apply();
                            // At 60 seconds the counter rolls over: second 59 plus one becomes 0
                            // and the minute goes up by one.
                            if (currentSec >= 60) {
                                // If 60 seconds have passed, reset and increment minutes
                                currentSec = 0;
                                currentMin++;
                                prefs.edit().putInt("currentSecUp", currentSec).apply();
                                prefs.edit().putInt("currentMinUp", currentMin).apply();
                            }


                            // timeCount starts at 1 and is incremented at the end of a tick, so a
                            // 30-second exercise ends on the 30th tick, when the stored count
                            // equals 30.
                            if (prefs.getInt("timeCount", 1) >= durationSec) {
                                if (timer != null)
                                    timer.cancel();
                                // Check if we're at the last exercise
                                if (prefs.getInt("currentExercisePosition", 0) < exercises.size() - 1) {

                                    // More exercises remain, so move on; advanceExercise decides
                                    // whether counting restarts and has set the new count.
                                    advanceExercise();
                                    // Returning skips the increment below, so timeCount stays at
                                    // the 1 that advanceExercise stored.
                                    return;
                                } else if (prefs.getInt("currentExercisePosition", 0) == exercises.size() - 1) {

                                    // After the last exercise, the victory flag is set and
                                    // ExerciseMain is opened with the same serialized list as the
                                    // resume button before the service stops.
                                    timerRunning = false;
                                    prefs.edit().putBoolean("victory", true).apply();
                                    Intent intent = new Intent(getApplicationContext(), ExerciseMain.class);
                                    String extrasExercises = "";
                                    for (Exercise exer : exercises) {
                                        String data = exer.title + ";%;" + exer.duration + ";%;" + exer.video + ";%;" + exer.desc + ";%;" + exer.loop;
                                        extrasExercises += data + "|^|";
                                    }
                                    intent.putExtra("exercises", extrasExercises);
                                    intent.putExtra("fromwidget", true);
                                    intent.putExtra("fromOverlayPage", true);
                                    intent.putExtra("imageUrl", imageUrl);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required when starting from a service
                                    BooleanPrefs.saveBoolean(prefs, "fromOverlayPage", true);

                                    startActivity(intent);
                                    stopSelf();


                                } else if (prefs.getInt("currentExercisePosition", 0) > exercises.size() - 1) {
                                    nextButton.setVisibility(View.INVISIBLE);

                                }

                            }


                            // The count is stored each tick so the end check and a later resume
                            // see the same value.
                            elapsedCount++;
                            prefs.edit().putInt("timeCount", elapsedCount).apply();
                        }
                    });
                }
            }, 0, 1000); // Start immediately and repeat every 1000ms (1 second)
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
