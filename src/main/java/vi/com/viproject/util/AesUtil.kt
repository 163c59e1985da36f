/*
 * Encrypts and decrypts strings with AES in CBC mode, using one fixed IV held in the object and
 * passing ciphertext as single-line Base64. The cipher runs without padding, so encrypt fills the
 * plaintext with zero bytes up to a block boundary and decrypt trims them off afterwards. Both
 * methods print the stack trace and return null on any exception.
 */
package vi.com.viproject.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesUtil {

    private val defaultKey = "AES_KEY_16_BYTES"

    private val iv: String = "AES_IV__16_BYTES"

    fun getDefaultKey(): String = defaultKey

    /**
     * The key bytes come from key.toByteArray() in the platform charset, so the key must encode to
     * a length AES accepts, such as 16 bytes. A null or malformed str fails in Base64.decode and
     * yields null.
     */
    fun decrypt(str: String?, key: String): String? {
        return try {
            val data = Base64.decode(str, Base64.DEFAULT)
            val ivSpec = IvParameterSpec(iv.toByteArray())
            val newKey = SecretKeySpec(key.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec)
            val original = cipher.doFinal(data)

            // strips the zero padding and any other control characters at both ends
            String(original)
                .replace("\n", "")
                .trim { it <= ' ' }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            null
        }
    }

    fun encrypt(data: String, key: String): String? {
        Logger.instance.info("[Data-Original]", data)
        return try {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            val blockSize = cipher.blockSize
            val dataBytes = data.toByteArray()
            // NoPadding needs a whole number of blocks, so the plaintext is zero-padded
            var plaintextLength = dataBytes.size
            // With a 16-byte block, 20 bytes of data round up: 20 % 16 = 4, so 12 zero bytes are
            // added to make 32. Exactly 32 bytes are left as they are.
            if (plaintextLength % blockSize != 0) plaintextLength += blockSize - plaintextLength % blockSize
            val plaintext = ByteArray(plaintextLength)
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.size)
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray())
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encrypted = cipher.doFinal(plaintext)
            // Base64.DEFAULT inserts line breaks, and these are removed so the result stays on one
            // line.
            val dataEncoded = Base64.encodeToString(encrypted, Base64.DEFAULT)
                .replace("\n", "")
                .trim { it <= ' ' }
            Logger.instance.info("[Data-AesCBC]", dataEncoded)
            dataEncoded
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            null
        }
    }
}
