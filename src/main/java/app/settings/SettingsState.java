/*
 * Mutable holder of playback settings; the copy constructor copies each field, but sound is copied
 * by reference, so both copies share one SoundOption.
 */
package app.settings;

import audio.SoundOption;

public final class SettingsState {
    public boolean enabled;

    public int volume;

    public boolean looping;

    public int tempo;

    public SoundOption sound;

    public boolean muted;

    public boolean paused;

    public int pitch;

    public int transpose;

    public SettingsState(SettingsState serializable) {
        this.enabled = serializable.enabled;
        this.volume = serializable.volume;
        this.looping = serializable.looping;
        this.tempo = serializable.tempo;
        this.sound = serializable.sound;
        this.muted = serializable.muted;
        this.paused = serializable.paused;
        this.pitch = serializable.pitch;
        this.transpose = serializable.transpose;
    }

    /**
     * Leaves every flag false, every number 0 and sound null.
     */
    public SettingsState() {}
}
