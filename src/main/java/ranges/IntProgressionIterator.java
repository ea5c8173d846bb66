/*
 * Walks an arithmetic progression from first to last by step, yielding each value once. It is
 * empty from the start when first already lies past last in the direction of step.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNextValue;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean nonEmpty = true;
        // Empty when the step is positive and first exceeds last, or the step is zero or negative
        // and first is below last; 1 to 7 by 3 yields 1, 4, 7.
        if (step <= 0 ? first < last : first > last) {
            nonEmpty = false;
        }
        this.hasNextValue = nonEmpty;
        this.next = nonEmpty ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public int nextInt() {
        int i = this.next;
        // Stops only when next equals last, so last must be reachable from first in whole steps; a
        // call after the final value throws.
        if (i == this.last) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.next = this.step + i;
        }
        return i;
    }
}
