/*
 * Computes MD5 and SHA-1 digests through java.security.MessageDigest, with MD5 also available as
 * hex text through StringUtils.hex.
 */
package jupiter.jvm.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.text.StringUtils;

/**
 * 摘要工具, null 按空数据处理
 */
public final class MessageDigestUtils {

    private MessageDigestUtils() {
    }

    @Nonnull
    public static byte[] md5(@Nullable byte[] data) throws NoSuchAlgorithmException {
        return digest("MD5", data);
    }

    @Nonnull
    public static byte[] sha1(@Nullable byte[] data) throws NoSuchAlgorithmException {
        return digest("SHA-1", data);
    }

    /**
     * MD5 的小写十六进制
     */
    @Nonnull
    public static String md5ToString(@Nullable byte[] data) throws NoSuchAlgorithmException {
        return md5ToString(data, true);
    }

    @Nonnull
    public static String md5ToString(@Nullable byte[] data, boolean lowercase) throws NoSuchAlgorithmException {
        return StringUtils.hex(md5(data), lowercase);
    }

    private static byte[] digest(String algorithm, @Nullable byte[] data) throws NoSuchAlgorithmException {
        // A new MessageDigest is created per call, so calls share no state;
        // NoSuchAlgorithmException comes from getInstance.
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // A null input digests like an empty array, so md5(null) equals md5(new byte[0]).
        return digest.digest(data == null ? new byte[0] : data);
    }
}
