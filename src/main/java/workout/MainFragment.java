/*
 * Fills the global list of "all" plans from cached JSON, then has a second PlanLoader build the
 * "you" cards into the inflated view.
 */
package workout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.workout.PlanLoader;
import app.workout.WorkoutCategories;
import walking.workout.weightloss.R;

/**
 * The home tab: the "you" plan cards, from the cached plans or, without a cache, once they are
 * downloaded.
 */
public class MainFragment extends androidx.fragment.app.Fragment {
   public View rootView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.fragment_main, container, false);
      // The home card reads the "all" plans when the started plan came from the plans tab. They
      // come from the cache alone: the "you" load below does the download and the daily refresh.
      PlanLoader allPlans = new PlanLoader();
      // With no cached "jsonval", the text "{}" is parsed instead of null.
      allPlans.parseWorkouts(getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("jsonval", "{}"), "all");
      // Assigned before the "you" load is started.
      WorkoutCategories.allWorkouts = allPlans.workouts;
      new PlanLoader().load(getActivity(), "you", rootView, true);
      return rootView;
   }
}
