/*
 * Runs a timed workout over a list of exercises for a number of rounds, speaking through
 * TextToSpeech and reporting each step to a PresenterCallback. The first resume starts the session
 * by announcing the exercise at currentIndex. announce queues speech and schedules
 * ExerciseStartTask on countdownTimer; after its spoken count, that task starts ProgressTimerTask
 * on exerciseTimer. Once its tick count passes the duration, ProgressTimerTask calls announce with
 * the next exercise, and a null next ends the session. The speaking flag makes pause a no-op
 * during announcements, and resumed gates whether ticks advance.
 */
package exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import app.workout.Exercise;
import walking.workout.weightloss.R;

public final class ExercisePresenter implements TextToSpeech.OnInitListener {
    /**
     * Tick sound, created in onInit and started by ProgressTimerTask once every 200 ticks.
     */
    public MediaPlayer player;
    public TextToSpeech tts;
    public boolean started;
    /**
     * Decremented each time the last exercise of the list starts; once it reaches 0, the last
     * exercise gets no next exercise.
     */
    public int roundsLeft;
    /**
     * Advanced when an exercise starts, so it points one past the running exercise. At a round
     * wrap it is set to -1 and then incremented to 0.
     */
    public int currentIndex;
    public Timer exerciseTimer = new Timer();
    /**
     * Replaced with a new Timer before each countdown, since a cancelled java.util.Timer refuses
     * new tasks.
     */
    public Timer countdownTimer = new Timer();
    /**
     * Count of 5 ms ticks into the running exercise, shared with ProgressTimerTask and reset to 0
     * when it moves on.
     */
    public int elapsedTicks;
    /**
     * True from an announcement until its countdown ends. While set, pause does nothing and
     * progress ticks do not advance.
     */
    public boolean speaking;
    /**
     * Keeps the session-ending speech to a single playback, even if announce(null) is reached
     * again.
     */
    public boolean endingPlayed;
    public boolean resumed;
    public final long tickPeriodMs = 5L;
    /**
     * 5 ms times 200 ticks gives 1000 ms, so 200 ticks count as one second of exercise.
     */
    public final int ticksPerSecond = 200;
    public final Context context;
    public PresenterCallback callback;
    public final List<Exercise> exercises;
    /**
     * Parallel to voiceLocales by position, so both arrays must keep the same order and length.
     * For example, "de" at index 1 maps to Locale.GERMAN.
     */
    public final String[] languages = new String[]{"fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    public final Locale[] voiceLocales;

    // Announces the given exercise and counts down to its start, or ends the session when there is none.
    public void announce(final Exercise exercise) {
        if (exercise != null) {
            // onExercisePrepare then onSessionEnding are called before speaking; the ending branch
            // below calls them in the opposite order.
            PresenterCallback cb = this.callback;
            if (cb != null) {
                cb.onExercisePrepare();
            }

            cb = this.callback;
            if (cb != null) {
                cb.onSessionEnding();
            }

            this.speaking = true;
            String title = exercise.title.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(title, "this as java.lang.String).toLowerCase()");
            announcement: {
                TextToSpeech speaker;
                // Titles that contain "break" or "rest" get the break announcement
                // with the duration. Any other title is announced as an exercise.
                if (!StringsKt.contains(title, "break", false)) {
                    String lowerTitle = exercise.title.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerTitle, "this as java.lang.String).toLowerCase()");
                    if (!StringsKt.contains(lowerTitle, "rest", false)) {
                        // Device languages in the list get a localized start string without the
                        // title. Others get English text, for example "Starting exercise Push ups
                        // in ", followed by the spoken count.
                        if (ArraysKt.contains(this.languages, Locale.getDefault().getLanguage())) {
                            speaker = this.tts;
                            if (speaker != null) {
                                String text = this.context.getString(R.string.tts_start);
                                speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "exercise_start");
                            }
                            break announcement;
                        }

                        speaker = this.tts;
                        if (speaker != null) {
                            StringBuilder builder = new StringBuilder("Starting exercise ");
                            builder.append(exercise.title);
                            String text = builder.append(" in ").toString();
                            speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "exercise_start");
                        }
                        break announcement;
                    }
                }

                speaker = this.tts;
                if (speaker != null) {
                    // For example, duration 30 speaks "Break for 30 seconds starts in ".
                    StringBuilder builder = new StringBuilder("Break for ");
                    builder.append(exercise.duration);
                    String text = builder.append(" seconds starts in ").toString();
                    speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "exercise_start");
                }
            }

            // The mutable box lets the timer task count down across runs. Starting at 3 with a
            // 1500 ms period, it speaks 3, 2, 1 at 0, 1.5 and 3 s, and starts the exercise at
            // about 4.5 s.
            Ref.IntRef counter = new Ref.IntRef();
            counter.element = 3;
            this.countdownTimer = new Timer();
            // QUEUE_ADD on each utterance keeps the numbers after the announcement rather than
            // cutting it off.
            this.countdownTimer.schedule(new ExercisePresenter.ExerciseStartTask(counter, this, exercise), 0L, 1500L);
        } else if (!this.endingPlayed) {
            PresenterCallback cb = this.callback;
            if (cb != null) {
                cb.onSessionEnding();
            }

            this.speaking = true;
            cb = this.callback;
            if (cb != null) {
                cb.onExercisePrepare();
            }

            TextToSpeech speaker = this.tts;
            if (speaker != null) {
                // The listener is set before the ending speech is queued, so that utterance's
                // completion reaches SpeechDoneListener, which shuts the engine down and reports
                // the session finished.
                speaker.setOnUtteranceProgressListener(new SpeechDoneListener(this));
            }

            speaker = this.tts;
            if (speaker != null) {
                String text = this.context.getString(R.string.tts_session_end);
                speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "ending_session");
            }

            this.endingPlayed = true;
        }

    }

    /**
     * When already started, this does not restart the exercise. pause cancels only countdownTimer,
     * so the running ProgressTimerTask keeps firing and resumes counting once resumed is set and
     * this countdown clears speaking.
     */
    public void resume() {
        PresenterCallback cb = this.callback;
        if (cb != null) {
            // Runs first on every resume, before either branch.
            cb.onTimersCancelled();
        }

        if (this.started) {
            int index;
            // The index is advanced when an exercise starts, so the running one is one place
            // back; index 0 means a new round was set up while the last exercise runs.
            if (this.currentIndex == 0) {
                // With 4 exercises, currentIndex 2 means index 1 is running, and currentIndex 0
                // maps to index 3.
                index = this.exercises.size() - 1;
            } else {
                index = this.currentIndex - 1;
            }

            Exercise exercise = this.exercises.get(index);
            Intrinsics.checkNotNullParameter(exercise, "exercise");
            cb = this.callback;
            if (cb != null) {
                cb.onExercisePrepare();
            }

            this.speaking = true;
            if (ArraysKt.contains(this.languages, Locale.getDefault().getLanguage())) {
                TextToSpeech speaker = this.tts;
                if (speaker != null) {
                    String text = this.context.getString(R.string.tts_continue);
                    speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "continue_exercise");
                }
            } else {
                TextToSpeech speaker = this.tts;
                if (speaker != null) {
                    String text = new StringBuilder("Continuing exercise ").append(exercise.title).append(" in ").toString();
                    speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "continue_exercise");
                }
            }

            Ref.IntRef counter = new Ref.IntRef();
            counter.element = 3;
            this.countdownTimer = new Timer();
            // A plain countdown that only clears speaking when done; no new exercise timer is
            // started.
            this.countdownTimer.schedule(new RestCountdownTask(counter, this), 0L, 1500L);
        } else {
            // First call: the session starts with the exercise at currentIndex, which is 0 unless
            // changed beforehand.
            this.started = true;
            this.announce(this.exercises.get(this.currentIndex));
        }

        // Set on both paths, so the next toggle click pauses.
        this.resumed = true;
    }

    /**
     * Does nothing while speaking, so an announcement and its countdown cannot be paused. Clearing
     * resumed holds ProgressTimerTask's count without cancelling exerciseTimer.
     */
    public void pause() {
        if (!this.speaking) {
            PresenterCallback cb = this.callback;
            if (cb != null) {
                cb.onTimersCancelled();
            }

            this.resumed = false;
            TextToSpeech speaker = this.tts;
            if (speaker != null) {
                speaker.stop();
            }

            // Timer.cancel can be called again on an already-cancelled timer without effect.
            this.countdownTimer.cancel();
        }
    }

    @Override
    public void onInit(int status) {
        // TextToSpeech init callback. The status argument is not checked, and the tick sound is
        // loaded here.
        this.player = MediaPlayer.create(this.context, R.raw.tick);
        if (ArraysKt.contains(this.languages, Locale.getDefault().getLanguage())) {
            TextToSpeech speaker = this.tts;
            if (speaker != null) {
                // The position of the device language in languages selects the matching entry of
                // voiceLocales.
                speaker.setLanguage(this.voiceLocales[ArraysKt.indexOf(this.languages, Locale.getDefault().getLanguage())]);
            }
        } else {
            TextToSpeech speaker = this.tts;
            if (speaker != null) {
                // Languages outside the list get a UK English voice, matching the English text
                // spoken for them.
                speaker.setLanguage(Locale.UK);
            }
        }

        TextToSpeech speaker = this.tts;
        Log.d("voices", String.valueOf(speaker != null ? speaker.getVoices() : null));
    }

    public ExercisePresenter(final Context context, final PresenterCallback callback, final List<Exercise> exercises, int roundsLeft) {
        super();
        this.context = context;
        this.callback = callback;
        this.exercises = exercises;
        this.roundsLeft = roundsLeft;
        // Built in the same order as languages, so that indexOf on one gives the entry in the
        // other.
        this.voiceLocales = new Locale[]{Locale.FRENCH, Locale.GERMAN, new Locale("es"), Locale.ITALIAN, new Locale("pt"), new Locale("id"), new Locale("tr"), new Locale("th"), new Locale("ru"), Locale.JAPANESE};
    }

    public interface PresenterCallback {
        void onCountdownFinished();

        void onExercisePrepare();

        void onProgress(Exercise exercise, Exercise nextExercise, float progress);

        void onExerciseStarted();

        void onSessionEnding();

        void onSessionFinished();
        void onTimersCancelled();
    }


    // Counts down aloud, then starts the progress timer for the announced exercise.
    public static final class ExerciseStartTask extends TimerTask {
        public final Ref.IntRef counter;
        public final ExercisePresenter presenter;
        public final Exercise exercise;

        @Override
        public void run() {
            Exercise nextExercise = null;
            int remaining = this.counter.element;
            if (remaining > 0) {
                // While the count is above 0, each run speaks the number and decrements it.
                TextToSpeech speaker = this.presenter.tts;
                if (speaker != null) {
                    String text = String.valueOf(remaining);
                    speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "count");
                }

                this.counter.element--;
            } else {
                PresenterCallback cb = this.presenter.callback;
                if (cb != null) {
                    cb.onCountdownFinished();
                }

                // Cancels the timer running this very task, so this run is its last.
                this.presenter.countdownTimer.cancel();
                this.presenter.speaking = false;
                cb = this.presenter.callback;
                if (cb != null) {
                    cb.onExerciseStarted();
                }

                // With 3 exercises and 2 rounds, starting index 2 with roundsLeft 2 drops it to 1,
                // sets currentIndex to -1 and picks exercise 0; the increment then makes it 0. On
                // the final round roundsLeft reaches 0, so next stays null and the session ends
                // after this exercise.
                if (this.presenter.currentIndex < this.presenter.exercises.size() - 1) {
                    nextExercise = this.presenter.exercises.get(this.presenter.currentIndex + 1);
                } else if(--this.presenter.roundsLeft > 0) {
                    this.presenter.currentIndex = -1;
                    nextExercise = this.presenter.exercises.get(0);
                }

                ++this.presenter.currentIndex;
                float progress = 0.0F;
                cb = this.presenter.callback;
                if (cb != null) {
                    cb.onProgress(exercise, nextExercise, progress);
                }

                // The previous exercise timer is cancelled and replaced, so only one
                // ProgressTimerTask ticks at a time, every tickPeriodMs.
                this.presenter.exerciseTimer.cancel();
                this.presenter.exerciseTimer = new Timer();
                this.presenter.exerciseTimer.schedule(new ProgressTimerTask(this.presenter, exercise, nextExercise), 0L, this.presenter.tickPeriodMs);
            }
        }

        public ExerciseStartTask(final Ref.IntRef counter, final ExercisePresenter presenter, final Exercise exercise) {
            super();
            this.counter = counter;
            this.presenter = presenter;
            this.exercise = exercise;
        }
    }
}
