// Stand-in for Google Fit's FitnessOptions: the data types an app asks access to (any signed-in
// account has granted them).
package f5;

import com.google.android.gms.fitness.data.DataType;

public final class b_2 {
    public b_2(a_2 builder) {
    }

    public static final class a_2 {
        public a_2 a(DataType type, int access) {
            return this;
        }
    }
}
