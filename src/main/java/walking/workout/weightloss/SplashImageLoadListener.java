/*
 * Shows the splash dialog from the image-load callback that SplashResultHandler passes to Picasso.
 * It shows the dialog only while the R.id.navigation_r tab is selected and the activity is not
 * paused; otherwise the built dialog stays hidden.
 */
package walking.workout.weightloss;

import android.util.Log;

import imageloader.ImageLoadCallback;

public class SplashImageLoadListener implements ImageLoadCallback {

    public final SplashResultHandler handler;
    public SplashImageLoadListener(SplashResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onImageLoaded() {
        try{
            Log.e("splash_url","resourse ready");
            if (handler.config.activity.bottomNav.getSelectedItemId() == R.id.navigation_r) {

                if(!handler.config.activity.paused) {
                    handler.config.activity.dialog.show(); //show dialog
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
