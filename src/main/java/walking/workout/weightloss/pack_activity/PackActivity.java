/*
 * Shows one WorkoutDay, read from "pack_extra", as a vertical list of its exercises, and starts
 * the workout from the start button. While the screen is paused it also pauses whichever row video
 * player is current.
 */
package walking.workout.weightloss.pack_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exercise.video.ExerciseAdapter;
import app.workout.Exercise;
import app.workout.WorkoutDay;
import player.YouTubePlayer;
import walking.workout.weightloss.R;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.exercise_main.ExerciseMain;

/**
 * A day of a plan, opened with "pack_extra" (the WorkoutDay): lists its exercises with their videos
 * and starts the workout with the day's exercises, rounds and image.
 */
public class PackActivity extends AppCompatActivity {
    public WorkoutDay day;
    /**
     * True between onPause and onResume.
     */
    public boolean paused;
    // The player playing a row's video and the second it reached (PlayerStateListener sets them).
    public YouTubePlayer currentPlayer;
    public Float playbackSecond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack);
        day = (WorkoutDay) getIntent().getSerializableExtra("pack_extra");

        RecyclerView recyclerView = findViewById(R.id.pack_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The day's rounds are the count its extra row shows, as in the workout's exercise sheet.
        recyclerView.setAdapter(new ExerciseAdapter(this, day.exercises, getLifecycle(), day.loop));

        findViewById(R.id.pack_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWorkout();
            }
        });
    }

    /** Opens ExerciseMain with the exercises encoded as FloatingWidgetShowService hands them on. */
    public void startWorkout() {
        // Each exercise becomes five fields joined by ";%;" and closed by "|^|", the last one
        // included. Title "Walk", duration 60, video "v1", desc "Easy" and loop 2 give
        // "Walk;%;60;%;v1;%;Easy;%;2|^|". A day with no exercises gives an empty string.
        String extrasExercises = "";
        for (Exercise exer : day.exercises) {
            extrasExercises += exer.title + ";%;" + exer.duration + ";%;" + exer.video + ";%;" + exer.desc + ";%;" + exer.loop + "|^|";
        }
        // A hero day runs the voice-guided ExerciseActivity.
        Intent intent = new Intent(this, day.isHero ? ExerciseActivity.class : ExerciseMain.class);
        // The same four extras are sent whichever screen is opened.
        intent.putExtra("isHero", day.isHero);
        intent.putExtra("exercises", extrasExercises);
        intent.putExtra("loop", day.loop);
        intent.putExtra("imageUrl", day.imageUrl);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Only the player last recorded is paused, and onResume does not restart it.
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /** VideoActivity hands back the second the fullscreen video reached. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A cancelled result or a missing intent leaves
        // playbackSecond as it was, and a result without the extra stores 0.
        if (resultCode == RESULT_OK && data != null) {
            playbackSecond = data.getFloatExtra("duration_extra", 0f);
        }
    }
}
