/*
 * Mutable pair of a connection state and a progress value, defaulting to IDLE at 0.
 */
package com.galroro.nocardvpn.core.manager

class MainState (
    var mState: CONNECT_STATE = CONNECT_STATE.IDLE,
    var mProgress: Int = 0
) {

}
