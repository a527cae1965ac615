/*
 * A checked exception that carries only a message and is passed to onFailedToShow.
 */
package com.galroro.nocardvpn.ads.exception

class AdException(detailMessage: String) : Exception(detailMessage)
