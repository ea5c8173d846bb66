/*
 * Speaks a countdown on the presenter's countdownTimer after a resume. It then reports
 * onCountdownFinished, cancels that timer and clears speaking, which lets the still-running
 * ProgressTimerTask advance again. Unlike the start countdown, it starts no new timer.
 */
package exercise;

import android.speech.tts.TextToSpeech;

import java.util.TimerTask;

import kotlin.jvm.internal.Ref;

public final class RestCountdownTask extends TimerTask {
    public final Ref.IntRef tickCounter;
    public final ExercisePresenter presenter;

    @Override
    public void run() {
        // Starting at 3 with a 1500 ms period, it speaks 3, 2, 1 and finishes on the fourth run,
        // about 4.5 s in.
        int remaining = this.tickCounter.element;
        if (remaining > 0) {
            TextToSpeech speaker = this.presenter.tts;
            if (speaker != null) {
                String text = String.valueOf(remaining);
                speaker.speak(text, TextToSpeech.QUEUE_ADD, null, "count");
            }

            this.tickCounter.element--;
        } else {
            ExercisePresenter.PresenterCallback cb = this.presenter.callback;
            if (cb != null) {
                cb.onCountdownFinished();
            }

            // Cancelling from inside its own task stops any further runs.
            this.presenter.countdownTimer.cancel();

            this.presenter.speaking = false;
        }
    }

    public RestCountdownTask(final Ref.IntRef tickCounter, final ExercisePresenter presenter) {
        super();
        this.tickCounter = tickCounter;
        this.presenter = presenter;
    }
}
