/*
 * Inflates the settings tab and shows whether notifications are on. Each of the nine cards gets a
 * CardClickListener whose action number is the card's place in a fixed list.
 */
package app.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import walking.workout.weightloss.R;

/**
 * The settings tab: nine cards, each handled by CardClickListener with its position as action.
 */
public class HomeFragment extends androidx.fragment.app.Fragment {
    public SharedPreferences prefs;
    public TextView notificationStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = getActivity().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        notificationStatus = rootView.findViewById(R.id.notificationStatus);
        // A "notification" value that was never written counts as on, so a fresh install shows
        // "ON".
        notificationStatus.setText(prefs.getBoolean("notification", true) ? "ON" : "OFF");
        // The index in this array is the action number: premiumCard is 0 and moreAppsCard is 8, so
        // reordering the array changes what each card does.
        int[] cards = {R.id.premiumCard, R.id.stepsCard, R.id.notificationCard, R.id.preferencesCard,
                R.id.privacyCard, R.id.termsCard, R.id.shareCard, R.id.rateCard, R.id.moreAppsCard};
        for (int i = 0; i < cards.length; i++) {
            rootView.findViewById(cards[i]).setOnClickListener(new CardClickListener(this, i));
        }
        return rootView;
    }
}
