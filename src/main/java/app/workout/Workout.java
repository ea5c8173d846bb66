/*
 * A plain holder that pairs a plan's name with its days, stored as unparsed JSON strings.
 */
package app.workout;

import java.util.ArrayList;

/**
 * One plan: its name and its days, each day the JSON text of a day object.
 */
public class Workout {
    public String name;
    public ArrayList<String> days;

    public Workout(String name, ArrayList<String> days) {
        this.name = name;
        this.days = days;
    }
}
