package com.sdk.ssmod.api.http.beans

import com.sdk.ssmod.net.TcpPing
import java.net.InetSocketAddress
import java.util.SortedSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.selects.select

fun FetchResponse.Host.pingAsync(scope: CoroutineScope): Deferred<Int> {
    // A null host or port throws here, before any ping starts; the ping timeout is 10000.
    val socketAddress = InetSocketAddress(host!!, port!!)
    return TcpPing(socketAddress, 10000).pingAsync(scope)
}

/**
 * Pings the hosts of this zone and returns the first one that turned out reachable.
 *
 * The hosts are tried grouped by ranking factor, starting with the lowest one. If no host of
 * a ranking factor is reachable, the next higher ranking factor is tried, until a reachable
 * host is found or every ranking factor was tested.
 */
suspend fun FetchResponse.ServerZone.pingAllOrderByRankingFirstReachableAsync(scope: CoroutineScope): Deferred<FetchResponse.Host?> {
    return scope.async {
        val hosts = hosts ?: return@async null
        // Hosts without a rankingFactor are never pinged; an empty list of ranks returns null.
        val rankingFactors = hosts.mapNotNull { it.rankingFactor }.toSortedSet().toList()
        for (rank in rankingFactors) {
            // Every host of this rank is pinged; the pings are taken as they finish, an
            // unreachable result (Int.MAX_VALUE) yields null and the next one to finish is awaited,
            // so the first reachable host of the rank wins.
            val pings = hosts
                .filter { it.rankingFactor == rank }
                .map { host -> host to host.pingAsync(scope) }
                .toMutableList()
            while (pings.isNotEmpty()) {
                val reachableHost = select<FetchResponse.Host?> {
                    pings.forEach { ping ->
                        ping.second.onAwait { latency ->
                            pings.remove(ping)
                            if (latency != Int.MAX_VALUE) ping.first else null
                        }
                    }
                }
                if (reachableHost != null)
                    return@async reachableHost
            }
        }
        return@async null
    }
}

/**
 * Async pings all hosts from a list and returns the first [FetchResponse.Host] whose ping turned
 * out reachable, or null if none is.
 */
fun List<FetchResponse.Host>.pingLowestLatencyFirstReachableAsync(scope: CoroutineScope): Deferred<FetchResponse.Host?> {
    return scope.async {
        // The pings are taken as they finish; one that returned Int.MAX_VALUE is skipped.
        val pings = mapIndexed { index, host -> index to host.pingAsync(scope) }.toMutableList()
        while (pings.isNotEmpty()) {
            val hostIdx = select<Int?> {
                pings.forEach { ping ->
                    ping.second.onAwait { latency ->
                        pings.remove(ping)
                        if (latency != Int.MAX_VALUE) ping.first else null
                    }
                }
            }
            if (hostIdx != null)
                return@async get(hostIdx)
        }
        null
    }
}

/**
 * Returns the ranking factors in ascending order - being the lowest ranking factor the best.
 * Throws if this response has no server zones.
 */
fun FetchResponse.getAvailableRankings(): SortedSet<Int> {
    return this.serverZones
        ?.mapNotNull { level -> level.hosts?.mapNotNull { it.rankingFactor }?.sorted() }
        ?.flatten()
        ?.toSortedSet()!!
}

/**
 * Tries to determine the zone with the lowest connect latency using the specified [FetchResponse] object.
 * The zones having a host with the lowest available ranking factor are pinged, and the zone whose
 * hosts answered reachable first is returned; if none is, the next ranking factor is tried. See
 * [getAvailableRankings] for more details.
 *
 * @return The [FetchResponse.ServerZone] object with the lowest latency or null, if there are no
 * ranking factors or no host is reachable.
 */
suspend fun FetchResponse.pingForLowestLatencyAsync(scope: CoroutineScope): Deferred<FetchResponse.ServerZone?> {
    return scope.async {
        suspend fun tryLowestLatencyZoneForRankingFactor(rankingFactor: Int): FetchResponse.ServerZone? {
            val zones = serverZones
                ?.filter { zone -> zone.hosts?.firstOrNull { it.rankingFactor == rankingFactor } != null }
                ?: return null

            // The zone whose first reachable host answers first wins; a zone with none is skipped.
            // The losing pings keep running in scope.
            val pings = zones
                .mapNotNull { zone ->
                    val hosts = zone.hosts ?: return@mapNotNull null
                    // Sort to search for lowest ranking first
                    val sortedHosts = hosts.sortedBy { it.rankingFactor }
                    zone to sortedHosts.pingLowestLatencyFirstReachableAsync(scope)
                }
                .toMutableList()
            while (pings.isNotEmpty()) {
                select<FetchResponse.ServerZone?> {
                    pings.forEach { ping ->
                        ping.second.onAwait { host ->
                            pings.remove(ping)
                            if (host != null) ping.first else null
                        }
                    }
                }?.let { return it }
            }
            return null
        }

        // The ranks come from every zone, but a zone is tried only when one of its hosts has that
        // exact rank.
        val rankingFactors = getAvailableRankings()
        for (rankingFactor in rankingFactors) {
            tryLowestLatencyZoneForRankingFactor(rankingFactor)?.let { return@async it }
        }
        return@async null
    }
}
