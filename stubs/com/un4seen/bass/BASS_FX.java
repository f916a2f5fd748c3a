/*
 * Stand-in for the BASS_FX add-on of the native BASS audio library (see BASS): reverse and tempo
 * channels over a decode channel, rendered by BASS.Channel.
 */
package com.un4seen.bass;

public class BASS_FX {
    public static final int BASS_ATTRIB_TEMPO = 65536;
    public static final int BASS_ATTRIB_TEMPO_PITCH = 65537;
    public static final int BASS_ATTRIB_REVERSE_DIR = 0x11000;
    public static final int BASS_FX_RVS_REVERSE = -1;
    public static final int BASS_FX_RVS_FORWARD = 1;
    /** The source is freed together with the channel made over it. */
    public static final int BASS_FX_FREESOURCE = 0x10000;

    /** Hands its source on backward, until BASS_ATTRIB_REVERSE_DIR turns it forward. */
    public static int BASS_FX_ReverseCreate(int channel, float decodeBlock, int flags) {
        synchronized (BASS.class) {
            BASS.Channel reverse = BASS.over(channel, flags, false);
            return reverse == null ? 0 : BASS.add(reverse);
        }
    }

    public static int BASS_FX_TempoCreate(int channel, int flags) {
        synchronized (BASS.class) {
            BASS.Channel tempo = BASS.over(channel, flags, true);
            return tempo == null ? 0 : BASS.add(tempo);
        }
    }

    public static int BASS_FX_TempoGetSource(int channel) {
        synchronized (BASS.class) {
            BASS.Channel tempo = BASS.channels.get(channel);
            return tempo == null || !tempo.tempo ? 0 : tempo.source;
        }
    }
}
