// Stand-in for Google Fit's DataPoint: `b` its source, `s` its values in the order of its type's fields.
package com.google.android.gms.fitness.data;

public final class DataPoint {
    public final DataSource b;
    public final Value[] s;

    public DataPoint(DataType type, int... values) {
        b = new DataSource(type);
        s = new Value[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = new Value(values[i]);
        }
    }
}
