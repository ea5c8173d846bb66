/*
 * Holds one exercise entry (title, duration, video, description, loop count and a mutable expanded
 * flag) with value-style equality. It also builds lists of entries from a delimited string in
 * which both entries and fields use fixed separators and fixed positions.
 */
package app.workout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class Exercise implements Serializable {
   public final String title;
   public final long duration;
   public final String video;
   public boolean expanded;
   public final String desc;
   public final int loop;

   public Exercise(String title, long duration, String video, boolean expanded, String desc, int loop) {
      this.title = title;
      this.duration = duration;
      this.video = video;
      this.expanded = expanded;
      this.desc = desc;
      this.loop = loop;
   }

   public String toString() {
      return "Exercise(title=" + this.title + ", duration=" + this.duration + ", video=" + this.video + ", expanded=" + this.expanded + ", desc=" + this.desc + ", loop=" + this.loop + ")";
   }

   /**
    * Mixes the same six fields that equals compares, so equal objects hash alike. Because expanded
    * is mutable and included, toggling it changes the hash.
    */
   public int hashCode() {
      int result = this.title.hashCode() * 31;
      result = ((result + (int) (this.duration ^ this.duration >>> 32)) * 31 + (this.video == null ? 0 : this.video.hashCode())) * 31;
      result = (result + (this.expanded ? 1 : 0)) * 31;
      return (result + (this.desc != null ? this.desc.hashCode() : 0)) * 31 + this.loop;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Exercise)) {
         return false;
      }
      Exercise exercise = (Exercise) other;
      if (!Objects.equals(this.title, exercise.title)) {
         return false;
      }
      if (this.duration != exercise.duration) {
         return false;
      }
      if (!Objects.equals(this.video, exercise.video)) {
         return false;
      }
      if (this.expanded != exercise.expanded) {
         return false;
      }
      if (!Objects.equals(this.desc, exercise.desc)) {
         return false;
      }
      return this.loop == exercise.loop;
   }

   // Entries are separated by "|^|", the fields of an entry by ";%;"
   public static final List<Exercise> parseExercises(String exerciseArrayString) {
      List<Exercise> exercises = new ArrayList<>();

      // Limit -1 keeps trailing empty entries, and these then fail the field-count check. An empty
      // input gives one empty entry, so the result is an empty list.
      for (String element : exerciseArrayString.split(Pattern.quote("|^|"), -1)) {
         int fieldCount = element.split(Pattern.quote(";%;"), -1).length;
         // Entries with fewer than five fields are skipped, and fields after the fifth are
         // ignored.
         if (fieldCount >= 5) {
            // Fields are read in the order title, duration, video, desc, loop, with expanded
            // always false. For example, "Squat;%;30;%;v.mp4;%;Bend;%;3" gives duration 30 and
            // loop 3. A non-numeric duration or loop throws NumberFormatException out of this
            // method.
            exercises.add(new Exercise(element.split(Pattern.quote(";%;"), -1)[0], Long.parseLong(element.split(Pattern.quote(";%;"), -1)[1]), element.split(Pattern.quote(";%;"), -1)[2], false, element.split(Pattern.quote(";%;"), -1)[3], Integer.parseInt(element.split(Pattern.quote(";%;"), -1)[4])));
         }
      }

      return new ArrayList<>(exercises);
   }
}
