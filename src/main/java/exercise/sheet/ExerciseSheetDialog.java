/*
 * Bottom sheet fragment that lists the workout's exercises. onCreateDialog returns a
 * BottomSheetDialog that uses the fragment's theme. onCreateView reads the exercise list and the
 * loop count from the host activity's intent and passes them to an ExerciseAdapter, together with
 * this sheet so that a row tap can dismiss it.
 */
package exercise.sheet;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.workout.Exercise;

import java.util.List;
import java.util.Objects;

import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_main.ExerciseMain;

public class ExerciseSheetDialog extends BottomSheetDialogFragment {

    public ExerciseMain activity;

    /**
     * The activity that opens the sheet; its adapter and row clicks use the host activity.
     */
    public ExerciseSheetDialog(ExerciseMain activity){
        this.activity = activity;
    }

    /**
     * Android recreates fragments through this no-argument constructor, and then activity stays
     * null; the adapter takes the host activity instead.
     */
    public ExerciseSheetDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.exercise_sheet, container, true);

        RecyclerView recyclerView = view.findViewById(R.id.recycler);

        try {
            // parseExercises reads the "exercises" string extra. requireNonNull throws when the
            // fragment has no activity, and the catch below absorbs that.
            List<Exercise> exercises = Exercise.parseExercises(Objects.requireNonNull(getActivity()).getIntent().getStringExtra("exercises"));
            // "loop" defaults to 0, which adds no extra row to the list.
            int extraCount = getActivity().getIntent().getIntExtra("loop", 0);

            // The host is cast to ExerciseMain, so the sheet works only inside that activity.
            recyclerView.setAdapter(new ExerciseAdapter(getContext(), (ExerciseMain) getActivity(), exercises, extraCount, this));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        } catch (NullPointerException e) {
            Log.d("bottomsheetdata", "error : " + e.getMessage());
            e.printStackTrace();
        }

        return view;
    }
}
