// Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in account and the Fit data points it holds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInAccount {
    public final List<DataPoint> dataPoints = new ArrayList<>();
}
