/*
 * Holds a single private new-user flag, which defaults to false.
 */
package com.galroro.nocardvpn.bean

data class UserInfo(private val isNewUser:Boolean=false)
