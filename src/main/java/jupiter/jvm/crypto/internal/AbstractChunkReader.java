/*
 * Base for decrypting readers. The constructor builds a PayloadCipher from the config and IV and
 * calls init(false) before any data arrives, so subclasses only feed bytes. Callers call read
 * until it returns 0 or more, reset between chunks, flush at end of input, and close to release
 * the cipher.
 */
package jupiter.jvm.crypto.internal;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.ByteArrayReader;

/**
 * 数据块读取器基类 (解密)
 */
public abstract class AbstractChunkReader implements Closeable {

    // 解密器
    protected final PayloadCipher payloadCipher;

    // 明文输出流
    protected final OutputStream outputStream;

    protected AbstractChunkReader(@Nonnull CipherConfig conf, @Nullable byte[] iv, @Nonnull OutputStream out) throws CipherFailException {
        this.payloadCipher = new PayloadCipher(conf, iv);
        this.outputStream = out;
        // Any other Throwable from init, checked or runtime, is wrapped so callers handle a single
        // exception type. A CipherFailException is rethrown as is, so it is never wrapped twice.
        try {
            this.payloadCipher.init(false);
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    /**
     * 读取数据
     *
     * @param in 输入
     * @return 小于 0: 需要更多数据; 0: 已读到结束块; 大于 0: 完成一块, 为写出的明文字节数
     */
    public abstract int read(ByteArrayReader in) throws CipherFailException;

    /**
     * 准备读取下一块
     */
    public abstract void reset() throws CipherFailException;

    /**
     * 输入结束
     */
    public abstract void flush() throws CipherFailException;

    public abstract boolean isComplete();

    @Override
    public void close() throws IOException {
        payloadCipher.close();
    }
}
