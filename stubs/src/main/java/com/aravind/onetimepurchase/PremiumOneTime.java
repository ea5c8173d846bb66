// Stand-in for the one-time purchase screen: shows the offer, arms its reminder, buys nothing.
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PremiumOneTime extends Activity {

    public interface c_2 {
        void a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView offer = new TextView(this);
        offer.setText("One-time offer");
        setContentView(offer);
        if (d2.c_2.c != null) {
            d2.c_2.c.a();
        }
    }
}
