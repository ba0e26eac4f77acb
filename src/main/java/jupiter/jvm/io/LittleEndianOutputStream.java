/*
 * Writes integers low byte first on top of any stream, as used for the chunk writers' length
 * prefixes.
 */
package jupiter.jvm.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 小端序输出流
 */
public class LittleEndianOutputStream extends FilterOutputStream {

    public LittleEndianOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Overridden to pass arrays straight through, since FilterOutputStream would otherwise
        // write them one byte at a time.
        out.write(b, off, len);
    }

    public void writeByte(int v) throws IOException {
        out.write(v & 0xFF);
    }

    public void writeShort(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
    }

    public void writeInt(int v) throws IOException {
        // Example: 0x01020304 is written as the bytes 04 03 02 01.
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
    }
}
