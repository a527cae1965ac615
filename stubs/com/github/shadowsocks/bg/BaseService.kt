/*
 * Stand-in for the VPN core (shadowsocks-android's core module, in its modified fork): the device
 * tunnel and its native parts cannot run here. This file: the states the core goes through.
 */
package com.github.shadowsocks.bg

object BaseService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }
}
