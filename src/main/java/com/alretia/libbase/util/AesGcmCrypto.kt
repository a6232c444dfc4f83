/*
 * Encrypts UTF-8 text with AES-GCM under a key built from a constant string, and decrypts it back.
 * encrypt draws a fresh 12-byte IV on every call, puts it in front of the ciphertext (which
 * carries the 16-byte tag at its end) and Base64-encodes the result without line breaks. decrypt
 * splits that same layout apart, checks and decrypts it, then passes the text to
 * cleanDecryptedTextSmart to remove one layer of JSON string quoting.
 */
package com.alretia.libbase.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray

object AesGcmCrypto {
    private const val KEY = "REPLACE_16B_KEY!"
    private const val AES_MODE = "AES/GCM/NoPadding"
    private const val TAG_SIZE = 16
    private const val IV_SIZE = 12

    private fun generateKey(): SecretKey {
        // The key length is the UTF-8 byte count of KEY; cipher.init rejects any length other than
        // 16, 24 or 32 bytes.
        val keyBytes = KEY.toByteArray(StandardCharsets.UTF_8)
        return SecretKeySpec(keyBytes, "AES")
    }

    private fun generateIV(): ByteArray {
        val iv = ByteArray(IV_SIZE)
        SecureRandom().nextBytes(iv)
        return iv
    }

    fun encrypt(plainText: String): String {
        val iv = generateIV()
        val cipher = Cipher.getInstance(AES_MODE)
        val key = generateKey()
        val gcmSpec = GCMParameterSpec(TAG_SIZE * 8, iv)  // TAG_SIZE * 8 = 16 * 8 = 128 bits
        cipher.init(Cipher.ENCRYPT_MODE, key, gcmSpec)

        val plainBytes = plainText.toByteArray(StandardCharsets.UTF_8)
        val cipherText = cipher.doFinal(plainBytes)

        // 拼接IV + 密文
        val combined = ByteArray(iv.size + cipherText.size)
        // The output is the IV in bytes 0..11, then ciphertext plus tag; decrypt reads this exact
        // order back.
        System.arraycopy(iv, 0, combined, 0, iv.size)
        System.arraycopy(cipherText, 0, combined, iv.size, cipherText.size)

        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    fun decrypt(base64Data: String): String {
        val decoded = Base64.decode(base64Data, Base64.NO_WRAP)

        // 提取IV和密文
        val iv = decoded.copyOfRange(0, IV_SIZE)
        val cipherText = decoded.copyOfRange(IV_SIZE, decoded.size)

        val cipher = Cipher.getInstance(AES_MODE)
        val key = generateKey()
        val gcmSpec = GCMParameterSpec(TAG_SIZE * 8, iv)  // 128 bits
        cipher.init(Cipher.DECRYPT_MODE, key, gcmSpec)

        val plainBytes = cipher.doFinal(cipherText)
        val decrypt = String(plainBytes, StandardCharsets.UTF_8)
        return cleanDecryptedTextSmart(decrypt)
    }

    fun cleanDecryptedTextSmart(decrypted: String): String {
        val temp = decrypted.trim()

        // 1. 如果已经是标准 JSON 开头，直接返回
        if (temp.startsWith("{") || temp.startsWith("[")) {
            return temp
        }

        // 2. 如果是 "..." 或 \"...\" 格式，尝试用 JSON 解析一层
        return try {
            // Wrapping in brackets lets the JSON parser unescape a quoted value, so "ab" becomes
            // ab; a non-string element such as 5 keeps temp, and text that does not parse falls to
            // the catch.
            val wrappedArray = JSONArray("[$temp]")
            val unwrapped = if (wrappedArray.length() == 1) wrappedArray.get(0) as? String ?: temp else temp
            unwrapped
        } catch (_: Exception) {
            temp
        }
    }
}
