package com.galroro.nocardvpn.ui.bean

/**
 * One answer of an FAQ entry; pid is the id of the entry it belongs to.
 */
class AnsInfo {

    /**
     * Both ids stay 0 and answer stays null until they are set.
     */
    var id: Long = 0
    var pid: Long = 0
    var answer: String? = null
}
