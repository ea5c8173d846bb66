/*
 * Checks four small pieces by their results: IntRange's inclusive bounds, equality and empty form;
 * IntProgressionIterator stepping both ways and then ending; RandomProvider on two threads; and
 * WorkTags' tag and future helper.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.work.d_2;

import app.random.RandomProvider;

import futures.ResultFuture;

import java.util.NoSuchElementException;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import work.constraints.WorkTags;

public class LibraryPiecesTest {

    @Test
    public void rangeHoldsItsBoundsAndAllEmptyRangesAreEqual() {
        IntRange range = new IntRange(2, 5);
        assertTrue(range.contains(2) && range.contains(5));
        // Both ends are inclusive: 2 and 5 belong to 2..5, while 1 and 6 do not.
        assertFalse(range.contains(1) || range.contains(6));
        assertEquals("2..5", range.toString());
        assertEquals(new IntRange(2, 5), range);
        assertEquals(new IntRange(2, 5).hashCode(), range.hashCode());
        assertFalse(range.equals(new IntRange(2, 6)));
        assertTrue(IntRange.EMPTY.isEmpty());
        // A range whose first bound exceeds its last, such as 9..3, is empty, equals EMPTY and
        // hashes to -1.
        assertEquals(IntRange.EMPTY, new IntRange(9, 3));
        assertEquals(-1, new IntRange(9, 3).hashCode());
    }

    @Test
    public void iteratorStepsForwardAndBackwardThenEnds() {
        assertEquals("1 2 3", walk(new IntProgressionIterator(1, 3, 1)));
        assertEquals("3 2 1", walk(new IntProgressionIterator(3, 1, -1)));
        // 1..0 with step 1 yields nothing; 4..4 yields 4 once, and the next nextInt throws
        // NoSuchElementException.
        assertEquals("", walk(new IntProgressionIterator(1, 0, 1)));
        IntProgressionIterator done = new IntProgressionIterator(4, 4, 1);
        done.nextInt();
        try {
            done.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    private static String walk(IntProgressionIterator it) {
        StringBuilder out = new StringBuilder();
        while (it.hasNext()) {
            // Joins the values with single spaces, giving "" for an empty iterator.
            out.append(out.length() == 0 ? "" : " ").append(it.next());
        }
        return out.toString();
    }

    @Test
    public void randomProviderGivesTheCallingThreadsGenerator() throws Exception {
        RandomProvider provider = new RandomProvider();
        AtomicReference<Random> other = new AtomicReference<>();
        // The generator is fetched on another thread and joined before it is read, so both
        // threads' results are checked.
        Thread thread = new Thread(() -> other.set(provider.getRandom()));
        thread.start();
        thread.join();
        assertTrue(other.get() instanceof ThreadLocalRandom);
        assertTrue(provider.getRandom() instanceof ThreadLocalRandom);
    }

    @Test
    public void constraintTrackingTagIsPrefixedAndFailsTheFuture() throws Exception {
        assertEquals("WM-ConstraintTrkngWrkr", WorkTags.tag);
        ResultFuture<Object> future = new ResultFuture<>();
        assertTrue(WorkTags.setFutureFailed(future));
        // setFutureFailed returns true and completes the future with a d_2.Result.a_3 value, so
        // get() returns at once.
        assertTrue(future.get() instanceof d_2.Result.a_3);
    }
}
