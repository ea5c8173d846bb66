// Stand-in for Google Fit's HistoryClient: holds the API client `h` its calls go through.
package f5;

import android.content.Context;

public final class c_2 {
    public final com.google.android.gms.common.api.c_2 h;

    public c_2(Context context, e_2 options) {
        h = new com.google.android.gms.common.api.c_2(options.account);
    }
}
