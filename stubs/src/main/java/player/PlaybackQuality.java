// Stand-in for the YouTube player library's PlaybackQuality: only named in listener signatures.
package player;

public enum PlaybackQuality {
}
