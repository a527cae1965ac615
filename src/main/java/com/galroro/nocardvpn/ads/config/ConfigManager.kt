/*
 * Process-wide singleton holding the ad config as a JSONObject. init runs once: it opens a
 * multi-process MMKV store, then load picks the ZalmeVio config when that is non-null and
 * otherwise the "ad_config" object from assets file config/ad.json, then fetch runs. vcfg returns
 * null until init has finished load.
 */
package com.galroro.nocardvpn.ads.config

import android.content.Context
import com.galroro.nocardvpn.core.manager.KVManager
import com.galroro.nocardvpn.util.LogUtils
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

class ConfigManager private constructor(context: Context) {

    private val mAppContext: Context = context
    private var mVcfg: JSONObject? = null

    val vcfg: JSONObject?
        get() {
            return mVcfg
        }

    private var mStoreClient: MMKV? = null
    /**
     * Set only after load and fetch return, so if load throws, a later init call runs the whole
     * sequence again.
     */
    private var mInit = false

    private fun updateVcfg(vcfg: JSONObject) {
        mVcfg = vcfg
    }

    fun init() {
        if (mInit) {
            return
        }
        initStoreClient()
        load()
        fetch()
        mInit = true
    }

    /**
     * Assets are always read, even when the ZalmeVio config wins, so a bad asset file throws
     * either way.
     */
    private fun load() {
        val adConfig = loadFromAssets().optJSONObject("ad_config")
        val roiConfig = loadFromZalmeVio()
        if (roiConfig != null) {
            LogUtils.i(TAG, "load from ZalmeVio")
            updateVcfg(roiConfig)
        } else {
            LogUtils.i(TAG, "load from assets")
            updateVcfg(adConfig)
        }
    }

    private fun loadFromAssets(): JSONObject {
        // A missing asset is logged and turned into a RuntimeException without a cause, which
        // aborts init.
        val inputStream: InputStream = try {
            mAppContext.assets.open("config/ad.json")
        } catch (e: IOException) {
            e.printStackTrace()
            throw RuntimeException()
        }
        val sb = StringBuilder()
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        var line: String?
        try {
            // readLine drops line terminators, so the lines are joined with nothing between them
            // before parsing.
            while (bufferedReader.readLine().also { line = it } != null) {
                sb.append(line)
            }
        } catch (e: IOException) {
            // A read error is only logged, and whatever text was read so far is still parsed
            // below.
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failure closing the stream does not skip closing
            // the reader.
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                bufferedReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(sb.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed JSON also becomes a RuntimeException with no cause attached.
            throw RuntimeException()
        }
        return jsonObject
    }

    private fun initStoreClient() {
        // The !! throws NullPointerException if KVManager returns null; the "vcfg_multi" store
        // opens in MULTI_PROCESS_MODE so several app processes can share it.
        mStoreClient = KVManager.getInstance(mAppContext)!!
            .createCustomStoreClient("vcfg_multi", MMKV.MULTI_PROCESS_MODE)
    }

    private fun fetch() {
        LogUtils.i(TAG, "start to fetch")
    }

    private fun loadFromZalmeVio(): JSONObject? {
        return null
    }

    companion object {
        private val TAG = ConfigManager::class.java.simpleName

        private var sConfigManager: ConfigManager? = null

        /**
         * Synchronized on the companion, so concurrent first calls create one instance. Only the
         * first caller's application context is kept, and later context arguments are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): ConfigManager {
            if (sConfigManager == null) {
                sConfigManager = ConfigManager(context.applicationContext)
            }
            return sConfigManager!!
        }
    }
}
