// Stand-in for Google Fit's DataType: `t` step count deltas, `L` their aggregate; `q` the fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public final class DataType {
    public static final DataType t = new DataType("com.google.step_count.delta", g5.c_2.u);
    public static final DataType L = new DataType("com.google.step_count.delta.aggregate", g5.c_2.u);
    public final String name;
    public final List<g5.c_2> q;

    public DataType(String name, g5.c_2... fields) {
        this.name = name;
        this.q = Arrays.asList(fields);
    }

    @Override
    public String toString() {
        return name;
    }
}
