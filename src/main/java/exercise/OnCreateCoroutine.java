/*
 * Sets up an ExercisePresenter as a Kotlin suspend lambda. It creates the TextToSpeech engine with
 * the presenter as init listener, so onInit later picks the voice and loads the tick sound. It
 * then sends an initial progress report of 0 for the first exercise, with the second as next. The
 * body never suspends, so invoke runs it straight through.
 */
package exercise;

import android.speech.tts.TextToSpeech;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "walking.workout.weightloss.exercise_activity.ExercisePresenter$onCreate$1",
        f = "ExercisePresenter.kt",
        l = {},
        m = "invokeSuspend"
)
public final class OnCreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExercisePresenter presenter;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        this.presenter.tts = new TextToSpeech(this.presenter.context, this.presenter);
        ExercisePresenter.PresenterCallback cb = this.presenter.callback;
        if (cb != null) {
            // exercises.get(0) needs a non-empty list. A single exercise gives a null next
            // exercise.
            cb.onProgress(this.presenter.exercises.get(0), this.presenter.exercises.size() > 1 ? this.presenter.exercises.get(1) : null, 0.0F);
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a fresh instance bound to the given completion, as each coroutine launch needs
        // its own.
        return (Continuation<Unit>) (Continuation) new OnCreateCoroutine(this.presenter, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        OnCreateCoroutine coroutine = new OnCreateCoroutine(this.presenter, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Runs the body directly with Unit as the result, instead of going through create and
        // coroutine resumption.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public OnCreateCoroutine(final ExercisePresenter presenter, Continuation<? super OnCreateCoroutine> completion) {
        // Arity 2 matches the Function2 this lambda implements.
        super(2, (Continuation) completion);
        this.presenter = presenter;
    }
}
