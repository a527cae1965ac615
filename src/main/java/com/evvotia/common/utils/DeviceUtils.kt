/*
 * Reads device facts used as request parameters: the SIM operator codes, the locale language and
 * country, and a sixteen-character lowercase hex id. getUid tries the Android ID, then the build
 * serial, then an id generated once and kept in VstoreManager under Constants.KEY_UID_BY_GENERATE.
 * Each candidate goes through checkAsHexStringAndConvertTo16, so a value that is not hex is
 * skipped and the others are padded or cut to sixteen characters. Failed system lookups are caught
 * and printed, and callers get empty strings instead of null.
 */
package com.evvotia.common.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.evvotia.common.Constants
import com.evvotia.common.vstore.VstoreManager
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

object DeviceUtils {

    /**
     * 获取 mcc，从 sim 卡获取，无 sim 卡默认为空字符串
     *
     * @param context Context
     * @return String
     */
    fun getMcc(context: Context): String {
        var mcc = ""
        val simOperator = getSimOperator(context)
        // The SIM operator string starts with the three-digit MCC, so "46001" gives "460". A
        // missing or shorter string leaves the empty default.
        if (simOperator != null && simOperator.length >= 3) {
            mcc = simOperator.substring(0, 3)
        }
        return mcc
    }

    /**
     * 获取 mnc，从 sim 卡获取，无 sim 卡默认为空字符串
     *
     * @param context Context
     * @return String
     */
    fun getMnc(context: Context): String {
        var mnc = ""
        val simOperator = getSimOperator(context)
        // Everything after the three MCC digits is the MNC, two or three digits: "46001" gives "01",
        // "310260" gives "260".
        if (simOperator != null && simOperator.length >= 5) {
            mnc = simOperator.substring(3)
        }
        return mnc
    }

    /**
     * 获取国家
     *
     * @param context Context
     * @return 国家
     */
    fun getOSCountry(context: Context): String {
        // No locale, or an empty country code, gives an empty string.
        val locale = getLocale(context) ?: return ""
        var country = ""
        val oSCountry = locale.country
        if (!TextUtils.isEmpty(oSCountry)) {
            country = oSCountry
        }
        return country
    }

    /**
     * 获取语言
     *
     * @param context Context
     * @return 语言
     */
    fun getOSLang(context: Context): String {
        val locale = getLocale(context) ?: return ""
        var lang = ""
        val oSLang = locale.language
        if (!TextUtils.isEmpty(oSLang)) {
            lang = oSLang
        }
        return lang
    }

    private fun getSimOperator(context: Context?): String? {
        if (context == null) {
            return null
        }
        // A null manager gives null here, which getMcc and getMnc turn into empty strings.
        val telephonyManager = getTelephonyManager(context) ?: return null
        return telephonyManager.simOperator
    }

    private fun getTelephonyManager(context: Context?): TelephonyManager? {
        if (context == null) {
            return null
        }
        var telephonyManager: TelephonyManager? = null
        try {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return telephonyManager
    }

    private fun getLocale(context: Context): Locale? {
        // Android N and later keep a list of locales, so the first, highest-priority entry is
        // used. Older versions have a single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else context.resources.configuration.locale
    }

    /**
     * 获取 android id，获取不到取序列号，再获取不到则生成一个并保存
     *
     * @param context Context
     * @return uid
     */
    fun getUid(context: Context): String {
        var uid = checkAsHexStringAndConvertTo16(getAndroidID(context))
        if (!TextUtils.isEmpty(uid)) {
            return uid!!
        }
        uid = checkAsHexStringAndConvertTo16(getSerialID())
        if (!TextUtils.isEmpty(uid)) {
            return uid!!
        }
        uid = checkAsHexStringAndConvertTo16(getUidByGenerate(context))
        return if (TextUtils.isEmpty(uid)) "0000000000000000" else uid!!
    }

    private fun getAndroidID(context: Context): String? {
        var androidID: String? = null
        try {
            androidID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return androidID
    }

    private fun getSerialID(): String? {
        var serialID: String? = null
        try {
            serialID = Build.SERIAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return serialID
    }

    private fun getUidByGenerate(context: Context): String? {
        // A stored id is reused only if it still passes the hex check, so the same value comes
        // back on every call after the first save.
        val storedUid: String? = VstoreManager.getInstance(context).decode(false, Constants.KEY_UID_BY_GENERATE, null as String?)
        val uid = checkAsHexStringAndConvertTo16(storedUid)
        if (!TextUtils.isEmpty(uid)) {
            return uid
        }
        var initUid = ""
        // Sixteen draws from 0 to 15, each turned into one lowercase hex digit, build an id that
        // is already in the normalized form.
        for (i in 0..15) {
            initUid = initUid + Integer.toHexString(Random().nextInt(16))
        }
        VstoreManager.getInstance(context).encode(false, Constants.KEY_UID_BY_GENERATE, initUid)
        return initUid
    }

    private fun checkAsHexStringAndConvertTo16(s: String?): String? {
        if (TextUtils.isEmpty(s)) {
            return null
        }
        // Lowercasing before the match lets uppercase hex pass, so "ABC" becomes "abc".
        var result = s!!.lowercase(Locale.getDefault())
        return if (!Pattern.matches("[a-f0-9]+", result)) {
            null
        } else if (result.length < 16) {
            for (i in 0 until 16 - result.length) {
                result = "0$result"
            }
            result
        } else if (result.length > 16) {
            result.substring(0, 16)
        } else {
            result
        }
    }
}
