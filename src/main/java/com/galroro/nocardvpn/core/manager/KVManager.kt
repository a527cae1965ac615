/*
 * Wraps two MMKV stores opened at construction: "main" in single-process mode and "multi" in
 * multi-process mode. Each typed encode and decode picks one of them by the usedByMainProgram
 * flag. The instance is a lazily built, process-wide singleton that keeps only the application
 * context. Custom stores can be opened under other ids, but they are not tracked.
 */
package com.galroro.nocardvpn.core.manager

import android.content.Context
import com.getkeepsafe.relinker.ReLinker
import com.tencent.mmkv.MMKV

/**
 * Wrapper around MMKV with a single-process ("main") and a multi-process ("multi") store.
 */
class KVManager private constructor(context: Context) {
    /**
     * Holds only the two stores created in init. It must stay declared above the init block,
     * because initializers run in source order and init fills this map.
     */
    private val mStoreMap: MutableMap<String, MMKV> = HashMap()

    private fun createMMKV(storeId: String, mode: Int): MMKV {
        val mmkv = MMKV.mmkvWithID(storeId, mode)
        mStoreMap[storeId] = mmkv!!
        return mmkv
    }

    /**
     * Rejects the two reserved ids. The store it returns is not added to the map, so the same
     * custom id can be opened again.
     */
    fun createCustomStoreClient(storeId: String, mode: Int): MMKV {
        if (mStoreMap.containsKey(storeId)) {
            throw RuntimeException()
        }
        return MMKV.mmkvWithID(storeId, mode)!!
    }

    /**
     * Both possible ids are created in init, so the callers' !! holds once construction has
     * finished.
     */
    private fun getMMKV(usedByMainProgram: Boolean): MMKV? {
        val storeId = if (usedByMainProgram) "main" else "multi"
        return mStoreMap[storeId]
    }

    fun encode(usedByMainProgram: Boolean, key: String, value: Boolean): Boolean {
        return getMMKV(usedByMainProgram)!!.encode(key, value)
    }

    /**
     * Returns null for an absent key, so callers can tell a key that was never stored from a
     * stored false.
     */
    fun decode(usedByMainProgram: Boolean, key: String): Boolean? {
        return if (!getMMKV(usedByMainProgram)!!.contains(key)) null else getMMKV(usedByMainProgram)!!
            .decodeBool(key)
    }

    fun decode(usedByMainProgram: Boolean, key: String, defaultValue: Boolean): Boolean {
        return getMMKV(usedByMainProgram)!!.decodeBool(key, defaultValue)
    }

    fun encode(usedByMainProgram: Boolean, key: String, value: Int): Boolean {
        return getMMKV(usedByMainProgram)!!.encode(key, value)
    }

    fun decode(usedByMainProgram: Boolean, key: String, defaultValue: Int): Int {
        return getMMKV(usedByMainProgram)!!.decodeInt(key, defaultValue)
    }

    fun encode(usedByMainProgram: Boolean, key: String, value: Long): Boolean {
        return getMMKV(usedByMainProgram)!!.encode(key, value)
    }

    fun decode(usedByMainProgram: Boolean, key: String, defaultValue: Long): Long {
        return getMMKV(usedByMainProgram)!!.decodeLong(key, defaultValue)
    }

    fun encode(usedByMainProgram: Boolean, key: String, value: String?): Boolean {
        return getMMKV(usedByMainProgram)!!.encode(key, value)
    }

    /**
     * A missing key with a null default gives an empty string.
     */
    fun decode(usedByMainProgram: Boolean, key: String, defaultValue: String?): String {
        return getMMKV(usedByMainProgram)!!.decodeString(key, defaultValue) ?: ""
    }

    fun encode(usedByMainProgram: Boolean, key: String, value: Set<String?>?): Boolean {
        return getMMKV(usedByMainProgram)!!.encode(key, value)
    }

    fun decode(
        usedByMainProgram: Boolean,
        key: String,
        defaultValue: Set<String>?
    ): Set<String> {
        // The !! throws whenever decodeStringSet yields null.
        return getMMKV(usedByMainProgram)!!.decodeStringSet(key, defaultValue)!!
    }

    companion object {
        private var sKVManager: KVManager? = null

        @Synchronized
        fun getInstance(context: Context): KVManager {
            if (null == sKVManager) {
                sKVManager = KVManager(context.applicationContext)
            }
            return sKVManager!!
        }
    }

    init {
        // MMKV must be initialized, with the app files directory as its root and its native
        // library loaded through ReLinker, before either store is opened below.
        MMKV.initialize(
            context.filesDir.absolutePath
        ) { libName: String -> ReLinker.loadLibrary(context, libName) }
        createMMKV("main", MMKV.SINGLE_PROCESS_MODE)
        createMMKV("multi", MMKV.MULTI_PROCESS_MODE)
    }
}
