/*
 * Buffers characters written to it and sends each completed line to the Android debug log under
 * tag. flush and close also send any partial line.
 */
package app.pool;

import android.util.Log;

import java.io.Writer;

@Deprecated
public class LogWriter extends Writer {

    public final String tag;
    public StringBuilder buffer = new StringBuilder(128);

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override public void flush() {
        flushLine();
    }
    @Override public void close() {
        flushLine();
    }

    /**
     * Newline characters are never stored, so writing "ab\ncd" logs "ab" and keeps "cd" buffered
     * until the next newline, flush or close.
     */
    @Override public void write(char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char c = cbuf[off + i];
            if (c == '\n') {
                flushLine();
            } else {
                buffer.append(c);
            }
        }
    }

    public final void flushLine() {
        // An empty buffer logs nothing, so consecutive newlines produce no blank log entries.
        if (buffer.length() > 0) {
            Log.d(tag, buffer.toString());
            buffer.delete(0, buffer.length());
        }
    }
}
