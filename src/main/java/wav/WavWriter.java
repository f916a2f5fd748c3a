/*
 * Before finish() runs, dataSize must hold the number of sample bytes written, because every size
 * field in the header is computed from it. finish() closes the sample stream first and then
 * rewrites the start of the file in place. state lets a writing thread see that no more samples
 * may follow.
 */
package wav;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Collects PCM samples in file after a 44-byte space that finish() fills with the WAV header.
 */
public class WavWriter {
    public final File file;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public OutputStream outputStream;
    public int dataSize;
    /**
     * 1 while samples may be written, 2 once the file is finished.
     */
    public volatile int state = 1;

    public WavWriter(File file, int sampleRate, int channels, int bitsPerSample) {
        this.file = file;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitsPerSample = bitsPerSample;
    }

    public void finish() throws IOException {
        state = 2;
        if (outputStream == null) {
            return;
        }
        outputStream.close();
        // This is the number of bytes per sample frame. With 2 channels of 16 bits it is 2 * 16 /
        // 8 = 4, and at 44100 Hz the byte rate written below is 44100 * 4 = 176400.
        int blockAlign = channels * bitsPerSample / 8;
        // rw mode does not truncate the file, so writing from position 0 replaces only the header
        // and keeps the samples after it.
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            out.writeBytes("RIFF");
            // RandomAccessFile writes big-endian while WAV fields are little-endian, hence every
            // reverseBytes. 36 + dataSize is the file length minus the 8 bytes of the RIFF tag and
            // this size field.
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            // Format code 1 means uncompressed PCM, and the 16 above is the length of this fmt
            // chunk.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) channels));
            out.writeInt(Integer.reverseBytes(sampleRate));
            out.writeInt(Integer.reverseBytes(sampleRate * blockAlign));
            out.writeShort(Short.reverseBytes((short) blockAlign));
            out.writeShort(Short.reverseBytes((short) bitsPerSample));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
        } finally {
            out.close();
        }
    }
}
