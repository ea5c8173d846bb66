// Stand-in for Glide's Transition handed to a target with its resource (no transition is run).
package a3;

public interface b_2 {
}
