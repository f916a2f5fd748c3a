/*
 * Stand-in for the native BASS audio library, which is not available here; called members only.
 * It decodes 16-bit PCM WAV files for real and hands their samples on through decode channels (see
 * BASS_FX for the reverse and tempo channels, BASSenc for the WAV encoder). Effects set on a
 * channel are accepted and kept, not rendered. A channel that plays is silent: it lasts its sound's
 * length by the clock, then ends and calls its end sync.
 */
package com.un4seen.bass;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps channels in static maps under one lock, and draws the handles for channels, syncs and
 * effects from one counter; no output device is opened, and BASS_Init answers true on every call,
 * unlike BASS, which fails when it is already initialized or has no device.
 */
public class BASS {
    public static final int BASS_STREAM_DECODE = 0x200000;
    public static final int BASS_SYNC_END = 2;
    public static final int BASS_FX_DX8_FLANGER = 2;
    public static final int BASS_FX_DX8_ECHO = 3;
    public static final int BASS_FX_DX8_PARAMEQ = 7;
    public static final int BASS_FX_DX8_REVERB = 8;

    public interface SYNCPROC {
        void SYNCPROC(int handle, int channel, int data, Object user);
    }

    public static class BASS_DX8_REVERB {
        public float fInGain, fReverbMix, fReverbTime;
    }

    public static class BASS_DX8_PARAMEQ {
        public float fCenter, fBandwidth, fGain;
    }

    static final Map<Integer, Channel> channels = new HashMap<>();
    /** Each effect's handle, with its type until parameters are set, then with those. */
    static final Map<Integer, Object> effects = new HashMap<>();
    static int lastHandle;

    /** A file stream (no source), or a reverse or tempo channel over its source. */
    static class Channel {
        int flags, source, rate, chans;
        boolean tempo, reverse = true;
        float tempoPercent, pitchSemitones;
        short[] samples;
        /** What the channel hands on, and how many of its samples are handed on. */
        short[] sound;
        int position;
        SYNCPROC endSync;
        Object endUser;
        Timer timer;
        BASSenc.Encoder encoder;

        short[] render() {
            Channel from = channels.get(source);
            if (from == null) {
                return samples;
            }
            short[] in = from.render();
            int frames = in.length / chans;
            if (!tempo) {
                if (!reverse) {
                    return in;
                }
                short[] out = new short[in.length];
                for (int f = 0; f < frames; f++) {
                    System.arraycopy(in, (frames - 1 - f) * chans, out, f * chans, chans);
                }
                return out;
            }
            // Resampling: a faster tempo or a higher pitch both step faster through the source.
            double step = (1 + tempoPercent / 100.0) * Math.pow(2, pitchSemitones / 12.0);
            // Unlike BASS_FX, which stretches time so that tempo leaves pitch alone and pitch
            // leaves length alone, both settings here change speed and pitch together; at +100
            // tempo and 0 semitones the step is 2, which halves the frame count.
            int outFrames = (int) (frames / step);
            short[] out = new short[outFrames * chans];
            for (int f = 0; f < outFrames; f++) {
                double at = f * step;
                int i = (int) at;
                for (int c = 0; c < chans; c++) {
                    int a = in[i * chans + c];
                    int b = i + 1 < frames ? in[(i + 1) * chans + c] : a;
                    out[f * chans + c] = (short) Math.round(a + (b - a) * (at - i));
                }
            }
            return out;
        }
    }

    static int add(Channel channel) {
        channels.put(++lastHandle, channel);
        return lastHandle;
    }

    static Channel over(int source, int flags, boolean tempo) {
        Channel from = channels.get(source);
        if (from == null || (from.flags & BASS_STREAM_DECODE) == 0) {
            return null;
        }
        Channel channel = new Channel();
        channel.source = source;
        channel.flags = flags;
        channel.tempo = tempo;
        channel.rate = from.rate;
        channel.chans = from.chans;
        return channel;
    }

    public static boolean BASS_Init(int device, int freq, int flags) {
        return true;
    }

    /** Frees every channel. */
    public static synchronized boolean BASS_Free() {
        for (Integer handle : new ArrayList<>(channels.keySet())) {
            BASS_StreamFree(handle);
        }
        return true;
    }

    /** The reverse and tempo channels are built in here, so no plug-in is loaded. */
    public static int BASS_PluginLoad(String file, int flags) {
        return 0;
    }

