package app.util

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES and SHA-256 helpers for the session token and the member number. */
object CryptoHelper {
    /**
     * AES/CBC/PKCS5 with [key]'s UTF-8 bytes as the key and their first 16 bytes as the IV (the
     * scheme of the app's other AES helpers); [cipherText] is Base64. Null when it can't be read.
     */
    fun decryptAes(cipherText: String, key: String): String? = runCatching {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes.copyOf(16)))
        String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), Charsets.UTF_8)
    }.getOrNull()

    /** Lowercase hex SHA-256 of the UTF-8 text. */
    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
