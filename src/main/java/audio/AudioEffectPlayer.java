package audio;

import android.os.Handler;
import android.os.Looper;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASS_FX;

/**
 * Plays the sound file at path through a reverse channel and a tempo channel of BASS, with the
 * effects set on it. When the sound ends or is stopped, playing turns false and the listener is
 * told on the main thread.
 */
public class AudioEffectPlayer {
    public static final float[] EQ_CENTERS = {125f, 1000f, 8000f};

    public String path;
    public int stream;
    public boolean playing;
    public PlayerListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public AudioEffectPlayer(String path) {
        this.path = path;
        int source = BASS.BASS_StreamCreateFile(path, 0L, 0L, BASS.BASS_STREAM_DECODE);
        if (source == 0) {
            return;
        }
        int reverse = BASS_FX.BASS_FX_ReverseCreate(source, 2.0F, BASS.BASS_STREAM_DECODE | BASS_FX.BASS_FX_FREESOURCE);
        if (reverse == 0) {
            BASS.BASS_StreamFree(source);
            return;
        }
        stream = BASS_FX.BASS_FX_TempoCreate(reverse, BASS_FX.BASS_FX_FREESOURCE);
        if (stream == 0) {
            BASS.BASS_StreamFree(reverse);
            return;
        }
        BASS.BASS_ChannelSetSync(stream, BASS.BASS_SYNC_END, 0, new BASS.SYNCPROC() {
            @Override
            public void SYNCPROC(int handle, int channel, int data, Object user) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playing) {
                            stopped();
                        }
                    }
                });
            }
        }, null);
    }

    public void play() {
        playing = stream != 0 && BASS.BASS_ChannelPlay(stream, true);
    }

    public void stop() {
        BASS.BASS_ChannelStop(stream);
        stopped();
    }

    public void stopped() {
        playing = false;
        if (listener != null) {
            listener.onPlaybackStopped();
        }
    }

    /**
     * Frees the stream without telling the listener.
     */
    public void release() {
        BASS.BASS_StreamFree(stream);
        stream = 0;
        playing = false;
    }

    /**
     * Plays the sound backward when reverse is true.
     */
    public void setReverse(boolean reverse) {
        BASS.BASS_ChannelSetAttribute(BASS_FX.BASS_FX_TempoGetSource(stream), BASS_FX.BASS_ATTRIB_REVERSE_DIR,
                reverse ? BASS_FX.BASS_FX_RVS_REVERSE : BASS_FX.BASS_FX_RVS_FORWARD);
    }

    /**
     * gains holds the reverb's input gain and mix (dB) and its time (ms).
     */
    public void setReverb(float[] gains) {
        if (gains != null) {
            BASS.BASS_DX8_REVERB reverb = new BASS.BASS_DX8_REVERB();
            reverb.fInGain = gains[0];
            reverb.fReverbMix = gains[1];
            reverb.fReverbTime = gains[2];
            BASS.BASS_FXSetParameters(BASS.BASS_ChannelSetFX(stream, BASS.BASS_FX_DX8_REVERB, 0), reverb);
        }
    }

    /**
     * Adds the flanger.
     */
    public void setFlanger(boolean flanger) {
        if (flanger) {
            BASS.BASS_ChannelSetFX(stream, BASS.BASS_FX_DX8_FLANGER, 0);
        }
    }

    /**
     * Adds the echo.
     */
    public void setEcho(boolean echo) {
        if (echo) {
            BASS.BASS_ChannelSetFX(stream, BASS.BASS_FX_DX8_ECHO, 0);
        }
    }

    /**
     * levels holds the gains (dB) of three equalizer bands, low to high.
     */
    public void setEq(float[] levels) {
        if (levels != null) {
            for (int band = 0; band < levels.length; band++) {
                BASS.BASS_DX8_PARAMEQ eq = new BASS.BASS_DX8_PARAMEQ();
                eq.fCenter = EQ_CENTERS[band];
                eq.fBandwidth = 12f;
                eq.fGain = levels[band];
                BASS.BASS_FXSetParameters(BASS.BASS_ChannelSetFX(stream, BASS.BASS_FX_DX8_PARAMEQ, 0), eq);
            }
        }
    }
}
