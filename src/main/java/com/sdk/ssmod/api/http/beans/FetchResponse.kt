package com.sdk.ssmod.api.http.beans

/**
 * The server list, as the API (reload/2) and the bootstrap list give it.
 */
class FetchResponse(
    var serverZones: MutableList<ServerZone>? = null,
    var isNewUser: Boolean? = null,
) {
    /**
     * Value equality: the server list screen finds a zone again by equals.
     */
    data class ServerZone(
        var id: String? = null,
        var country: String? = null,
        var city: String? = null,
        var signalStrength: SignalStrength? = null,
        var hosts: List<Host>? = null,
    )

    /**
     * A VPN server; the lowest ranking factor is the best.
     */
    data class Host(
        var host: String? = null,
        var port: Int? = null,
        var rankingFactor: Int? = null,
        var ecpmLevel: Int? = null,
    )

    /**
     * Declared from best to worst, so comparing ordinals ranks Good first and Crap last.
     */
    enum class SignalStrength { Good, Okay, Poor, Crap }
}
