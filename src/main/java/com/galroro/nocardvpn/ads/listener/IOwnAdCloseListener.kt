/*
 * Declares one callback that implementers run when an ad closes.
 */
package com.galroro.nocardvpn.ads.listener

interface IOwnAdCloseListener {
    /***
     * 广告关闭时的逻辑检测
     ***/
    fun preBuildAdClosed()
}
