/*
 * Shows the full plan list. On view creation it inflates the plans layout and runs a PlanLoader
 * for the "all" tag with binding on, which fills the layout's fullRecyclerView either from the
 * cache at once or after the network response.
 */
package app.workout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import walking.workout.weightloss.R;

public class PlansFragment extends androidx.fragment.app.Fragment {
   public View rootView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.fragment_plans, container, false);
      PlanLoader planLoader = new PlanLoader();
      Context context = this.getActivity();
      planLoader.load(context, "all", rootView, true);
      return rootView;
   }
}
