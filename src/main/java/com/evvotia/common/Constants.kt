package com.evvotia.common

object Constants {

    /**
     * uid 从 android id、serial id 都获取不到的时候，生成一个 uid 并保存起来
     */
    val KEY_UID_BY_GENERATE = "uid_by_generate"
}
