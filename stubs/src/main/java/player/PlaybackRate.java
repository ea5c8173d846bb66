// Stand-in for the YouTube player library's PlaybackRate: only named in listener signatures.
package player;

public enum PlaybackRate {
}
