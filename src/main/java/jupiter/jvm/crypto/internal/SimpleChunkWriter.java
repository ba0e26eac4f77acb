/*
 * Encrypts the whole input as one cipher stream written straight after the header, with no IV or
 * length prefixes, matching SimpleChunkReader. update streams the output as data arrives, and
 * flush ends it with doFinal. Integer.MAX_VALUE as capacity tells callers there is no chunk limit.
 */
package jupiter.jvm.crypto.internal;

import javax.annotation.Nonnull;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.LittleEndianOutputStream;

/**
 * 简单数据写入器: 头部之后直接写整段密文, IV 为 0, 不写 IV 和长度
 */
public class SimpleChunkWriter extends AbstractChunkWriter {

    public SimpleChunkWriter(@Nonnull CipherConfig config, @Nonnull LittleEndianOutputStream out) {
        super(config, out);
    }

    @Override
    public int getChunkCapacity() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void init() throws CipherFailException {
        // the simple chunk always 0 as iv
        initCipher(config.generateIV());
    }

    @Override
    public void write(byte[] data, int offset, int length) throws CipherFailException {
        try {
            // payloadCipher is set only by init, so init must run before the first write.
            payloadCipher.update(data, offset, length, outputStream);
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    public void flush() throws CipherFailException {
        try {
            // writes nothing when no byte was written, so empty input gives a header-only stream
            payloadCipher.doFinal(outputStream);
            outputStream.flush();
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }
}
