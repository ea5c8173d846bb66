// Stand-in for Google Fit's daily total read: one data point of the requested type whose step
// value is the sum of the signed-in account's points of that type (no point when it has none), or
// SIGN_IN_REQUIRED once the account has signed out.
package r5;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

public final class a0_2 extends u4.b_2 {
    public final com.google.android.gms.common.api.c_2 client;
    public final DataType type;

    public a0_2(com.google.android.gms.common.api.c_2 client, DataType type, boolean localDataOnly) {
        this.client = client;
        // localDataOnly is ignored; points come only from the account object, never from Google
        // Fit's store.
        this.type = type;
    }

    @Override
    public void run() {
        if (q4.a_2.account != client.account) {
            setResult(null, SIGN_IN_REQUIRED);
            return;
        }
        DataSet dataSet = new DataSet();
        int steps = type.q.indexOf(g5.c_2.u);
        int total = 0;
        boolean any = false;
        for (DataPoint point : client.account.dataPoints) {
            if (point.b.b == type) {
                total += point.s[steps].v();
                any = true;
            }
        }
        if (any) {
            dataSet.r.add(new DataPoint(type, total));
        }
        setResult(dataSet, SUCCESS);
    }
}
