/*
 * Copies the "changeVisibility" preference onto the overlay service's home button and ignores
 * every other key.
 */
package listeners;

import android.content.SharedPreferences;
import android.view.View;

import walking.workout.weightloss.card_overlay_activity.FloatingWidgetShowService;

/**
 * Watches the prefs the overlay writes. Once the premium prompt has been spoken, the timer flips
 * "changeVisibility" on every tick, so the home button that leads to the offer blinks.
 */
public final class ServiceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final FloatingWidgetShowService service;

    public ServiceChangeListener(FloatingWidgetShowService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("changeVisibility".equals(key))
            service.homeButton.setVisibility(prefs.getBoolean(key, true) ? View.VISIBLE : View.INVISIBLE);
    }
}
