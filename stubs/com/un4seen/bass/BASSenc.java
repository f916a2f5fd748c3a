/*
 * Stand-in for the BASSenc add-on of the native BASS audio library (see BASS): only its PCM
 * encoder, which writes what a channel hands on into a 16-bit WAV file, completed and freed when
 * the channel is freed.
 */
package com.un4seen.bass;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class BASSenc {
    public static final int BASS_ENCODE_PCM = 0x40;

    static class Encoder {
        final RandomAccessFile out;
        final int rate, chans;
        int dataSize;

        Encoder(String file, int rate, int chans) throws IOException {
            this.rate = rate;
            this.chans = chans;
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        }

        void write(short[] samples, int offset, int count) {
            ByteBuffer bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(samples, offset, count);
            try {
                out.write(bytes.array());
                dataSize += count * 2;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void finish() {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                    .putShort((short) 1).putShort((short) chans).putInt(rate).putInt(rate * chans * 2)
                    .putShort((short) (chans * 2)).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
            try {
                out.seek(0);
                out.write(header.array());
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Only a PCM encoder into the file that commandLine names; without BASS_ENCODE_PCM it gives 0. */
    public static int BASS_Encode_Start(int handle, String commandLine, int flags, Object proc, Object user) {
        synchronized (BASS.class) {
            BASS.Channel channel = BASS.channels.get(handle);
            if (channel == null || (flags & BASS_ENCODE_PCM) == 0) {
                return 0;
            }
            try {
                channel.encoder = new Encoder(commandLine, channel.rate, channel.chans);
            } catch (IOException e) {
                return 0;
            }
            return handle;
        }
    }
}
