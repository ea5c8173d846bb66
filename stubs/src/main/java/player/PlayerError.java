// Stand-in for the YouTube player library's PlayerError: only named in listener signatures.
package player;

public enum PlayerError {
}
