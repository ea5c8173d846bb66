// Stand-in for Google Fit's Value: one field value of a data point; `v()` as an int.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int v() {
        return value;
    }
}
