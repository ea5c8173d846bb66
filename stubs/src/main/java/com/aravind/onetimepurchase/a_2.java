// Stand-in for the one-time purchase screen's listener holder: b_2 is told after a purchase.
package com.aravind.onetimepurchase;

import android.content.Context;

public class a_2 {

    public interface b_2 {
        void a(Context activity);
    }
}
