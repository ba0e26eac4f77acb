/*
 * Describes how data is enciphered: which cipher type, which of that type's built-in keys, and
 * whether the payload is one zero-IV chunk or chunked data with a random IV. A four-byte header is
 * placed before the ciphertext: a two-byte magic number, one byte packing version and type, and
 * one byte packing key index and payload type. CipherDecryption reads that header back into an
 * instance of this class. Instances do not change once constructed.
 */
package jupiter.jvm.crypto;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.crypto.spec.SecretKeySpec;

import jupiter.jvm.collections.CollectionUtils;
import jupiter.jvm.text.StringUtils;

public class CipherConfig {
    public static final int DATA_CIPHER_HEADER_SIZE_IN_BYTES = Short.BYTES + Byte.BYTES + Byte.BYTES; // magic number(2) - version/type(1) - key index/payload type(1)
    public static final String AES_CBC_PKCS5Padding = "AES/CBC/PKCS5Padding";

    public enum PayloadType {
        Simple,
        Chunked,
    }

    /**
     * cipherIndex is the value stored in the header's type nibble, and parse maps it back. The
     * keys are copied in the constructor, so later changes to the passed array have no effect.
     */
    public static enum Type {
        Kratos(1, 16, "AES", "AES/CBC/PKCS5Padding", "KRATOS_KEY_PLACEHOLDER"),;

        final int cipherIndex;
        final String[] keys;
        public final int blockSizeInBytes;

        public final String keyAlgorithm;

        public final String cipherTransformation;

        Type(int cipherIndex, int blockSizeInBytes, String keyAlgorithm, String cipherTransformation, String... keys) {
            this.cipherIndex = cipherIndex;
            this.blockSizeInBytes = blockSizeInBytes;
            this.keyAlgorithm = keyAlgorithm;
            this.cipherTransformation = cipherTransformation;
            this.keys = Arrays.copyOf(keys, keys.length);
        }

        /**
         * Rounds a byte count up to the next multiple of the block size. With 16-byte blocks, 20
         * becomes (20/16+1)*16 = 32, while 32 and 0 stay as they are; a block size of 0 returns
         * the count unchanged.
         */
        public int chunkSize(final int stringByteCount) {
            if (blockSizeInBytes == 0) {
                return stringByteCount;
            }
            if (stringByteCount % blockSizeInBytes == 0) {
                return stringByteCount;
            }
            return (stringByteCount / blockSizeInBytes + 1) * blockSizeInBytes;
        }

        /**
         * Linear search over the constants; it returns null for an unknown index, so callers must
         * check the result.
         */
        @Nullable
        public static Type parse(int cipherIndex) {
            Type[] types = CipherConfig.Type.values();
            if (CollectionUtils.isArrayNullOrEmpty(types)) {
                return null;
            }
            for (CipherConfig.Type type : types) {
                if (type.cipherIndex == cipherIndex) {
                    return type;
                }
            }
            return null;
        }
    }

    static final short DATA_CIPHER_MAGIC_NUMBER = (short) 0xA8B2;
    static final byte DATA_CIPHER_VERSION = 1;

    public final Type type;

    public final int keyIndex;
    public final boolean simpleChunk;

    public CipherConfig(final PayloadType chunk) throws CipherFailException {
        this(Type.Kratos, chunk);
    }

    public CipherConfig(final CipherConfig.Type type, final PayloadType chunk) throws CipherFailException {
        this(type, 0, chunk);
    }

    /**
     * The key index must lie in [0, keys.length). Kratos holds one key, so only 0 passes and any
     * other index throws.
     */
    CipherConfig(final CipherConfig.Type type, final int keyIndex, final PayloadType chunk) throws CipherFailException {
        this.type = type;
        if (keyIndex < 0 || keyIndex >= type.keys.length) {
            throw new CipherFailException(StringUtils.format("invalid key index: %d for %s", keyIndex, type));
        }
        this.keyIndex = keyIndex;
        this.simpleChunk = chunk == PayloadType.Simple;
    }

    @Nonnull
    public SecretKeySpec getSecretKeySpec() throws IOException, NoSuchAlgorithmException, CipherFailException {
        if (type != Type.Kratos) {
            throw new CipherFailException(StringUtils.format("not secret key for %s", type));
        }
        final String keyRaw = this.getRawKey();
        return getKeySecretSpecForAES(keyRaw, type.keyAlgorithm);
    }

    @Nullable
    public byte[] generateIV() {
        if (!this.needIV()) {
            return null;
        }
        final byte[] iv = new byte[type.blockSizeInBytes];
        if (simpleChunk) {
            // always 0 for simple chunk
            Arrays.fill(iv, (byte) 0);
        } else {
            new SecureRandom().nextBytes(iv);
        }
        return iv;
    }

    public boolean needIV() {
        return CipherConfig.AES_CBC_PKCS5Padding.equals(type.cipherTransformation);
    }

    @Nonnull
    public String getRawKey() {
        return type.keys[keyIndex];
    }

    private static SecretKeySpec getKeySecretSpecForAES(@Nonnull final String secretKey, final String keyAlgorithm)
            throws IOException, NoSuchAlgorithmException {
        final byte[] secretKeyBytes = secretKey.getBytes("utf-8");
        final byte[] keyBytes = MessageDigestUtils.md5(secretKeyBytes);
        return new SecretKeySpec(keyBytes, keyAlgorithm);
    }
}