    /** Opens a 16-bit PCM WAV file as a whole; anything else gives 0. */
    public static synchronized int BASS_StreamCreateFile(String file, long offset, long length, int flags) {
        // The offset and length arguments are ignored and the whole file is read, unlike BASS,
        // which can open just that section.
        ByteBuffer wav;
        try {
            wav = ByteBuffer.wrap(Files.readAllBytes(new File(file).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        if (wav.limit() < 12 || !"RIFF".equals(tag(wav, 0)) || !"WAVE".equals(tag(wav, 8))) {
            return 0;
        }
        Channel channel = new Channel();
        channel.flags = flags;
        int format = 0, bits = 0;
        for (int at = 12; at + 8 <= wav.limit(); at += 8 + wav.getInt(at + 4) + (wav.getInt(at + 4) & 1)) {
            if ("fmt ".equals(tag(wav, at))) {
                format = wav.getShort(at + 8);
                channel.chans = wav.getShort(at + 10);
                channel.rate = wav.getInt(at + 12);
                bits = wav.getShort(at + 22);
            } else if ("data".equals(tag(wav, at)) && format == 1 && bits == 16 && channel.chans > 0) {
                channel.samples = new short[Math.min(wav.getInt(at + 4), wav.limit() - at - 8) / 2];
                wav.position(at + 8);
                wav.asShortBuffer().get(channel.samples);
                return add(channel);
            }
        }
        return 0;
    }

    static String tag(ByteBuffer buffer, int at) {
        return new String(buffer.array(), at, 4, StandardCharsets.US_ASCII);
    }

    public static synchronized boolean BASS_StreamFree(int handle) {
        Channel channel = channels.remove(handle);
        if (channel == null) {
            return false;
        }
        if (channel.timer != null) {
            channel.timer.cancel();
        }
        if (channel.encoder != null) {
            channel.encoder.finish();
        }
        if ((channel.flags & BASS_FX.BASS_FX_FREESOURCE) != 0) {
            BASS_StreamFree(channel.source);
        }
        return true;
    }

    public static synchronized boolean BASS_ChannelSetAttribute(int handle, int attrib, float value) {
        Channel channel = channels.get(handle);
        // Only tempo, pitch and reverse direction on channels made by BASS_FX are taken; BASS also
        // accepts general attributes such as volume on any channel, which give false here.
        if (channel == null || channel.source == 0) {
            return false;
        }
        if (channel.tempo && attrib == BASS_FX.BASS_ATTRIB_TEMPO) {
            channel.tempoPercent = value;
        } else if (channel.tempo && attrib == BASS_FX.BASS_ATTRIB_TEMPO_PITCH) {
            channel.pitchSemitones = value;
        } else if (!channel.tempo && attrib == BASS_FX.BASS_ATTRIB_REVERSE_DIR) {
            channel.reverse = value < 0;
        } else {
            return false;
        }
        return true;
    }

    /** Hands on the next samples of a decode channel, as 16-bit bytes; -1 once it has ended. */
    public static synchronized int BASS_ChannelGetData(int handle, ByteBuffer buffer, int length) {
        Channel channel = channels.get(handle);
        // A channel that plays gives -1 here, unlike BASS, which also returns a playing channel's
        // current data; flags in length such as an FFT request are not read either, so length
        // always counts bytes.
        if (channel == null || (channel.flags & BASS_STREAM_DECODE) == 0) {
            return -1;
        }
        if (channel.sound == null) {
            channel.sound = channel.render();
        }
        int count = Math.min(Math.min(length, buffer.capacity()) / 2, channel.sound.length - channel.position);
        if (count <= 0) {
            return -1;
        }
        buffer.clear();
        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(channel.sound, channel.position, count);
        buffer.limit(count * 2);
        if (channel.encoder != null) {
            channel.encoder.write(channel.sound, channel.position, count);
        }
        channel.position += count;
        return count * 2;
    }

    public static synchronized boolean BASS_ChannelPlay(final int handle, boolean restart) {
        final Channel channel = channels.get(handle);
        if (channel == null || (channel.flags & BASS_STREAM_DECODE) != 0) {
            return false;
        }
        BASS_ChannelStop(handle);
        if (restart || channel.sound == null) {
            channel.sound = channel.render();
            channel.position = 0;
        }
        final Timer timer = new Timer(true);
        channel.timer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (BASS.class) {
                    if (channel.timer == timer) {
                        channel.timer = null;
                        channel.position = channel.sound.length;
                        if (channel.endSync != null) {
                            channel.endSync.SYNCPROC(0, handle, 0, channel.endUser);
                        }
                    }
                }
            }
        }, (channel.sound.length - channel.position) / channel.chans * 1000L / channel.rate);
        return true;
    }

    public static synchronized boolean BASS_ChannelStop(int handle) {
        Channel channel = channels.get(handle);
        if (channel == null) {
            return false;
        }
        if (channel.timer != null) {
            channel.timer.cancel();
            channel.timer = null;
        }
        return true;
    }

    /** Only BASS_SYNC_END is kept, one a channel. */
    public static synchronized int BASS_ChannelSetSync(int handle, int type, long param, SYNCPROC proc, Object user) {
        Channel channel = channels.get(handle);
        if (channel == null || type != BASS_SYNC_END) {
            return 0;
        }
        channel.endSync = proc;
        channel.endUser = user;
        return ++lastHandle;
    }

    public static synchronized int BASS_ChannelSetFX(int handle, int type, int priority) {
        if (!channels.containsKey(handle)) {
            return 0;
        }
        effects.put(++lastHandle, type);
        return lastHandle;
    }

    public static synchronized boolean BASS_FXSetParameters(int handle, Object params) {
        return effects.containsKey(handle) && effects.put(handle, params) != null;
    }
}
