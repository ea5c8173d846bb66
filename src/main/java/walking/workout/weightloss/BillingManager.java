/*
 * Wraps a billing client to sell three premium products and mirror ownership into the
 * SharedPreferences flags "purchased", "monthlySubscribed" and "sixMonthSubscribed".
 * connectAndRestore and connectAndLoadPrice each build a fresh client, store it in billingClient
 * and connect. Their ready callbacks query existing purchases, then either launch a purchase flow
 * or build a formatted price string for a PriceCallback. Purchases reaching a(...) or
 * queryPurchases are routed by product id to handlePurchase. handlePurchase sets the flags, may
 * send an acknowledgement, and starts ExerciseMain or SplashScreen. Every connect call overwrites
 * billingClient, so later calls always use whichever client was created last.
 */
package walking.workout.weightloss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import c2.j_2;
import c2.k_2;
import c2.l_2;
import c2.m_2;
import c2.n_2;
import c2.o_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import walking.workout.weightloss.exercise_main.ExerciseMain;

/**
 * Each client it builds receives this object as its third constructor argument. The g_2 methods b
 * and c are left empty here because connection results are handled by the anonymous listeners
 * inside the connect methods.
 */
public class BillingManager implements m_2, c2.g_2 {
    /**
     * Replaced on every connectAndRestore or connectAndLoadPrice call. loadProductPrice and
     * launchPurchase read this field rather than a local, so they work with the latest client.
     * Before any connect it is null, and the resulting NullPointerException is caught and printed.
     */
    public c2.e_2 billingClient;

