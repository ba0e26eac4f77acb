/*
 * Decrypts a stream that arrives in arbitrary pieces and writes the plaintext to the given
 * OutputStream. Input passes through stages kept in fields across calls. First a four-byte header
 * is parsed into a CipherConfig. For chunked payloads a one-block IV follows, and then a chunk
 * reader consumes the rest. Because the header and IV buffers accumulate, a piece may end
 * anywhere, even inside the header. Closing releases only the chunk reader; out stays the
 * caller's.
 */
package jupiter.jvm.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.crypto.internal.AbstractChunkReader;
import jupiter.jvm.crypto.internal.DataChunkReader;
import jupiter.jvm.crypto.internal.FixBufferReader;
import jupiter.jvm.crypto.internal.SimpleChunkReader;
import jupiter.jvm.io.ByteArrayReader;
import jupiter.jvm.io.IOUtils;
import jupiter.jvm.text.StringUtils;
import lombok.SneakyThrows;

public class CipherDecryption extends AbstractCipher {

    private final FixBufferReader headerBuffer;
    @Nullable
    private CipherConfig config;
    @Nullable
    private FixBufferReader ivBuffer;
    @Nullable
    private AbstractChunkReader chunkReader;
    @Nonnull
    private final OutputStream out;


    public CipherDecryption(@Nonnull final OutputStream out) {
        this.headerBuffer = new FixBufferReader(CipherConfig.DATA_CIPHER_HEADER_SIZE_IN_BYTES);
        this.chunkReader = null;
        this.ivBuffer = null;
        this.config = null;
        this.out = out;
    }

    @Nonnull
    @SneakyThrows
    public static byte[] decrypt(@Nullable byte[] data) throws CipherFailException {
        ByteArrayOutputStream out = null;
        CipherDecryption dec = null;
        try {
            out = new ByteArrayOutputStream();
            dec = new CipherDecryption(out);
            dec.update(data);
            dec.doFinal();
            return out.toByteArray();
        } finally {
            IOUtils.safeClose(out);
            IOUtils.safeClose(dec);
        }
    }

    @Override
    protected void perform(@Nullable byte[] input, int offset, int len) throws CipherFailException {
        if (CollectionUtils.isArrayNullOrEmpty(input)) {
            return;
        }
        if (!CollectionUtils.isValidArraySlice(input, offset, len)) {
            throw new IllegalArgumentException(StringUtils.format("invalid input, byte length: %d, offset: %d, len: %d", input.length, offset, len));
        }
        try {
            if (chunkReader != null && chunkReader.isComplete()) {
                return;
            }

            final ByteArrayReader reader = ByteArrayReader.wrap(input, offset, len);
            if (!prepareReader(reader)) {
                //not prepared
                return;
            }
            //let's consume chunked data
            readChunk(reader);
        } catch (CipherFailException cipherFailException) {
            throw cipherFailException;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    /**
     * Returns true only once a chunk reader exists, and each call resumes where the last one
     * stopped. The config is parsed only after the header buffer is full. A simple payload gets
     * its reader at once; a chunked payload first fills a one-block IV buffer. Bytes consumed here
     * are gone from reader, so readChunk sees only what follows them.
     */
    private boolean prepareReader(ByteArrayReader reader) throws IOException {
        if (this.chunkReader != null) {
            return true;
        }
        if (this.config == null) {
            if (!headerBuffer.read(reader)) {
                //need more data for config
                return false;
            }
            this.config = parseHeader(headerBuffer.getLittleEndianBuffer());
        }

        if (this.config.simpleChunk) {
            //the simple chunk always 0 as iv
            chunkReader = new SimpleChunkReader(config, out);
            return true;
        }

        if (ivBuffer == null) {
            ivBuffer = new FixBufferReader(config.type.blockSizeInBytes);
        }
        if (!ivBuffer.read(reader)) {
            //need more data for iv
            return false;
        }
        this.chunkReader = new DataChunkReader(config, ivBuffer.getBytes(), out);
        return true;
    }

    @Nonnull
    private static CipherConfig parseHeader(@Nonnull ByteBuffer buffer) throws CipherFailException {
        short magicNumber = buffer.getShort();
        if (magicNumber != CipherConfig.DATA_CIPHER_MAGIC_NUMBER) {
            throw new CipherFailException(StringUtils.format("invalid magic number: %d", magicNumber));
        }

        final byte typeVerByte = buffer.get();

        int version = typeVerByte & 0x0F;
        if (version != CipherConfig.DATA_CIPHER_VERSION) {
            throw new CipherFailException(StringUtils.format("invalid cipher version: %d", version));
        }

        // The byte is sign-extended before the shift, so the 0x0F mask is what keeps only the top
        // nibble; 0x91 yields 9.
        final int cipherTypeId = (typeVerByte >>> 4) & 0x0F;
        final CipherConfig.Type type = CipherConfig.Type.parse(cipherTypeId);
        if (type == null) {
            throw new CipherFailException(StringUtils.format("invalid cipher type: %d", cipherTypeId));
        }

        final byte keyIndexByte = buffer.get();
        final int keyIndex = (keyIndexByte) & 0x03;
        final int payloadTypeId = (keyIndexByte >>> 2) & 0x01;
        final CipherConfig.PayloadType chunk = payloadTypeId == 1 ? CipherConfig.PayloadType.Simple : CipherConfig.PayloadType.Chunked;

        return new CipherConfig(type, keyIndex, chunk);
    }

    /**
     * A negative result means the payload is finished, and 0 means the reader needs more bytes
     * than this input holds. A positive result ends one chunk, so out is flushed and the reader is
     * reset before the next chunk in the same input.
     */
    private void readChunk(ByteArrayReader reader) throws IOException {
        if (this.chunkReader == null) {
            return;
        }
        while (reader.getAvailLength() > 0) {
            int readLen = chunkReader.read(reader);
            if (readLen < 0) {
                //DONE
                return;
            }
            if (readLen == 0) {
                return;
            }
            out.flush();
            chunkReader.reset();
        }
    }

    /**
     * The end of input is only known at finalisation, so truncation is checked here. If no byte
     * was read at all, the end is accepted. A partial IV fails, unless exactly four bytes were
     * read and they form the int 0.
     */
    private void verifyUnExpectEnd() throws CipherFailException {
        if (this.chunkReader != null) {
            return;
        }
        if (this.config == null) {
            if (headerBuffer.getAlreadyReadSize() > 0) {
                //the end of input is only known after final, so a partial header is reported here
                throw new CipherFailException("unexpected head end");
            }
            return;
        }

        if (this.ivBuffer == null) {
            throw new CipherFailException("missing iv buffer");
        }

        if (this.ivBuffer.isReadEnough()) {
            throw new CipherFailException("EOF");
        }

        if (this.ivBuffer.getAlreadyReadSize() == 4 && this.ivBuffer.getLittleEndianBuffer().getInt() == 0) {
            return;
        }
        throw new CipherFailException("unexpected iv buffer end");
    }

    @Override
    protected void doFinalizeImpl() throws CipherFailException {
        verifyUnExpectEnd();
        if (this.chunkReader != null) {
            this.chunkReader.flush();
        }

        try {
            out.flush();
        } catch (CipherFailException cipherFailException) {
            throw cipherFailException;
        } catch (Throwable e) {
            throw new CipherFailException(e);
        }
    }

    @Override
    protected void closeImpl() throws IOException {
        if (this.chunkReader != null) {
            this.chunkReader.close();
        }
    }
}
