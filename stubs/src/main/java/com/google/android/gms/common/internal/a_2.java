// Stand-in for Play services' Preconditions: `c` checks an argument.
package com.google.android.gms.common.internal;

public final class a_2 {
    public static void c(boolean expression, String message, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, args));
        }
    }
}