    /**
     * Reassigned to a fresh listener that only logs the result, each time handlePurchase reaches
     * an owned purchase.
     */
    public c2.b_2 acknowledgeListener;
  /**
   * Armed when a connectAndRestore connection reports 0 or when a(...) sees response code 0. A
   * following a(...) with code 1 clears it, so the back step runs at most once per arming.
   */
  public boolean  waitingForBilling;
    public BillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        waitingForBilling = false;
       // Preferences are opened here so that prefs is ready before any callback that reads or
       // writes the premium flags runs.
       prefs=context.getSharedPreferences("prefs.xml",Context.MODE_PRIVATE);


    }

    public SharedPreferences prefs;
    public Context context;
    public Activity activity;

    /**
     * Intentionally empty, like c() below; the connect methods pass their own anonymous listeners
     * for connection results.
     */
    @Override
    public void b(c2.i_2 billingResult) {

    }

    @Override
    public void c() {

    }


    /**
     * First hands each listed purchase to handlePurchase by matching its first product id against
     * three string resources, then lets the response code decide the web view step. A null list
     * skips straight to the response code check.
     */
    @Override
    public void a(c2.i_2 result, List<Purchase> purchases)   {
        try {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // The per-purchase try keeps one failing purchase from stopping the rest, for
                    // example one whose product list is empty so that get(0) throws.
                    try {


                        // Matching uses contains, so one id can match several resources. Example:
                        // if the premiumId match runs first, handlePurchase sets "purchased", and
                        // any later match in this loop returns early because that flag is now
                        // true.
                        if (purchase.getProducts().get(0).contains(context.getString(R.string.premiumId))) {
                            handlePurchase(purchase, "premiumIAP");
                        }
                        // The intro resource is routed as type "monthly", which ends with
                        // monthlySubscribed set to true.
                        if (purchase.getProducts().get(0).contains(context.getString(R.string.six_month_premiumId_intro))) {
                            handlePurchase(purchase, "monthly");
                        }
                        if (purchase.getProducts().get(0).contains(context.getString(R.string.six_month_premiumId))) {
                            handlePurchase(purchase, "sixmonth");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                final int responseCode = result.a;
                // Code 1 acts only while waitingForBilling is armed. It disarms the flag and, when
                // premiumFromSettings is true or was never written (default true), calls
                // handleSkip('back') in the page and records appOpened.
                if (responseCode == 1) {

                    if(waitingForBilling) {
                        waitingForBilling = false;
                        // activity must be a MainActivity; any other type throws
                        // ClassCastException, which is caught here, so appOpened is then not
                        // written.
                        try {
                            if(prefs.getBoolean("premiumFromSettings", true)) {
                                ((MainActivity) activity).webView.loadUrl("javascript:handleSkip('back')");
                                prefs.edit().putBoolean("appOpened", true).apply();

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else if (responseCode == 0) {

                   // Code 0 re-arms the flag so that a following code 1 can trigger the back step
                   // again.
                   waitingForBilling= true;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and connects a new client. When the connection callback reports 0, it arms
     * waitingForBilling, refreshes the flags for type through queryPurchases, and then starts the
     * purchase flow for productId on activity.
     */
    public void connectAndRestore(final Context context, final String productId,final String type) {
        try {
            if (context == null) {
                // Thrown only to reach the catch below, so a null context just prints a stack
                // trace and no client is built.
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // Initialize a billing client.
            billingClient = new c2.f_2(true, context, this, null);



            // Start a connection to the Google Billing
            billingClient.f(new c2.g_2() {
                @Override
                public void b(c2.i_2 billingResult) {
                    // A literal "0" is appended to the code, so a code of 0 logs as "00" and 1
                    // logs as "10".
                    Log.d("billingresoponse", billingResult.a + "0");

                    if (billingResult.a == 0) {
                        // The BillingClient is ready.
                        waitingForBilling = true;

                        try {
                            // Passes the billingClient field, which a later connect call may
                            // already have replaced with another client.
                            queryPurchases(context,type,billingClient);
                            launchPurchase(productId,type);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void c() {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Follows the same connection sequence as connectAndRestore but never arms waitingForBilling.
     * When ready, it loads the price for productId and then refreshes the flags for type.
     * IapPriceLoader calls this four times back to back, each time replacing billingClient, and
     * loadProductPrice reads that field rather than the client it connected.
     */
    public void connectAndLoadPrice(final Context context, final String type, final String productId,final PriceCallback priceCallback) {
        try {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }

            // Initialize a billing client.
            billingClient = new c2.f_2(true, context, this, null);



            // Start a connection to the Google Billing
            billingClient.f(new c2.g_2() {
                @Override
                public void b(c2.i_2 billingResult) {
                    Log.d("billingresoponse", billingResult.a + "0");

                    if (billingResult.a == 0) {
                        // The BillingClient is ready.


                        try {


                            // The price load and the purchase query sit in separate try blocks, so
                            // a failure in the first does not skip the second.
                            loadProductPrice(productId,priceCallback,type);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {


                            queryPurchases(context,type,billingClient);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void c() {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Queries details for one product and calls priceCallback once per returned entry. Layouts by
     * type: lifetime "a||b"; sixmonthIntro "a:b:c"; monthly "ab;bbc;cc"; 6month "ab;bbc;ccc;cc".
     * An unknown type, or a branch that throws, still calls back, with an empty mprice.
     */
    public void loadProductPrice(final String productId, final BillingManager.PriceCallback priceCallback,
                                 final String type) {
        try {
            // A blank id returns without any callback; a null id throws here and is caught below,
            // also with no callback.
            if (productId.trim().isEmpty()) {
                return;
            }

            // When billingClient.b() returns false, the method ends without querying and without
            // calling priceCallback.
            if (billingClient.b()) {
                // Describe the product whose details are queried: one-time for lifetime, subscription otherwise.
                n_2.b_2 productList;

                // Only the trimmed type "lifetime" selects "inapp"; every other value, including
                // null, queries "subs".
                if(type != null && type.trim().equals("lifetime")) {
                    n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                    productBuilder.a = productId;
                    productBuilder.b = "inapp";
                    productList = productBuilder.a();
                } else {
                    n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                    productBuilder.a = productId;
                    productBuilder.b = "subs";
                    productList = productBuilder.a();
                }


                o7.c_2 products = o7.c_2.m(productList);

                // Query the product details
                n_2.a_2 params =
                        new n_2.a_2();
                params.a(products);

                n_2 queryProductDetailsParams= new n_2(params);

                billingClient.d(
                        queryProductDetailsParams,
                        new k_2() {

                            @Override
                            public void a(c2.i_2 billingResult, List<j_2> productDetailsList) {
                                // Process the result
                                try {
                                    // A non-zero result code ends here, so priceCallback is never
                                    // called for that query.
                                    if (billingResult.a != 0) {
                                        return;
                                    }

                                    for (j_2 productDetails : productDetailsList) {
                                        String mprice = "";


                                        if(type != null && type.trim().equals("lifetime")) {
                                            try {
                                                if (productDetails.a() != null) {
                                                    // Joined with "||", which IapPriceLoader keeps whole
                                                    // instead of splitting.
                                                    mprice = productDetails.a().a + "||" +
                                                            productDetails.a().b;
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "lifetime crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("sixmonthIntro")) {
                                            try {
                                                if (productDetails.h != null) {
                                                    // When h holds two or more entries, the first two
                                                    // fields come from h.get(1) and the third from
                                                    // h.get(0). With one entry, all three come from
                                                    // h.get(0). Example: entries [e0, e1] give
                                                    // e1.a:e1.b:e0.c.
                                                    if(productDetails.h.size() > 1) {
                                                        mprice = productDetails.h.get(1).b.a.get(0).a + ":" +
                                                                productDetails.h.get(1).b.a.get(0).b + ":" +
                                                                productDetails.h.get(0).b.a.get(0).c;
                                                    } else {
                                                        mprice = productDetails.h.get(0).b.a.get(0).a + ":" +
                                                                productDetails.h.get(0).b.a.get(0).b + ":" +
                                                                productDetails.h.get(0).b.a.get(0).c;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "intro crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("monthly")) {
                                            try {
                                                if (productDetails.h != null) {
                                                    if(productDetails.h.size() > 1) {
                                                        // The separators "b;b" and "c;c" are split apart
                                                        // again in IapPriceLoader. Unlike the intro layout,
                                                        // all three fields here come from the same entry of
                                                        // h.
                                                        mprice = "" + productDetails.h.get(1).b.a.get(0).a +
                                                                "b;b" + productDetails.h.get(1).b.a.get(0).b + "c;c" + productDetails.h.get(1).b.a.get(0).c;
                                                    } else {
                                                        mprice = "" + productDetails.h.get(0).b.a.get(0).a +
                                                                "b;b" + productDetails.h.get(0).b.a.get(0).b + "c;c" + productDetails.h.get(0).b.a.get(0).c;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "monthly crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } else if (type != null && type.trim().equals("6month")) {
                                            try {
                                                if (productDetails.h != null) {
                                                    if(productDetails.h.size() > 1) {
                                                        // Adds h.get(0)'s third field as a fourth part. With
                                                        // a single entry in h, that field therefore appears
                                                        // twice: "ab;bbc;ccc;cc".
                                                        mprice = "" + productDetails.h.get(1).b.a.get(0).a +
                                                                "b;b" + productDetails.h.get(1).b.a.get(0).b + "c;c" + productDetails.h.get(1).b.a.get(0).c + "c;c" +
                                                                productDetails.h.get(0).b.a.get(0).c;
                                                    } else {
                                                        mprice = "" + productDetails.h.get(0).b.a.get(0).a +
                                                                "b;b" + productDetails.h.get(0).b.a.get(0).b + "c;c" + productDetails.h.get(0).b.a.get(0).c + "c;c" +
                                                                productDetails.h.get(0).b.a.get(0).c;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Log.d("billingthdarad", "6month crash: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        }


                                        // Called for every returned entry, even when no branch
                                        // filled mprice.
                                        priceCallback.onPriceLoaded(mprice);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without change once any of the three premium flags is true, so only a purchase seen
     * while none is set changes state. State 1 acknowledges if needed, sets the flag for type and
     * opens a new screen. State 2 clears all three flags. Any other state clears only the two
     * subscription flags.
     */
    public void handlePurchase(Purchase purchase,String type) {
        try {
            Log.d("purchased", "success"+ purchase.getPurchaseState() + type);


            if ( !prefs.getBoolean("purchased",false) && !prefs.getBoolean("monthlySubscribed",false)&&!prefs.getBoolean("sixMonthSubscribed",false)) {
                if (purchase.getPurchaseState() == 1) {

                    acknowledgeListener = new c2.b_2() {
                        @Override
                        public void a(c2.i_2 billingResult) {

                            Log.d("itempurchased", "" + billingResult);

                        }


                    };


                    // Acknowledges only when purchase.c reports "acknowledged" as false; a missing
                    // key falls back to true, so nothing is sent.
                    if(!purchase.c.optBoolean("acknowledged", true)){
                        String purchaseToken = purchase.getPurchaseToken();
                        if (purchaseToken == null) {
                            // Caught by the outer handler, so a missing token also skips the flag
                            // updates and the screen change below.
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        c2.a_2 acknowledgePurchaseParams = new c2.a_2();
                        acknowledgePurchaseParams.a = purchaseToken;
                        billingClient.a(acknowledgePurchaseParams, acknowledgeListener);
                    }

                    // For premiumIAP this sets "purchased". Every other type first clears both
                    // subscription flags, so only the matching one is turned on below.
                    if (type.trim().equals("premiumIAP")) {
                    prefs.edit().putBoolean("purchased",true).apply();
                    }else{
                        Log.d("purchased","one");
                        prefs.edit().putBoolean("monthlySubscribed",false).apply();
                        prefs.edit().putBoolean("sixMonthSubscribed",false).apply();
                    }

                    boolean isBack = true;
                    if (type.trim().equals("monthly")) {
                        prefs.edit().putBoolean("monthlySubscribed",true).apply();
                        isBack = false;
                    }
                    if (type.trim().equals("sixmonth")) {
                        prefs.edit().putBoolean("sixMonthSubscribed",true).apply();
                        isBack = false;
                    }
                    if (isBack) {
                        Log.d("purchased","two");
                        prefs.edit().putBoolean("sixMonthSubscribed",false).apply();

                        prefs.edit().putBoolean("monthlySubscribed",false).apply();
                    }

                    Intent intent;
                    // MainActivity.fromOverlay picks the next screen. The intent is built on
                    // MainActivity.appContext but started through this manager's context.
                    if (MainActivity.fromOverlay) {
                        intent = new Intent(MainActivity.appContext, ExerciseMain.class);
                    } else {
                        intent = new Intent(MainActivity.appContext, SplashScreen.class);
                    }
                    context.startActivity(intent);


                    Log.d("purchased", "success");

                } else if (purchase.getPurchaseState() == 2) {

                    Log.d("purchased", "pending");
                    // A pending purchase clears all three flags, so premium stays off until a
                    // later call sees state 1.
                    prefs.edit().putBoolean("purchased",false).apply();

                    prefs.edit().putBoolean("monthlySubscribed",false).apply();
                    prefs.edit().putBoolean("sixMonthSubscribed",false).apply();

                } else {
                    // Any other state leaves "purchased" untouched and clears only the
                    // subscription flags.
                    Log.d("purchased","not");
                    prefs.edit().putBoolean("monthlySubscribed",false).apply();

                    prefs.edit().putBoolean("sixMonthSubscribed",false).apply();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the string built in loadProductPrice; its layout depends on the type passed there.
     */
    public interface PriceCallback {
        void onPriceLoaded(String price);
    }

    /**
     * Queries details for productId and launches the purchase flow on activity for the matching
     * entry. Subscriptions pass the token from h.get(0).a; lifetime passes none. Nothing happens
     * if billingClient.b() is false or the result code is non-zero.
     */
    public void launchPurchase(final String productId,final String type) {
        try {
            Log.d("billingclient", "not ready");
            if (billingClient.b()) {
                n_2.b_2 productList;
                if(type != null && type.trim().equals("lifetime")) {
                    n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                    productBuilder.a = productId;
                    productBuilder.b = "inapp";
                    productList = productBuilder.a();
                } else {
                    n_2.b_2.a_2 productBuilder = new n_2.b_2.a_2();
                    productBuilder.a = productId;
                    productBuilder.b = "subs";
                    productList = productBuilder.a();
                }

                o7.c_2 productDetails = o7.c_2.m(productList);

                n_2.a_2 params =
                        new n_2.a_2();
                params.a(productDetails);

                n_2 queryProductDetailsParams= new n_2(params);

                billingClient.d(queryProductDetailsParams, new k_2() {

                    @Override
                    public void a(c2.i_2 billingResult, List<j_2> productDetailsList) {
                        try {
                            if (billingResult.a == 0) {
                                // productDetails of the item to purchase
                                for (j_2 productDetails : productDetailsList) {
                                    if (productDetails != null) {
                                        String offerToken = "";
                                        String pid = productDetails.c;

                                        c2.h_2.b_2 productDetailsParamsList;
                                        if(type != null && type.trim().equals("lifetime")) {
                                            c2.h_2.b_2.a_2 paramsBuilder = new c2.h_2.b_2.a_2();
                                            paramsBuilder.b(productDetails);
                                            productDetailsParamsList = paramsBuilder.a();
                                        } else {
                                            if (productDetails.h != null) {
                                                // An entry with a null h keeps the empty token.
                                                offerToken = productDetails.h.get(0).a;
                                            }
                                            c2.h_2.b_2.a_2 paramsBuilder = new c2.h_2.b_2.a_2();
                                            paramsBuilder.b(productDetails);
                                            paramsBuilder.b = offerToken;
                                            productDetailsParamsList = paramsBuilder.a();
                                        }


                                        o7.c_2 productDetailsParamsList0 = o7.c_2.m(productDetailsParamsList);




                                        // Launches only for an entry whose c field equals
                                        // productId exactly; other returned entries are skipped.
                                        if (productId.equals(pid)) {

                                            // Set the parameters for the purchase
                                            c2.h_2.a_2 billingFlowParamsBuilder = new c2.h_2.a_2();
                                            billingFlowParamsBuilder.a = new ArrayList<>(productDetailsParamsList0);
                                            c2.h_2 billingFlowParams = billingFlowParamsBuilder.a();

                                            // Launch the purchase flow
                                            billingClient.c(activity, billingFlowParams);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the given client for owned purchases and reconciles one flag. lifetime checks "inapp"
     * against premiumId and "purchased". 6month checks "subs" against six_month_premiumId and
     * sixMonthSubscribed. Any other type, including null, checks "subs" against
     * six_month_premiumId_intro and monthlySubscribed.
     */
    public void queryPurchases(final Context context, final String type,final c2.e_2 billingClient) {
        try {


            Log.d("iappurchased", "one "+type);
            o_2 queryParams;
            l_2 purchaseResponseListener ;
            if(type != null && type.trim().equals("lifetime")) {

                o_2.a_2 queryParamsBuilder = new o_2.a_2();
                queryParamsBuilder.a = "inapp";
                queryParams = queryParamsBuilder.a();

                purchaseResponseListener = new l_2() {

                    @Override
                    public void a(c2.i_2 billingResult, List<Purchase> purchasesList) {

                        try {
                            // An empty list clears the flag unless the result code is -1; a -1
                            // result leaves the stored value as it was.
                            if (purchasesList.isEmpty()) {
                                if(billingResult.a != -1) {
                                    prefs.edit().putBoolean("purchased", false).apply();
                                }
                            }
                            for (Purchase purchase : purchasesList) {


                                // on payment
                                Log.e("newCheckPremium", "purchase.getProducts().get(0): " + purchase.getProducts().get(0));

                                // In-app purchases that do not match are ignored, whereas the
                                // subscription branches clear their flag on a mismatch.
                                if (purchase.getProducts().get(0).contains(context.getString(R.string.premiumId))) {
                                    handlePurchase(purchase, "premiumIAP");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
            } else if(type != null && type.trim().equals("6month")) {

                o_2.a_2 queryParamsBuilder = new o_2.a_2();
                queryParamsBuilder.a = "subs";
                queryParams = queryParamsBuilder.a();

                purchaseResponseListener = new l_2() {

                    @Override
                    public void a(c2.i_2 billingResult, List<Purchase> purchasesList) {

                        try {
                            if (purchasesList.isEmpty()) {
                                if(billingResult.a != -1) {
                                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                                }
                            }
                            for (Purchase purchase : purchasesList) {


                                // on payment

                                if (purchase.getProducts().get(0).contains(context.getString(R.string.six_month_premiumId))) {
                                    // Order matters here. For [matching, other], handlePurchase
                                    // sets sixMonthSubscribed and the mismatch then clears it. For
                                    // [other, matching], the flag ends up set.
                                    handlePurchase(purchase, "sixmonth");
                                } else {
                                    Log.d("nomoresubscirption", "sixmonth");
                                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
            } else {

                o_2.a_2 queryParamsBuilder = new o_2.a_2();
                queryParamsBuilder.a = "subs";
                queryParams = queryParamsBuilder.a();

                purchaseResponseListener = new l_2() {

                    @Override
                    public void a(c2.i_2 billingResult, List<Purchase> purchasesList) {
                        try {
                            if (purchasesList.isEmpty()) {
                                if(billingResult.a != -1) {
                                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                                }
                            }
                            for (Purchase purchase : purchasesList) {


                                // on payment


                                if (purchase.getProducts().get(0).contains(context.getString(R.string.six_month_premiumId_intro))) {
                                    handlePurchase(purchase, "monthly");
                                } else {
                                    // Clears monthlySubscribed for every subscription whose first
                                    // id does not contain the intro resource, following the same
                                    // order rule as the 6month branch.
                                    Log.d("nomoresubscirption", "sixmonth");
                                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                };
            }

            // The flags change only inside purchaseResponseListener, after billingClient.e hands
            // it a result.
            billingClient.e(queryParams, purchaseResponseListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
