package jupiter.jvm.crypto.internal;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.text.StringUtils;

/**
 * 块加密器
 */
public class PayloadCipher implements Closeable {

    // 配置文件
    final CipherConfig config;

    // 加密器
    @Nullable
    private Cipher cipher = null;

    // 初始化向量
    @Nullable
    private byte[] iv;

    // 内部流缓冲
    @Nullable
    private ByteArrayOutputStream internalBuffer = null;

    // 已处理字节数(本轮)
    private int processedSize = 0;

    // update的长度
    private int updateSize = 0;

    /**
     * 构造函数
     *
     * @param conf 配置
     * @param iv   初始化向量
     */
    public PayloadCipher(@Nonnull CipherConfig conf, @Nullable byte[] iv) {
        this.config = conf;
        this.iv = iv;
    }

    /**
     * 获取已处理大小
     *
     * @return 已处理尺寸
     */
    public int getProcessedSize() {
        return this.processedSize;
    }

    /**
     * 获取块长度
     */
    public int getBlockSize() {
        if (this.cipher != null) {
            return this.cipher.getBlockSize();
        }
        // Before init, the block size comes from the config type.
        return this.config.type.blockSizeInBytes;
    }

    /**
     * 获取下一轮输出尺寸
     *
     * @param inputLen 输入长度
     * @return 下一轮输出尺寸
     */
    public int getNextOutputSize(int inputLen) {
        if (this.cipher != null) {
            return this.cipher.getOutputSize(inputLen);
        }
        // Before init, the block size stands in as the estimate.
        return getBlockSize();
    }

    /**
     * 获取更新尺寸
     *
     * @return 更新尺寸
     */
    public int getUpdateSize() {
        return this.updateSize;
    }

    /**
     * 获取IV
     *
     * @return IV
     */
    @Nullable
    public byte[] getIV() {
        return iv;
    }

    /**
     * 构建加密器
     *
     * @param encrypt 加密还是解密
     * @throws IOException              IO 错误
     * @throws GeneralSecurityException 加密错误
     */
    public void init(boolean encrypt) throws IOException, GeneralSecurityException {
        String transfrom = this.config.type.cipherTransformation;

        // The Cipher instance is reused across init calls. Cipher.init discards any state from the
        // previous round.
        if (this.cipher == null) {
            this.cipher = Cipher.getInstance(transfrom);
        }

        // 创建加密对象
        int mode = (encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);

        // Only emptiness is checked here. A wrong IV length fails inside cipher.init.
        if (this.config.needIV()) {
            if (CollectionUtils.isArrayNullOrEmpty(iv)) {
                throw new CipherFailException(StringUtils.format("empty iv for %s", transfrom));
            }
            this.cipher.init(mode, this.config.getSecretKeySpec(), new IvParameterSpec(this.iv));
        } else {
            this.cipher.init(mode, this.config.getSecretKeySpec());
        }
    }

    /**
     * 更新加密或者解密数据
     *
     * @param data 数据
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public int update(@Nullable byte[] data) throws IOException, GeneralSecurityException {
        return update(data, null);
    }

    /**
     * 更新加密或者解密数据
     *
     * @param data 数据
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public int update(@Nullable byte[] data, @Nullable OutputStream outputStream) throws IOException, GeneralSecurityException {
        return update(data, 0, data == null ? 0 : data.length, outputStream);
    }

    /**
     * 更新加密或者解密数据
     *
     * @param data   数据
     * @param offset 偏移
     * @param len    长度
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public int update(@Nullable byte[] data, int offset, int len) throws IOException, GeneralSecurityException {
        return update(data, offset, len, null);
    }

    /**
     * 更新加密或者解密数据
     *
     * @param data         数据
     * @param offset       偏移
     * @param len          长度
     * @param outputStream 输出流
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public int update(@Nullable byte[] data, int offset, int len, @Nullable OutputStream outputStream) throws IOException, GeneralSecurityException {
        // Null or empty arrays return 0 before the init check and are not counted. offset and len
        // are passed on unchecked.
        if (CollectionUtils.isArrayNullOrEmpty(data)) {
            return 0;
        }

        if (cipher == null) {
            throw new IllegalStateException("cipher not init");
        }

        // updateSize counts input bytes and processedSize counts output bytes. DataChunkReader
        // compares updateSize with the chunk length.
        this.updateSize += len;
        return writeProcessedBytes(cipher.update(data, offset, len), outputStream);
    }

    /**
     * 完成所有操作
     *
     * @return 处理完成的块
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    @Nonnull
    public byte[] doFinal() throws IOException, GeneralSecurityException {
        try {
            doFinal(null);
            // This returns everything gathered in internalBuffer, including output from earlier
            // update calls made without a stream. The buffer is then emptied.
            return internalBuffer == null ? new byte[0] : internalBuffer.toByteArray();
        } finally {
            if (internalBuffer != null) {
                internalBuffer.reset();
            }
        }
    }

    /**
     * 完成所有操作
     *
     * @param outputStream 字节输出流
     * @return 更新的大小
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public int doFinal(@Nullable OutputStream outputStream) throws IOException, GeneralSecurityException {
        try {
            if (cipher == null) {
                throw new IllegalStateException("cipher not init");
            }
            // With no input this round, cipher.doFinal is not called, so a padding cipher emits no
            // padding block for empty input.
            if (this.updateSize <= 0) {
                return 0; // 空数据，不再调用 cipher.doFinal()
            }
            writeProcessedBytes(cipher.doFinal(), outputStream);
            // The total covers update and doFinal output for the round. For example, 20 bytes
            // through a 16-byte-block padded cipher gives 16 plus 16, which is 32.
            return this.processedSize;
        } finally {
            // Both counters are cleared even when doFinal throws.
            resetProcessedSize();
        }
    }

    /**
     * 重置缓存
     *
     * @param encrypt 加密还是解密
     * @throws IOException              IO错误
     * @throws GeneralSecurityException 安全错误
     */
    public void reset(boolean encrypt) throws IOException, GeneralSecurityException {
        // init runs before the counters are cleared, so a failing init leaves the counters as they
        // were.
        init(encrypt);
        resetProcessedSize();
    }

    /**
     * 重置尺寸信息
     */
    private void resetProcessedSize() {
        processedSize = 0;
        updateSize = 0;
    }

    /**
     * 写入数据到输出流
     *
     * @param bytes        数据
     * @param outputStream 输出流
     */
    private int writeProcessedBytes(@Nullable byte[] bytes, @Nullable OutputStream outputStream) throws IOException {
        // A cipher holding a partial block returns nothing, and nothing is written or counted.
        if (bytes == null || bytes.length <= 0) {
            return 0;
        }

        // 先写入中间缓冲流
        if (outputStream == null) {
            // The buffer is created on first use without a stream and kept for later rounds.
            if (internalBuffer == null) {
                internalBuffer = new ByteArrayOutputStream();
            }
            outputStream = internalBuffer;
        }

        // 写入数据
        outputStream.write(bytes);

        // 更新处理数据字节数
        this.processedSize += bytes.length;
        return bytes.length;
    }

    @Override
    public void close() throws IOException {
        // Only the internal buffer is closed. Caller-supplied streams belong to the caller.
        if (this.internalBuffer != null) {
            this.internalBuffer.close();
        }
    }

    /**
     * 加密状态
     */
    private enum Mode {
        UnSpec, Encrypt, Decrypt
    }
}
