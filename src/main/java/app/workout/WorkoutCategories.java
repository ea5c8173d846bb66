/*
 * Holds one static list of plans, which stays null until MainFragment assigns it.
 */
package app.workout;

import java.util.ArrayList;

/**
 * The plans of the "all" list, which the home card reads when the started plan came from there.
 */
public class WorkoutCategories {
    public static ArrayList<Workout> allWorkouts;
}
