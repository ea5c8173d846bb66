// Stand-in for the YouTube player library's PlayerState, in the library's order: the states the app
// reads (ENDED, PLAYING) and those the YouTubePlayer stand-in reports.
package player;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, VIDEO_CUED
}
