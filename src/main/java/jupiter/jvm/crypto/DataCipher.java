/*
 * Defines one-shot byte-array encryption and decryption under a caller-supplied key.
 * AbstractDataCipher builds a fresh Cipher for each call through createCipher, in encrypt or
 * decrypt mode. processData then runs the whole input through update and doFinal and gathers both
 * outputs into one array. AESCBCPKCS5Padding supplies an AES/CBC/PKCS5Padding cipher whose IV is
 * fixed at construction, so every call with the same key starts from the same state.
 */
package jupiter.jvm.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.annotation.Nonnull;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jupiter.jvm.io.IOUtils;

/**
 * 加密器
 */
public interface DataCipher {
    /**
     * 加密数据
     *
     * @param data 数据
     * @param key  秘钥
     * @return 加密后数据
     * @throws GeneralSecurityException 错误
     * @throws IOException              IO错误
     */
    @Nonnull
    byte[] encrypt(@Nonnull byte[] data, @Nonnull byte[] key) throws GeneralSecurityException, IOException;

    /**
     * 解密数据
     *
     * @param data 数据
     * @param key  秘钥
     * @return 解密后数据
     * @throws GeneralSecurityException 错误
     * @throws IOException              IO错误
     */
    @Nonnull
    byte[] decrypt(@Nonnull byte[] data, @Nonnull byte[] key) throws GeneralSecurityException, IOException;

    /**
     * abstract data cipher
     */
    abstract class AbstractDataCipher implements DataCipher {
        @Override
        @Nonnull
        public byte[] encrypt(@Nonnull byte[] data, @Nonnull byte[] key) throws GeneralSecurityException, IOException {
            // A new Cipher is created for each call, so no cipher state carries over between
            // calls.
            return this.processData(this.createCipher(true, key), data);
        }

        @Override
        @Nonnull
        public byte[] decrypt(@Nonnull byte[] data, @Nonnull byte[] key) throws GeneralSecurityException, IOException {
            return this.processData(this.createCipher(false, key), data);
        }

        @Nonnull
        protected abstract Cipher createCipher(boolean encrypt, @Nonnull byte[] key) throws GeneralSecurityException, IOException;

        @Nonnull
        protected byte[] processData(Cipher cipher, @Nonnull byte[] data) throws GeneralSecurityException, IOException {
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();

                // update may return null when the input is too short to complete a cipher block,
                // so the result is checked before writing.
                byte[] r = cipher.update(data);
                if (r != null) {
                    os.write(r);
                }

                // 写入剩余数据
                r = cipher.doFinal();
                // doFinal returns the buffered tail; when encrypting it adds padding, and when
                // decrypting it checks and strips the padding and throws if it is invalid.
                if (r != null) {
                    os.write(r);
                }

                return os.toByteArray();
            } finally {
                IOUtils.safeClose(os);
            }
        }
    }

    class AESCBCPKCS5Padding extends AbstractDataCipher {

        @Nonnull
        private byte[] iv;

        /**
         * 构造函数
         *
         * @param iv IV数组
         */
        public AESCBCPKCS5Padding(@Nonnull byte[] iv) {
            // The IV is copied so later changes to the caller's array do not alter this cipher.
            this.iv = Arrays.copyOf(iv, iv.length);
        }

        @Override
        protected @Nonnull
        Cipher createCipher(boolean encrypt, @Nonnull byte[] key) throws GeneralSecurityException, IOException {
            // AES accepts only 16, 24 or 32 byte keys; any other length makes init throw
            // InvalidKeyException.
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // For AES/CBC the IV must be 16 bytes, otherwise init throws
            // InvalidAlgorithmParameterException.
            cipher.init((encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE), skeySpec, new IvParameterSpec(iv));
            return cipher;
        }
    }
}
