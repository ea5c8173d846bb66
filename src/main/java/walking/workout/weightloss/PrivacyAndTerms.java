/*
 * Shows one of two legal pages in a full-screen WebView, choosing the page from the extras of the
 * intent that started the activity. loadUrlOrShowDialog loads the URL only when isNetworkAvailable
 * reports a connection. Otherwise it shows a dialog built by createNoInternetDialog. That dialog's
 * retry button runs the same check again and builds a new dialog each time it fails. Its cancel
 * button closes the hosting activity.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class PrivacyAndTerms extends androidx.appcompat.app.AppCompatActivity
{
    /**
     * Returns true only when there is an active network and it reports connected, so a missing
     * active network gives false. If getting the service or the network info throws, control falls
     * to the final return and the check answers true.
     */
    public boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork=cm.getActiveNetworkInfo();
            boolean isConnected=activeNetwork!=null&& activeNetwork.isConnected();

            return isConnected;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed check lets the page load be tried anyway.
        return true;

    }

    public void loadUrlOrShowDialog(WebView webView, String url, Context context)
    {
        try
        {
            if(isNetworkAvailable(context))
            {
                webView.loadUrl(url);
            }
            else
                {
                    // If the builder threw, this dialog is null and show() throws, which the catch
                    // below prints.
                    AlertDialog nointernetDialog = createNoInternetDialog(context,url,webView);
                    nointernetDialog.show();
                }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Builds the dialog without showing it, and returns null if building throws. The parameters
     * are final so the anonymous listeners can capture them.
     */
    public final AlertDialog createNoInternetDialog(final Context context, final String url, final WebView webView)
    {
        AlertDialog nointernetDialog = null;
        try
        {
            // Non-cancelable, so back presses and outside taps do not dismiss it, and the user
            // must choose retry or cancel.
            nointernetDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.unable_connect))
                    .setMessage(getString(R.string.please_check_your_internet_connection))

                    .setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                // Connectivity is checked again at click time. Each failure builds
                                // and shows a fresh dialog, so the user can retry any number of
                                // times.
                                if(isNetworkAvailable(context))
                                {
                                    webView.loadUrl(url);
                                }
                                else
                                {
                                    AlertDialog retryDialog= createNoInternetDialog(context,url,webView);
                                    retryDialog.show();
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Cancel casts the context to Activity and finishes it. With any other
                            // kind of context the ClassCastException is printed, and only the
                            // dialog closes.
                            try
                            {
                                ((Activity)context).finish();
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();

                            }

                        }
                    })
                    .create();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return  nointernetDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.terms_web_view);
        WebView web=findViewById(R.id.webView);


        Intent myIntent = getIntent(); // gets the previously created intent

        WebSettings settings=web.getSettings();
        // JavaScript runs in both legal pages, since they share this WebView's settings.
        settings.setJavaScriptEnabled(true);
        // Both URLs end with the app_name string resource as the appname query value.
        String terms="http://legal-pages.example/wellness/terms.php?appname="+getResources().getString(R.string.app_name);
        String privacy="http://legal-pages.example/wellness/privacy.php?appname="+getResources().getString(R.string.app_name);

        // Only the presence of each extra matters, not its value. If both extras are present, the
        // terms URL is loaded second and replaces the privacy page. If neither is present, the
        // WebView stays empty. Offline, having both extras stacks two dialogs.
        if(myIntent.getStringExtra("privacy")!=null)
        {
            loadUrlOrShowDialog(web, privacy,this);
        }
        if(myIntent.getStringExtra("termsofuse")!=null)
        {
            loadUrlOrShowDialog(web, terms,this);
        }
    }
}
