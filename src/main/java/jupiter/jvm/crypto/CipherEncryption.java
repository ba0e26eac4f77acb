/*
 * Encrypts a byte stream into a small header followed by a payload on the given OutputStream. The
 * header (a magic short, a cipher-index/version byte and a key-index/mode byte) is written by
 * writeHeaderIfNeed. That happens on the first non-empty perform call or in doFinalizeImpl,
 * whichever comes first, and the headerWritten flag keeps it to one write. After the header, the
 * chosen chunk writer is initialised and receives every payload byte; doFinalizeImpl flushes it
 * and closeImpl closes it. The static encrypt helpers run this whole cycle in memory and return
 * the produced bytes.
 */
package jupiter.jvm.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.crypto.internal.AbstractChunkWriter;
import jupiter.jvm.crypto.internal.DataChunkWriter;
import jupiter.jvm.crypto.internal.SimpleChunkWriter;
import jupiter.jvm.io.IOUtils;
import jupiter.jvm.io.LittleEndianOutputStream;
import lombok.SneakyThrows;

/**
 * 加密输出流(通用)
 */
public class CipherEncryption extends AbstractCipher {

    // 最小分块数据缓存
    public static final int MIN_CHUNK_CAPACITY = 4096;

    // 加密配置
    @Nonnull
    public final CipherConfig config;

    // 数据流输出器
    private final LittleEndianOutputStream out;

    // 分片写入器
    @Nonnull
    private final AbstractChunkWriter chunkWriter;

    // 文件头是否已写
    private boolean headerWritten = false;

    /**
     * 构造函数
     *
     * @param config      加密配置
     * @param stream      输出流
     * @param chunkLimits 分块大小, 不足 MIN_CHUNK_CAPACITY 时按 MIN_CHUNK_CAPACITY 处理
     */
    public CipherEncryption(@Nonnull CipherConfig config,
                            @Nonnull OutputStream stream,
                            int chunkLimits) {
        super();

        this.config = config;
        // An existing LittleEndianOutputStream is used as is, so the header and the chunk writer
        // share one wrapper instead of stacking a second one.
        this.out = (stream instanceof LittleEndianOutputStream ? (LittleEndianOutputStream) stream : new LittleEndianOutputStream(stream));

        // Zero or negative limits fall back to MIN_CHUNK_CAPACITY, and the Math.max below raises
        // small positive ones too, so 1000 becomes 4096.
        if (chunkLimits <= 0) {
            chunkLimits = MIN_CHUNK_CAPACITY;
        }

        // Simple mode ignores chunkLimits; only the data chunk writer gets a capacity, converted
        // through the cipher type's chunkSize.
        if (config.simpleChunk) {
            this.chunkWriter = new SimpleChunkWriter(config, out);
        } else {
            CipherConfig.Type type = config.type;
            this.chunkWriter = new DataChunkWriter(config, type.chunkSize(Math.max(chunkLimits, MIN_CHUNK_CAPACITY)), out);
        }
    }

    /**
     * 构造函数
     *
     * @param config 加密配置
     * @param stream 输出流
     */
    public CipherEncryption(@Nonnull CipherConfig config,
                            @Nonnull OutputStream stream) {
        this(config, stream, 0);
    }

    /**
     * 加密数据并且返回加密内容, 数据不超过 256 字节时使用简单模式, 否则使用分块模式
     *
     * @param type 加密类型
     * @param data 源数据
     * @return 加密内容
     * @throws CipherFailException 转换错误
     */
    @Nonnull
    public static byte[] encrypt(@Nonnull CipherConfig.Type type,
                                 @Nullable byte[] data) throws CipherFailException {
        // Data of up to 256 bytes selects the Simple payload type and anything larger selects
        // Chunked, so 256 bytes is Simple and 257 is Chunked.
        CipherConfig.PayloadType payloadType = (CollectionUtils.getArraySize(data) <= 256 ? //
                CipherConfig.PayloadType.Simple : //
                CipherConfig.PayloadType.Chunked);
        return encrypt(new CipherConfig(type, payloadType), data);
    }

    /**
     * 加密数据并且返回加密内容  (会将完整流存储到内存中，只用于数据量比较小的加密)
     *
     * @param config 加密配置
     * @param data   源数据
     * @return 加密内容
     */
    @Nonnull
    @SneakyThrows
    public static byte[] encrypt(@Nonnull CipherConfig config,
                                 @Nullable byte[] data) throws CipherFailException {
        ByteArrayOutputStream stream = null;
        CipherEncryption enc = null;
        try {
            stream = new ByteArrayOutputStream();
            enc = new CipherEncryption(config, stream);
            // doFinal must follow update so the header is written and the chunk writer flushed
            // before the buffer is read; with empty data it still emits the header.
            enc.update(data);
            enc.doFinal();

            // 返回数据
            return stream.toByteArray();
        } finally {
            // Both are closed on every exit path; on success toByteArray has already copied the
            // result.
            IOUtils.safeClose(stream);
            IOUtils.safeClose(enc);
        }
    }

    /**
     * 获取单次分块最大值
     */
    public int getChunkCapacity() {
        return chunkWriter.getChunkCapacity();
    }

    @Override
    protected void perform(@Nullable byte[] data, int offset, int length) throws CipherFailException {
        // A null or empty array returns before the header step, so empty updates do not force the
        // header out; doFinalizeImpl covers the case where no data ever arrives.
        if (CollectionUtils.isArrayNullOrEmpty(data)) {
            return;
        }

        // 检查是否已写入文件头
        writeHeaderIfNeed();

        this.chunkWriter.write(data, offset, length);
    }

    /**
     * 写入文件头
     */
    private void writeHeaderIfNeed() throws CipherFailException {
        try {
            if (this.headerWritten) {
                return;
            }

            // 写 BLOCK 头部
            out.writeShort(CipherConfig.DATA_CIPHER_MAGIC_NUMBER);

            {// 第一个字节
                // The cipher index is shifted into the high nibble and masked, so only indices 0
                // to 15 survive; index 2 gives 0x20 OR the version.
                int typeVerByte = CipherConfig.DATA_CIPHER_VERSION;
                // 高4位
                typeVerByte |= (0xf0 & (this.config.type.cipherIndex << 4));
                out.writeByte((byte) typeVerByte);
            }
            {// 第二个字节
                int keyIndexByte = 0;
                // Only the two low bits of keyIndex are kept (0 to 3) and bit 2 flags simple-chunk
                // mode, so keyIndex 1 in simple mode writes 0x05.
                keyIndexByte |= (0x03 & config.keyIndex);
                keyIndexByte |= (0x04 & (config.simpleChunk ? (1 << 2) : 0));
                out.writeByte((byte) keyIndexByte);
            }

            // The chunk writer is initialised right after the header so its own setup output
            // follows it, and the flag is set only once init returns.
            this.chunkWriter.init();
            this.headerWritten = true;
        } catch (CipherFailException ex) {
            // CipherFailException passes through unchanged; any other throwable, IO errors
            // included, is wrapped in one.
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    protected void closeImpl() throws IOException {
        this.chunkWriter.close();
    }

    @Override
    protected void doFinalizeImpl() throws CipherFailException {
        // Calling writeHeaderIfNeed first means even an empty input yields the header followed by
        // whatever the chunk writer emits on flush.
        try {
            // 这里处理一下，如果数据是空的，也需要根据配置文件写到流
            this.writeHeaderIfNeed();

            // 完成写入
            this.chunkWriter.flush();
        } catch (CipherFailException e) {
            throw e;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }
}
