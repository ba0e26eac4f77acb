/*
 * Gathers a fixed number of bytes that may arrive split across several ByteArrayReader inputs. It
 * consumes only what is still missing and leaves the rest of the input for the next field. Once
 * full, the content is taken as a copy or as a little-endian ByteBuffer, and reset reuses the same
 * array.
 */
package jupiter.jvm.crypto.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.annotation.Nonnull;

import jupiter.jvm.io.ByteArrayReader;

/**
 * 定长缓冲读取器: 数据可以分多次读入, 直到读满 size 字节
 */
public class FixBufferReader {

    // 缓冲
    private final byte[] buffer;

    // 已读取字节数
    private int readSize = 0;

    public FixBufferReader(int size) {
        this.buffer = new byte[size];
    }

    /**
     * 从输入中读取不超过剩余容量的数据
     *
     * @param in 输入
     * @return 是否已读满
     */
    public boolean read(@Nonnull ByteArrayReader in) {
        // Example: size 4 with 1 byte read and 10 available copies 3 bytes, advances the input by
        // 3 and returns true. With 0 available, nothing changes and it returns false.
        int len = Math.min(buffer.length - readSize, in.getAvailLength());
        if (len > 0) {
            System.arraycopy(in.getRawBytes(), in.getOffset(), buffer, readSize, len);
            in.increaseReadLength(len);
            readSize += len;
        }
        return isReadEnough();
    }

    /**
     * 已读取数据的小端序缓冲, 位置为 0
     */
    @Nonnull
    public ByteBuffer getLittleEndianBuffer() {
        return ByteBuffer.wrap(buffer, 0, readSize).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * 已读取数据的拷贝
     */
    @Nonnull
    public byte[] getBytes() {
        return Arrays.copyOf(buffer, readSize);
    }

    public int getAlreadyReadSize() {
        return readSize;
    }

    public boolean isReadEnough() {
        return readSize >= buffer.length;
    }

    public void reset() {
        readSize = 0;
    }
}
