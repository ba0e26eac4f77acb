/*
 * Extension helpers over the jupiter.jvm cipher, digest and hex utilities for strings and byte
 * arrays, adding empty-input shortcuts and Base64 output.
 */
package jupiter.android.kt

import android.util.Base64
import java.security.NoSuchAlgorithmException
import jupiter.jvm.crypto.CipherConfig
import jupiter.jvm.crypto.CipherDecryption
import jupiter.jvm.crypto.CipherEncryption
import jupiter.jvm.crypto.CipherFailException
import jupiter.jvm.crypto.MessageDigestUtils
import jupiter.jvm.text.StringUtils

@Throws(CipherFailException::class)
fun String.simpleEncryptToString(): String {
    if (isEmpty()) return ""
    val config = CipherConfig(CipherConfig.Type.Kratos, CipherConfig.PayloadType.Simple)
    val bytes = toByteArray()
    val output = CipherEncryption.encrypt(config, bytes)
    // Output uses the URL-safe Base64 alphabet with no padding and no line breaks, so it fits in
    // URLs and single-line fields.
    return Base64.encodeToString(output, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
}

@Throws(NoSuchAlgorithmException::class)
fun ByteArray?.md5(): ByteArray {
    return MessageDigestUtils.md5(this)
}

@Throws(NoSuchAlgorithmException::class)
fun ByteArray?.sha1(): ByteArray {
    return MessageDigestUtils.sha1(this)
}

fun ByteArray?.hex(lowercase: Boolean): String {
    return StringUtils.hex(this, lowercase)
}

fun String?.hex(lowercase: Boolean = true): String {
    // A null string passes null bytes on to the ByteArray? overload.
    return this?.toByteArray().hex(lowercase)
}


@Throws(NoSuchAlgorithmException::class)
fun String?.md5ToString(lowercase: Boolean = true): String {
    // Chains bytes, digest, then hex, with lowercase on by default.
    return this?.toByteArray().md5().hex(lowercase)
}


@Throws(CipherFailException::class)
fun ByteArray?.encrypt(): ByteArray {
    return CipherEncryption.encrypt(CipherConfig.Type.Kratos, this)
}

@Throws(CipherFailException::class)
fun ByteArray?.decrypt(): ByteArray {
    return CipherDecryption.decrypt(this)
}

@Throws(CipherFailException::class)
fun ByteArray?.decryptToString(): String {
    // Null or empty input yields an empty string without reaching the decryptor; the output is
    // decoded as UTF-8, matching toByteArray() on the encrypting side.
    if (this == null || this.isEmpty()) return ""
    val output = CipherDecryption.decrypt(this)
    return String(output)
}
