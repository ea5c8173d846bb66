/*
 * Inclusive int range with step 1; any range whose first exceeds its last is empty.
 */
package ranges;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {
    public static final IntRange Companion = null;
    /**
     * 1..0 is the shared empty range.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // All empty ranges equal each other whatever their bounds, and hashCode returns -1 for
        // each of them to match.
        if (isEmpty() && ((IntRange) obj).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) obj;
        return getFirst() == intRange.getFirst() && getLast() == intRange.getLast();
    }

    public boolean contains(int value) {
        // Both ends are inclusive, so 2..5 contains 2 and 5.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example 2..5 hashes to 2*31+5 = 67.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }
}
