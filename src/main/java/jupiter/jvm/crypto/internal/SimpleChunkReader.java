/*
 * Decrypts a payload that is one continuous cipher stream with no IV or length fields. read passes
 * every available byte through the cipher into the output and always reports that more data is
 * needed. Only flush finishes the cipher and marks the reader complete.
 */
package jupiter.jvm.crypto.internal;

import java.io.OutputStream;

import javax.annotation.Nonnull;

import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherFailException;
import jupiter.jvm.io.ByteArrayReader;

/**
 * 简单数据读取器: 头部之后是整段密文, IV 为 0
 */
public class SimpleChunkReader extends AbstractChunkReader {

    // 是否已完成
    private boolean completed = false;

    public SimpleChunkReader(@Nonnull CipherConfig conf, @Nonnull OutputStream out) throws CipherFailException {
        // No IV is stored in the data, so the IV comes from config.generateIV(), as in
        // SimpleChunkWriter. Both sides must get the same value from it.
        super(conf, conf.generateIV(), out);
    }

    @Override
    public int read(ByteArrayReader in) throws CipherFailException {
        try {
            // The whole payload is one cipher stream, so everything available is fed and the
            // chunk never finishes before flush.
            int avail = in.getAvailLength();
            // Consuming the whole input each time means read never leaves bytes behind for another
            // reader.
            payloadCipher.update(in.getRawBytes(), in.getOffset(), avail, outputStream);
            in.increaseReadLength(avail);
            return -1;
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    public void reset() {
        // single chunk, nothing to reset
    }

    @Override
    public void flush() throws CipherFailException {
        try {
            payloadCipher.doFinal(outputStream);
            completed = true;
        } catch (CipherFailException ex) {
            throw ex;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    public boolean isComplete() {
        return completed;
    }
}
