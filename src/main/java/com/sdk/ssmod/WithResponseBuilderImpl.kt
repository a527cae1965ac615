/*
 * Collects connection preferences for a fetched response through chained calls, then connect
 * dispatches to the IMSDK connect method that matches the chosen target. Each setter returns the
 * same builder, and the last target setter called decides where connect goes.
 */
package com.sdk.ssmod

import com.sdk.ssmod.api.http.beans.FetchResponse

class WithResponseBuilderImpl(private val response: FetchResponse) : IMSDK.WithResponseBuilder {
    companion object {
        private enum class PreferredGeolocation {
            BestOfOverall,
            BestInServerZone,
            BestInCountry
        }
    }

    private var preferredCountry: String? = null
    private var preferredZoneId: String? = null
    /**
     * Bypass names add up across calls, so calls with [a] and then [b] give [a, b], and duplicates
     * are kept.
     */
    private var packages: MutableList<String> = arrayListOf()
    private var whereToConnect: PreferredGeolocation = PreferredGeolocation.BestOfOverall
    private var isEnableIPv6Support = false

    override fun bypassPackageNames(packages: List<String>): IMSDK.WithResponseBuilder {
        this.packages.addAll(packages)
        return this
    }

    /**
     * Only the target is reset here, so a zone id set earlier stays stored but is ignored.
     */
    override fun toBest(): IMSDK.WithResponseBuilder {
        whereToConnect = PreferredGeolocation.BestOfOverall
        return this
    }

    override fun toServerZone(id: String): IMSDK.WithResponseBuilder {
        whereToConnect = PreferredGeolocation.BestInServerZone
        preferredZoneId = id
        return this
    }

    override suspend fun connect(): IMSDK.WithResponseBuilder.ConnectedTo {
        return when (whereToConnect) {
            PreferredGeolocation.BestOfOverall -> IMSDK.connectToBest(response, packages, isEnableIPv6Support)
            // toServerZone sets the zone id whenever it picks this target, so the !! holds on that
            // path.
            PreferredGeolocation.BestInServerZone -> IMSDK.connectToServerZone(response, preferredZoneId!!, packages, isEnableIPv6Support)
            PreferredGeolocation.BestInCountry -> IMSDK.connectToCountry(response, preferredCountry!!, packages, isEnableIPv6Support)
        }
    }
}
