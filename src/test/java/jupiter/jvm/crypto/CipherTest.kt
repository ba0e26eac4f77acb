/*
 * Checks the cipher behind the encrypt/decrypt extensions: round trips, the byte layout of its two
 * payload forms, decryption fed in small pieces, and rejection of damaged input. The 2-byte input
 * comes out as a 4-byte header and a zero-IV AES-CBC ciphertext. The 5000-byte input comes out as
 * a header, an IV, length-prefixed chunks and a zero length. The aes and intAt helpers decode
 * these by hand.
 */
package jupiter.jvm.crypto

import android.app.Application
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import jupiter.android.kt.decrypt
import jupiter.android.kt.decryptToString
import jupiter.android.kt.encrypt
import jupiter.android.kt.simpleEncryptToString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The response/file cipher through jupiter.android.kt's entry points, and its byte layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CipherTest {

    private val short = "hi".toByteArray()
    private val long = ByteArray(5000) { (it * 7).toByte() }

    private fun aes(data: ByteArray, iv: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            // Both payload forms decrypt here with the Simple config's key; only the IV differs
            // between them.
            init(Cipher.DECRYPT_MODE, CipherConfig(CipherConfig.PayloadType.Simple).secretKeySpec, IvParameterSpec(iv))
            doFinal(data)
        }

    private fun intAt(data: ByteArray, offset: Int) = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).int

    @Test
    fun shortAndLongDataComeBackEqual() {
        assertArrayEquals(short, short.encrypt().decrypt())
        assertArrayEquals(long, long.encrypt().decrypt())
        assertEquals("", null.encrypt().decryptToString())

        val text = "user 7: {\"vip\": true} äö"
        val encoded = text.simpleEncryptToString()
        assertEquals(text, Base64.getUrlDecoder().decode(encoded).decryptToString())
    }

    @Test
    fun simplePayloadIsHeaderAndZeroIvCiphertext() {
        val enc = short.encrypt()
        assertArrayEquals(byteArrayOf(0xB2.toByte(), 0xA8.toByte(), 0x11, 0x04), enc.copyOf(4))
        // The size is 4 header bytes plus one 16-byte block, since 2 bytes of text pad to 16 under
        // PKCS5.
        assertEquals(20, enc.size)
        assertArrayEquals(short, aes(enc.copyOfRange(4, 20), ByteArray(16)))
    }

    @Test
    fun chunkedPayloadIsIvThenLengthPrefixedChunksThenZero() {
        val enc = long.encrypt()
        assertArrayEquals(byteArrayOf(0xB2.toByte(), 0xA8.toByte(), 0x11, 0x00), enc.copyOf(4))
        val iv = enc.copyOfRange(4, 20)
        // The header plus a 16-byte IV puts this length at offset 20. 4096 plaintext bytes gain a
        // full 16-byte padding block, giving 4112. The next length sits at 24 + 4112 = 4136. The
        // remaining 904 bytes pad to 912 and end at 5052, where the zero length begins.
        assertEquals(4112, intAt(enc, 20))
        assertArrayEquals(long.copyOf(4096), aes(enc.copyOfRange(24, 24 + 4112), iv))
        assertEquals(912, intAt(enc, 4136))
        assertArrayEquals(long.copyOfRange(4096, 5000), aes(enc.copyOfRange(4140, 4140 + 912), iv))
        assertEquals(0, intAt(enc, 5052))
        assertEquals(5056, enc.size)
    }

    @Test
    fun inputSplitAtAnyPointDecrypts() {
        for (enc in listOf(short.encrypt(), long.encrypt())) {
            val out = ByteArrayOutputStream()
            CipherDecryption(out).use { dec ->
                enc.toList().chunked(7).forEach { dec.update(it.toByteArray()) }
                dec.doFinal()
            }
            // Only the short payload is 20 bytes long, so the size tells the two inputs apart.
            assertArrayEquals(if (enc.size == 20) short else long, out.toByteArray())
        }
    }

    @Test
    fun badMagicAndTruncatedDataFail() {
        val badMagic = short.encrypt().also { it[0] = 0x00 }
        assertThrows(CipherFailException::class.java) { badMagic.decrypt() }
        val enc = long.encrypt()
        // Cutting 10 bytes drops the zero length and part of the last chunk. Keeping only 2 bytes
        // leaves the header incomplete. Keeping 19 leaves a 15-byte ciphertext that is not a whole
        // block.
        assertThrows(CipherFailException::class.java) { enc.copyOf(enc.size - 10).decrypt() }
        assertThrows(CipherFailException::class.java) { enc.copyOf(2).decrypt() }
        assertThrows(CipherFailException::class.java) { short.encrypt().copyOf(19).decrypt() }
    }
}
