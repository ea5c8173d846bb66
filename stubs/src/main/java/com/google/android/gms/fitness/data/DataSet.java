// Stand-in for Google Fit's DataSet: the data points `r` a read returned.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    public final List<DataPoint> r = new ArrayList<>();
}
