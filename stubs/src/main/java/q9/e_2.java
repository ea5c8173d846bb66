// Stand-in for Ion: starts HTTP requests that answer with a JSON object (see q9.q_2).
package q9;

import android.content.Context;

public class e_2 {
    public static t9.c_2<t9.a_2> b(Context context) {
        return new q_2();
    }
}
