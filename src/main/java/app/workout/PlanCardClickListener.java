/*
 * Handles a tap on a day card in a workout plan list. It logs an analytics event and briefly
 * disables the card so a quick second tap does nothing. When another plan is already started and
 * this list is not "Your plan", it asks for confirmation through a dialog wired to
 * NoOpClickListener and ChangePlanListener. Otherwise it redirects premium days to the main
 * activity, or saves the plan state in shared preferences and opens the day's pack screen. The
 * card is re-enabled 100 ms after every tap, whichever path ran.
 */
package app.workout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import util.BooleanPrefs;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

public class PlanCardClickListener implements View.OnClickListener {

    public final DayExerciseAdapter adapter;
    public final PlanViewHolder holder;
    /**
     * Index into adapter.days fixed when the listener is built, so it must still match the
     * adapter's list when the card is tapped.
     */
    public final int position;

    public PlanCardClickListener(DayExerciseAdapter adapter, PlanViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }



    @Override
    public void onClick(View v) {
         // A failing analytics call is caught so it cannot stop the navigation below.
         try {
                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(adapter.context).logEvent("subsetCardClicked", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        try {
            // The card stays disabled until the delayed task at the end turns it back on, which
            // blocks a double tap from starting two activities.
            holder.card.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Date currentDate = new Date();
        // Uses the default locale, and the pattern ends in a space, so the stored startDate has a
        // trailing space after the year; anything parsing it must expect the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy ");
        String formattedDate = sdf.format(currentDate);

        Log.d("todaysdate", sdf.format(currentDate) + " , " + formattedDate);

        boolean startPlan = adapter.prefs.getBoolean("startPlan", false);
        String savedCategoryName = adapter.prefs.getString("categoryName", "");
        Log.d("planselected", "real category name is " + adapter.categoryName);

        // Confirmation is only needed when a plan is already started and this list is not "Your
        // plan"; "Your plan" never shows the dialog, and trimming lets the name match with
        // surrounding spaces.
        if ((startPlan && !adapter.categoryName.trim().equals("Your plan"))) {

            Log.d("itsreallyhere", "true ");
            AlertDialog alertDialog = new AlertDialog.Builder(adapter.context).create();

            // Setting Dialog Title
            alertDialog.setTitle("You already started another plan, do you want to change?");

             alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", NoOpClickListener.instance);
             // The positive button repeats the premium check and the save-and-open path with this
             // tap's position and date, but only after the user agrees.
             alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new ChangePlanListener(this,position,formattedDate));
            alertDialog.show();
        } else {



            // Same premium rule as ChangePlanListener: the description field counts as premium
            // only when it trims to exactly "true".
            if(adapter.days.get(position).description.trim().equals("true")) {
                Intent intent = new Intent(adapter.context, MainActivity.class);
                intent.putExtra("fromCardView", "fromCardView");
                adapter.context.startActivity(intent);
            } else {


                // For "Your plan" the category keys and startPlan keep their old values; only
                // dateClicked and startDate below change.
                if (!adapter.categoryName.trim().equals("Your plan")) {
                    Log.d("planselected","category name is "+savedCategoryName);
                    adapter.prefs.edit().putInt("categorysize", adapter.days.size()).apply();
                    adapter.prefs.edit().putString("categoryName", adapter.categoryName).apply();
                    adapter.prefs.edit().putInt("categoryPosition", adapter.categoryPosition).apply();
                    adapter.prefs.edit().putInt("dateClicked", position).apply();
                    adapter.prefs.edit().putString("startDate", formattedDate).apply();
                    BooleanPrefs.saveBoolean(adapter.prefs, "startPlan", true);
                    adapter.prefs.edit().putString("youorallworkout", adapter.youOrAllWorkout).apply();
                }

                // Runs on both branches, so for other categories dateClicked and startDate are
                // written a second time with the same values.
                adapter.prefs.edit().putInt("dateClicked", position).apply();
                adapter.prefs.edit().putString("startDate", formattedDate).apply();
                Log.d("planselected", adapter.days.get(position).name);


                WorkoutDay day = adapter.days.get(position);

                Intent intent = new Intent(adapter.context, PackActivity.class);
                intent.putExtra("pack_extra", day);

                adapter.context.startActivity(intent);
                if (adapter.categoryName.trim().equals("Your plan")) {
                    // One second after the pack screen starts, fragment 11 is loaded unless
                    // readyDayPosition is -1 (an unset value reads as 0 and loads it); the cast to
                    // MainActivity is inside the try, so a different host activity only prints the
                    // error.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (((AppCompatActivity) adapter.context).getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("readyDayPosition", 0) != -1) {
                                try {
                                    MainActivity mainActivity = (MainActivity) adapter.context;
                                    mainActivity.loadFragment(11);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 1000);
                }

            }
        }

        try {
            // Posted on every path, including when the dialog is shown, so the card is usable
            // again 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.card.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
