// Stand-in for Google Fit's FitnessOptions: the data types an app asks access to.
package f5;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public final List<DataType> types;

    public b_2(a_2 builder) {
        types = new ArrayList<>(builder.types);
    }

    public static final class a_2 {
        final List<DataType> types = new ArrayList<>();

        public a_2 a(DataType type, int access) {
            types.add(type);
            return this;
        }
    }
}
