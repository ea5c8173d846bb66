// Stand-in for Google Fit's DataReadRequest and its builder `a_3`: the time window and buckets the caller sets.
package h5;

import com.google.android.gms.fitness.data.DataType;

public final class a_2 {
    public static final class a_3 {
        /** Start and end of the window, in ms. */
        public long e;
        public long f;
        /** Bucket type (0 unset, 1 by time) and bucket duration in ms. */
        public int i;
        public long j;

        /** Aggregates the input type into the output type. */
        public a_3 a(DataType input, DataType output) {
            return this;
        }

        public a_2 b() {
            // The built request keeps none of the builder's window, bucket or type settings.
            return new a_2();
        }
    }
}
