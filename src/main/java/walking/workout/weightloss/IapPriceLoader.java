/*
 * Starts four price loads through the activity's BillingManager, one per product id read from
 * prefs with fixed fallbacks. Each formatted price string is turned into preference entries and
 * setIAPValues calls in the page. The splits here (":", then "c;c" and "b;b") must match the
 * layouts loadProductPrice builds for the same type. Page calls are posted to the web view, while
 * preference writes happen directly in each callback.
 */
package walking.workout.weightloss;

/**
 * run only starts the connections; all results are handled in the PriceCallback implementations
 * below.
 */
public class IapPriceLoader implements Runnable {

    public final MainActivity activity;


    public IapPriceLoader(MainActivity mainActivity) {
        this.activity= mainActivity;
    }


    @Override
    public void run() {
        // The sixmonthIntro layout is "a:b:c". Only the first two parts are stored, as
        // actualmonthprice and actualIntroprice, and nothing is sent to the page. Example: "x:y:z"
        // stores x and y.
        activity.billingManager.connectAndLoadPrice(activity,"sixmonthIntro",activity.prefs.getString("six_month_premiumId_intro",
                "6month_premium_yearly_annual_india"), new BillingManager.PriceCallback() {
            @Override
            public void onPriceLoaded(String price) {

                try {
                    String[] prices = price.split(":");


                    // A string with no ":" splits into one element, so prices[1] throws and is
                    // caught after actualmonthprice has already been written.
                    if (prices[0] != null) {
                        activity.prefs.edit().putString("actualmonthprice", prices[0]).apply();
                    }
                    if (prices[1] != null) {
                        activity.prefs.edit().putString("actualIntroprice", prices[1]).apply();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // The lifetime string, e.g. "a||b", is stored unsplit in activity.cache and prefs and
        // passed to the page as a single quoted argument.
        activity.billingManager.connectAndLoadPrice(activity,"lifetime",activity.prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), new BillingManager.PriceCallback() {
            @Override
            public void onPriceLoaded(String price) {
                activity.cache.put("lifetime", price);
                activity.prefs.edit().putString("lifetime",price).apply();

                // Posted so that loadUrl runs on the web view's UI thread rather than inside the
                // billing callback.
                activity.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.webView.loadUrl("javascript:setIAPValues('lifetime','" + price + "')");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // The monthly layout "Ab;bBc;cC" splits on "c;c" into "Ab;bB", stored as monthly, and "C",
        // stored as monthly_period.
        activity.billingManager.connectAndLoadPrice( activity,"monthly", activity.prefs.getString("monthly_premiumId",
                "monthly_premium_ios4"), new BillingManager.PriceCallback() {
            @Override
            public void onPriceLoaded(String price) {

                try {

                    String[] prices = price.split("c;c");


                    try {
                        if (prices[0] != null) {
                            activity.prefs.edit().putString("monthly", prices[0]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (prices[1] != null) {
                            activity.prefs.edit().putString("monthly_period", prices[1]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    activity.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(prices[0] != null) {
                                    String[] prices0 = prices[0].split("b;b");
                                    // The part after "b;b" is inserted without quotes, so it is
                                    // evaluated as a JavaScript expression. Example: "Ab;bB"
                                    // yields setIAPValues('monthly','A',B).
                                    activity.webView.loadUrl("javascript:setIAPValues('monthly','" + prices0[0] + "'," + prices0[1] + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(prices[1] != null) {
                                    activity.webView.loadUrl("javascript:setIAPValues('monthly_period','" + prices[1] + "')");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The 6month layout has a fourth part, so "Ab;bBc;cCc;cD" splits into "Ab;bB", "C" and
        // "D". The third element becomes 6month_trial only when it exists.
        activity.billingManager.connectAndLoadPrice( activity,"6month", activity.prefs.getString("six_month_premiumId",
                "6month_premium_ios4"), new BillingManager.PriceCallback() {
            @Override
            public void onPriceLoaded(String price) {

                try {

                    String[] prices = price.split("c;c");


                    try {
                        if (prices[0] != null) {
                            activity.prefs.edit().putString("6month", prices[0]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (prices[1] != null) {
                            activity.prefs.edit().putString("6month_period", prices[1]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if(prices.length > 2) {
                            if (prices[2] != null) {
                                activity.prefs.edit().putString("6month_trial", prices[2]).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    activity.webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(prices[0] != null) {
                                    String[] prices0 = prices[0].split("b;b");
                                    // As for monthly, the second "b;b" part goes into the call
                                    // unquoted, next to the quoted first part.
                                    activity.webView.loadUrl("javascript:setIAPValues('6month','" + prices0[0] + "'," + prices0[1] + ")");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(prices[1] != null) {
                                    activity.webView.loadUrl("javascript:setIAPValues('6month_period','" + prices[1] + "')");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if(prices.length > 2) {
                                    if (prices[2] != null) {
                                        activity.webView.loadUrl("javascript:setIAPValues('6month_trial','" + prices[2] + "')");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });




                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
