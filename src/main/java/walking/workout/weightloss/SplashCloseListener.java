/*
 * Cancels the splash dialog when the view wired to it is tapped. Unlike the action listener, it
 * does not record the message in "messageSplash", so the same splash can be offered again.
 */
package walking.workout.weightloss;

import android.view.View;

public class SplashCloseListener implements View.OnClickListener {

    public final SplashResultHandler handler;
    public SplashCloseListener(SplashResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        try{
            handler.config.activity.dialog.cancel();
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
