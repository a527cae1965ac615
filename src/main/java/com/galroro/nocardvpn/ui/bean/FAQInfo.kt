/*
 * Holds one FAQ question with its answers, which callers add one at a time and read through
 * ansList in insertion order.
 */
package com.galroro.nocardvpn.ui.bean

import java.util.ArrayList

class FAQInfo {

    var question: String? = null
    private val mAnsList: MutableList<AnsInfo> = ArrayList()

    var ordinalIvId: Int = 0
    var id: Long = 0

    /**
     * Returns the backing list itself, so answers added later show through.
     */
    val ansList: List<AnsInfo> get() {
        return mAnsList
    }

    fun addAnswerInfo(ansInfo: AnsInfo) {
        mAnsList.add(ansInfo)
    }

    /**
     * Sets both id and pid of the new answer to the given id.
     */
    fun addAnswerInfo(id: Long, answer: String?) {
        val ansInfo = AnsInfo()
        ansInfo.id = id
        ansInfo.answer = answer
        ansInfo.pid = id
        addAnswerInfo(ansInfo)
    }
}
