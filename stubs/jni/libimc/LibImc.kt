/*
 * Stand-in for jni.libimc.LibImc, the app maker's native library libimc.so, which is not in the
 * tree. On the JVM: AES/CBC with a key derived from the package name (encrypt and decrypt invert
 * each other for the same IV), and the built-in server list as the gzip JSON file
 * bootstrap_servers.json.gz beside this class, whose hosts are on 127.0.0.1.
 * Its constructor loads nothing.
 */
package jni.libimc

import android.content.Context
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class LibImc(context: Context) {
    private val key = SecretKeySpec(
        MessageDigest.getInstance("SHA-256").digest(context.packageName.toByteArray()).copyOf(16), "AES")

    /** The gzip-compressed JSON server list. */
    val bootstrapServers: ByteArray?
        get() = LibImc::class.java.getResourceAsStream("bootstrap_servers.json.gz")?.use { it.readBytes() }

    fun encrypt(iv: ByteArray, input: InputStream, output: OutputStream) = crypt(Cipher.ENCRYPT_MODE, iv, input, output)

    fun decrypt(iv: ByteArray, input: InputStream, output: OutputStream) = crypt(Cipher.DECRYPT_MODE, iv, input, output)

    private fun crypt(mode: Int, iv: ByteArray, input: InputStream, output: OutputStream) {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(mode, key, IvParameterSpec(iv.copyOf(16)))
        output.write(cipher.doFinal(input.readBytes()))
    }
}
