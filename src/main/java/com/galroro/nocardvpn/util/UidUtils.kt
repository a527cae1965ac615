/*
 * Builds a device id of 16 lowercase hex characters. It tries the Android ID first, then
 * Build.SERIAL, then a random id kept in KVManager, and uses the first one that survives
 * normalization. checkAsHexStringAndConvertTo16 performs that normalization: it rejects empty or
 * non-hex values and pads or truncates the rest to exactly 16 characters. A fixed string is
 * returned only when all three sources fail.
 */
package com.galroro.nocardvpn.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.galroro.nocardvpn.core.manager.KVManager
import java.util.Random
import java.util.regex.Pattern

object UidUtils {
    fun getUid(context: Context): String {
        val androidId = checkAsHexStringAndConvertTo16(getAndroidID(context))
        if (!TextUtils.isEmpty(androidId)) {
            return androidId!!
        }
        // A serial that is null or contains any non-hex character gives null here, and the code
        // moves on to the generated id.
        val sn = checkAsHexStringAndConvertTo16(getSerialID())
        if (!TextUtils.isEmpty(sn)) {
            return sn!!
        }
        val uid = checkAsHexStringAndConvertTo16(getUidByGenerate(context))
        if (!TextUtils.isEmpty(uid)) {
            return uid!!
        }

        return "0000000000000000"
    }

    // 获取 android id
    fun getAndroidID(context: Context): String? {
        try {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 获取序列号
    private fun getSerialID(): String? {
        try {
            return Build.SERIAL
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    // 生成
    private fun getUidByGenerate(context: Context): String {
        // A stored id is reused only if it still passes the hex check. Otherwise a new one is
        // generated and overwrites the key.
        val kvUid = checkAsHexStringAndConvertTo16(
            KVManager.getInstance(context)!!.decode(false, "uid_by_generate", null as String?)
        )
        if (!TextUtils.isEmpty(kvUid)) return kvUid!!

        var newUid = ""
        // Each pass appends one digit from 0 to f, so the result is always 16 lowercase hex
        // characters.
        for (i in 0 until 16) {
            newUid += (Random().nextInt(16).toString(16))
        }
        KVManager.getInstance(context)!!.encode(false, "uid_by_generate", newUid)

        return newUid
    }

    // 16进制
    private fun checkAsHexStringAndConvertTo16(value: String?): String? {
        if (TextUtils.isEmpty(value)) return null
        // Lowercasing lets uppercase hex such as "ABC" pass the lowercase-only pattern.
        val tempUID = value!!.lowercase()
        val reg = "[a-f0-9]+"
        // Pattern.matches must match the whole string, so a single "-" rejects the value.
        val matches = Pattern.matches(reg, tempUID)
        if (!matches) {
            return null
        } else {
            var cut = tempUID
            val uidLen = tempUID.length
            // "abc" (3 characters) gets 13 leading zeros. A 20-character value keeps only its
            // first 16 characters.
            if (uidLen < 16) {
                for (i in 0 until (16 - uidLen)) {
                    cut = "0$cut"
                }
            } else if (uidLen > 16) {
                cut = cut.substring(0, 16)
            }

            return cut
        }
    }

}
