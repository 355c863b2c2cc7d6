/*
 * Two playback states, PLAYING and PAUSED, as plain enum constants.
 */
package ir.prileto.newavavanava.enums;

public enum PlaybackStatus {
    PLAYING,
    PAUSED
}
