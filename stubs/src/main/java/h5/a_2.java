// Stand-in for Google Fit's DataReadRequest and its builder `a_3`: the types, time window and buckets of a read.
package h5;

import com.google.android.gms.fitness.data.DataType;

public final class a_2 {
    public final DataType type;
    public final DataType aggregateType;
    public final long startTime;
    public final long endTime;
    public final int bucketType;
    public final long bucketDuration;

    a_2(a_3 builder) {
        type = builder.type;
        aggregateType = builder.aggregateType;
        startTime = builder.e;
        endTime = builder.f;
        bucketType = builder.i;
        bucketDuration = builder.j;
    }

    public static final class a_3 {
        DataType type;
        DataType aggregateType;
        /** Start and end of the window, in ms. */
        public long e;
        public long f;
        /** Bucket type (0 unset, 1 by time) and bucket duration in ms. */
        public int i;
        public long j;

        /** Aggregates the input type into the output type. */
        public a_3 a(DataType input, DataType output) {
            type = input;
            aggregateType = output;
            return this;
        }

        public a_2 b() {
            return new a_2(this);
        }
    }
}
