/*
 * Decrypts one length-prefixed chunk of ciphertext that arrives in pieces through a
 * ByteArrayReader. Each chunk starts with a 4-byte size collected by sizeBuffer, possibly across
 * several calls. The next size bytes go to payloadCipher, which writes plaintext to outputStream,
 * and doFinal runs once the whole chunk has been fed. A size of zero marks the end of the stream
 * and is what isComplete and flush check. reset re-initialises the cipher for decryption and
 * clears the size so the next chunk can be read.
 */
package jupiter.jvm.crypto.internal;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.ByteArrayReader;
import jupiter.jvm.text.StringUtils;

/**
 * 数据块数据读取器
 */
public class DataChunkReader extends AbstractChunkReader {

    // 大小缓存
    private FixBufferReader sizeBuffer = new FixBufferReader(Integer.BYTES);

    // 块长
    private int size = -1;

    // 是否已完成
    private boolean readCompleted = false;

    /**
     * 构造函数
     *
     * @param conf  配置
     * @param iv    初始化向量
     * @param out   输出流
     */
    public DataChunkReader(CipherConfig conf, @Nullable byte[] iv, @Nonnull OutputStream out) throws CipherFailException {
        super(conf, iv, out);
    }

    @Override
    public int read(ByteArrayReader in) throws CipherFailException {
        try {
            if (in.getAvailLength() <= 0) {
                return -1;
            }

            // A negative size means this chunk's length prefix is still incomplete; readSize
            // returns false while fewer than 4 bytes have arrived, and -1 asks for more input.
            if (this.size < 0) {
                if (!this.readSize(in)) {
                    return -1;
                }
            }

            // A zero-length chunk is the end marker; it produces no output and returns 0.
            if (this.size == 0) {
                this.readCompleted = true;
                return 0;
            }

            // rlen is the ciphertext still owed to this chunk. For example, with size 1000, 600
            // already fed and 500 available, rlen is 400 and 100 bytes stay in the input for the
            // next chunk.
            int rlen = this.size - payloadCipher.getUpdateSize();
            rlen = Math.min(in.getAvailLength(), rlen);
            if (rlen <= 0) {
                return -1;
            }

            byte[] buf = in.getRawBytes();

            // 解密到输出流
            payloadCipher.update(buf, in.getOffset(), rlen, outputStream);

            // 更新读取进度
            in.increaseReadLength(rlen);

            // Once the chunk's full ciphertext has been fed, doFinal writes the last plaintext and
            // returns the chunk's plaintext length. size stays set, so reset must run before the
            // next chunk.
            if (payloadCipher.getUpdateSize() >= this.size) {
                return payloadCipher.doFinal(outputStream);
            }
            return -1;
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    /**
     * 读取块大小
     *
     * @param in 字节缓冲
     * @return 是否读取成功
     */
    private boolean readSize(ByteArrayReader in) throws IOException {
        if (!sizeBuffer.read(in)) {
            return false;
        }

        // 解析大小
        this.size = sizeBuffer.getLittleEndianBuffer().getInt();
        // Negative sizes are rejected outright rather than left looking like the -1 "not yet read"
        // state.
        if (this.size < 0) {
            throw new CipherFailException(StringUtils.format("invalid chunk size: %d", this.size));
        }
        return true;
    }

    @Override
    public void reset() throws CipherFailException {
        try {
            // false re-initialises the cipher for decryption; readCompleted is left as it is.
            this.payloadCipher.reset(false);
            this.size = -1;
            this.sizeBuffer.reset();
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    public void flush() throws CipherFailException {
        if (!isComplete()) {
            throw new CipherFailException("unexpected end");
        }
    }

    @Override
    public boolean isComplete() {
        return this.readCompleted;
    }

}
