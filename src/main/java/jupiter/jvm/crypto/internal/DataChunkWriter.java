/*
 * Encrypts a stream in fixed-size chunks. init writes the generated IV, if there is one, and sets
 * up the cipher. write collects plaintext in buffer and turns each full buffer into one ciphertext
 * block with a length prefix. flush encrypts whatever partial rest remains, then writes a zero
 * length as the end marker. After each block, doFinal completes it and the cipher is reset for the
 * next block.
 */
package jupiter.jvm.crypto.internal;

import javax.annotation.Nonnull;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.LittleEndianOutputStream;

/**
 * 数据块写入器: IV(16) 之后是若干 {密文长度(int32 小端) 密文}, 以长度 0 结束;
 * 每块最多 chunkCapacity 字节明文, 每块用同一 IV 重新初始化加密器
 */
public class DataChunkWriter extends AbstractChunkWriter {

    // 单块明文容量
    private final int chunkCapacity;

    // 明文缓冲
    private final byte[] buffer;

    // 缓冲中的字节数
    private int bufferedSize = 0;

    public DataChunkWriter(@Nonnull CipherConfig config, int chunkCapacity, @Nonnull LittleEndianOutputStream out) {
        super(config, out);
        this.chunkCapacity = chunkCapacity;
        // The buffer holds exactly one chunk, so bufferedSize stays within 0..chunkCapacity.
        this.buffer = new byte[chunkCapacity];
    }

    @Override
    public int getChunkCapacity() {
        return chunkCapacity;
    }

    @Override
    public void init() throws CipherFailException {
        byte[] iv = config.generateIV();
        try {
            // When generateIV returns null, the stream begins directly with the first length
            // prefix.
            if (iv != null) {
                outputStream.write(iv);
            }
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
        initCipher(iv);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws CipherFailException {
        while (length > 0) {
            // Takes only what fits in the buffer. Example: capacity 4, 1 byte buffered, length 10.
            // First len is 3, the buffer fills and is written. The next passes copy 4 bytes, which
            // are written, and then 3, which stay buffered for a later write or flush.
            int len = Math.min(chunkCapacity - bufferedSize, length);
            System.arraycopy(data, offset, buffer, bufferedSize, len);
            bufferedSize += len;
            offset += len;
            length -= len;
            if (bufferedSize >= chunkCapacity) {
                writeChunk();
            }
        }
    }

    @Override
    public void flush() throws CipherFailException {
        // an empty chunk would read as the end marker, so only a non-empty rest is written
        if (bufferedSize > 0) {
            writeChunk();
        }
        try {
            // The zero length ends the stream. flush then pushes everything through to the
            // underlying stream.
            outputStream.writeInt(0);
            outputStream.flush();
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    /**
     * 加密缓冲并写出一块
     */
    private void writeChunk() throws CipherFailException {
        try {
            payloadCipher.update(buffer, 0, bufferedSize);
            byte[] cipherText = payloadCipher.doFinal();
            // The prefix counts ciphertext bytes from doFinal, not the plaintext
            // bytesbufferedSize.
            outputStream.writeInt(cipherText.length);
            outputStream.write(cipherText);
            bufferedSize = 0;
            // reset(true) prepares the cipher to encrypt the next chunk. bufferedSize is cleared
            // only after the block has been written.
            payloadCipher.reset(true);
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }
}
