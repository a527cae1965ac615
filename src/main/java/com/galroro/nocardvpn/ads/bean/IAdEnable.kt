/*
 * Gives ad models a single non-null enable flag, implemented by OwnOpenAd and AdContent.
 */
package com.galroro.nocardvpn.ads.bean

interface IAdEnable {
    val enable: Boolean
}
