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
 * Takes the [pings] as they finish and returns the key of the first one whose result
 * [isReachable] accepts, or null if none does.
 */
private suspend fun <K, V> firstReachable(pings: List<Pair<K, Deferred<V>>>, isReachable: (V) -> Boolean): K? {
    val pending = pings.toMutableList()
    while (pending.isNotEmpty()) {
        select<K?> {
            pending.forEach { ping ->
                ping.second.onAwait { result ->
                    pending.remove(ping)
                    if (isReachable(result)) ping.first else null
                }
            }
        }?.let { return it }
    }
    return null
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
            // Every host of this rank is pinged; an unreachable result (Int.MAX_VALUE) is skipped,
            // so the first reachable host of the rank wins.
            val reachableHost = firstReachable(
                hosts.filter { it.rankingFactor == rank }.map { host -> host to host.pingAsync(scope) }
            ) { latency -> latency != Int.MAX_VALUE }
            if (reachableHost != null)
                return@async reachableHost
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
        // A ping that returned Int.MAX_VALUE is skipped.
        firstReachable(map { host -> host to host.pingAsync(scope) }) { latency -> latency != Int.MAX_VALUE }
    }
}

/**
 * Returns the ranking factors in ascending order - being the lowest ranking factor the best.
 * Throws if this response has no server zones.
 */
fun FetchResponse.getAvailableRankings(): SortedSet<Int> {
    return this.serverZones
        ?.mapNotNull { zone -> zone.hosts?.mapNotNull { it.rankingFactor }?.sorted() }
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
            return firstReachable(pings) { host -> host != null }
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
