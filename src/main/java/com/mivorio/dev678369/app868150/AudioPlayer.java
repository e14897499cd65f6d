/*
 * Names the four playback states an audio player can report.
 */
package com.mivorio.dev678369.app868150;

public final class AudioPlayer {
    public enum State {
        Stopped, Playing, Paused, Preparing
    }
}
