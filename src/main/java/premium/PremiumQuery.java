/*
 * Reuses MainActivity's query parameters: substring(1) drops the first character, so
 * "?data=1&appname=..." becomes "data=1&appname=...".
 */
package premium;

import walking.workout.weightloss.MainActivity;

/**
 * The query string for the premium_notification and premiumribson pages: MainActivity's
 * buildQueryParams without its leading "?".
 */
public class PremiumQuery {
    public final MainActivity activity;

    public PremiumQuery(MainActivity activity) {
        this.activity = activity;
    }

    public String buildQuery() {
        return activity.buildQueryParams().substring(1);
    }
}
