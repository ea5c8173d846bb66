package app.workout;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutDay implements Serializable {
    public ArrayList<Exercise> exercises;
    public boolean completed;
    public String image;
    public String title;
    public String description;

    public int dayNumber;

    /**
     * Field title is filled from name and description from value. Callers must pass them in those
     * positions.
     */
    public WorkoutDay (String title, boolean completed, boolean off, String description, String name,String image, String value, ArrayList<Exercise> exercises, int i) {
        this.completed = completed;
        this.title = name;
        this.image = image;
        this.description = value;
        this.exercises = exercises;
        this.dayNumber = i;
    }

}
