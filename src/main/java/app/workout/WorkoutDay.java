package app.workout;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkoutDay implements Serializable {
    public ArrayList<Exercise> exercises;
    public boolean isHero;
    public String name;
    public String imageUrl;
    public String description;

    public int loop;

    /**
     * Only isHero, imageUrl, name, the premium flag (kept in description), exercises and loop are
     * kept; id, listed and desc are dropped.
     */
    public WorkoutDay (String id, boolean isHero, boolean listed, String desc, String imageUrl,String name, String premium, ArrayList<Exercise> exercises, int loop) {
        this.isHero = isHero;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = premium;
        this.exercises = exercises;
        this.loop = loop;
    }

}
