// Stand-in for Google Fit's DataSource: where data points come from; `b` their data type.
package com.google.android.gms.fitness.data;

public final class DataSource {
    public final DataType b;

    public DataSource(DataType type) {
        this.b = type;
    }
}
