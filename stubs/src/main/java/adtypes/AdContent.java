// Stand-in for AdMob's AdError, handed to a full-screen callback when an ad fails to show.
package adtypes;

public class AdContent {
}
