// Stand-in for the YouTube player library's PlayerState: the states the app reads by position
// (2 ended, 3 playing) and those the YouTubePlayer stand-in reports.
package player;

public enum PlayerState {
    UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, VIDEO_CUED
}
