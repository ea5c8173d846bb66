/*
 * Reacts to the end of the presenter's session-ending speech. When an utterance completes, it
 * shuts down the TextToSpeech engine and tells the callback the session has finished. Start and
 * error events are ignored.
 */
package exercise;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public final class SpeechDoneListener extends UtteranceProgressListener {
    public final ExercisePresenter presenter;

    @Override
    public void onStart(String id) {
    }

    @Override
    public void onDone(String id) {
        TextToSpeech tts = this.presenter.tts;
        if (tts != null) {
            // Shutdown releases the engine, so the presenter can speak no more after this point.
            tts.shutdown();
        }

        ExercisePresenter.PresenterCallback cb = this.presenter.callback;
        if (cb != null) {
            cb.onSessionFinished();
        }

    }

    @Override
    public void onError(String utteranceId) {
        
    }

    public SpeechDoneListener(final ExercisePresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
