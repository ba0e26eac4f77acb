/*
 * Base for encrypting writers that send ciphertext to a little-endian stream. The constructor does
 * not create the cipher. Subclasses create it through initCipher from init, which the caller runs
 * once after writing the header. Only after that may write and flush be used, and close then
 * releases the cipher.
 */
package jupiter.jvm.crypto.internal;

import java.io.Closeable;
import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.LittleEndianOutputStream;

/**
 * 数据块写入器基类 (加密)
 */
public abstract class AbstractChunkWriter implements Closeable {

    // 配置
    protected final CipherConfig config;

    // 密文输出流
    protected final LittleEndianOutputStream outputStream;

    // 加密器, init 时创建
    @Nullable
    protected PayloadCipher payloadCipher;

    protected AbstractChunkWriter(@Nonnull CipherConfig config, @Nonnull LittleEndianOutputStream out) {
        this.config = config;
        this.outputStream = out;
    }

    /**
     * 单块最大明文字节数
     */
    public abstract int getChunkCapacity();

    /**
     * 写完头部后调用一次
     */
    public abstract void init() throws CipherFailException;

    public abstract void write(byte[] data, int offset, int length) throws CipherFailException;

    /**
     * 输入结束, 写出剩余数据
     */
    public abstract void flush() throws CipherFailException;

    /**
     * 以 iv 创建加密器
     */
    protected void initCipher(@Nullable byte[] iv) throws CipherFailException {
        // init(true) selects the direction opposite to the reader's init(false). Any other
        // Throwable is wrapped, so callers only ever see CipherFailException.
        try {
            this.payloadCipher = new PayloadCipher(config, iv);
            this.payloadCipher.init(true);
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    public void close() throws IOException {
        // The cipher is null until initCipher has run, so closing a writer that was never
        // initialized does nothing.
        if (payloadCipher != null) {
            payloadCipher.close();
        }
    }
}
