/*
 * Names the connection phases that MainState carries alongside a progress value.
 */
package com.galroro.nocardvpn.core.manager

enum class CONNECT_STATE {
    IDLE,
    TESTING,
    CONNECTING,
    CONNECTED,
    FAKE_CONNECTING,
    STOPPING,
    STOPPED
}
