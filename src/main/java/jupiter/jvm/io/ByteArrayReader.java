/*
 * Tracks a read cursor over a slice of a shared array without copying it, so the crypto readers
 * can consume one input in pieces. getOffset and getAvailLength move together as
 * increaseReadLength advances the cursor.
 */
package jupiter.jvm.io;

import javax.annotation.Nonnull;

/**
 * 字节数组读取器: 在数组片段上记录读取进度
 */
public class ByteArrayReader {

    private final byte[] bytes;
    private final int offset;
    private final int length;

    // 已读取字节数
    private int readLength = 0;

    private ByteArrayReader(@Nonnull byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Nonnull
    public static ByteArrayReader wrap(@Nonnull byte[] bytes, int offset, int length) {
        return new ByteArrayReader(bytes, offset, length);
    }

    /**
     * 剩余可读字节数
     */
    public int getAvailLength() {
        return length - readLength;
    }

    /**
     * 原始数组 (非拷贝)
     */
    @Nonnull
    public byte[] getRawBytes() {
        return bytes;
    }

    /**
     * 当前读取位置在原始数组中的下标
     */
    public int getOffset() {
        return offset + readLength;
    }

    /**
     * Callers must keep len within getAvailLength(), as each use in the crypto readers does.
     */
    public void increaseReadLength(int len) {
        readLength += len;
    }
}
