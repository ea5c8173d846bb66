/*
 * Runnable that reads the stored "lastNumberOfDays" and, when it is at least zero and below the
 * stored "categorysize", calls the adapter's inner list with that value plus one; any exception is
 * printed.
 */
package app.workout;

public class DayAdvanceTask implements Runnable {
    public final WorkoutCardAdapter owner;
    public DayAdvanceTask(WorkoutCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            int numberOfDays = owner.prefs.getInt("lastNumberOfDays", 1);
            if (numberOfDays >= 0) {
                if (numberOfDays < owner.prefs.getInt("categorysize", 0))
                    owner.recyclerView.e0(numberOfDays + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
