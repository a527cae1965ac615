/*
 * Stand-in for the VPN SDK's API server (https://api.example, GET reload/2), which is the maker's
 * server. A JDK HTTP server on 127.0.0.1 answering from the data file api_server_zones.json beside
 * this class: plain JSON {serverZones, isNewUser} (isNewUser: first request of that app_key), 400
 * without one of its query parameters, and 404 with X-API-Service-Unavailable: geo-restricted
 * while [geoRestricted] is on. It also stands in for the VPN servers: a listener that echoes what
 * it gets, so that the TCP ping and the tunnel reach them. A host port of 0 in the data file is that
 * listener's own port (a free one per process); the ports of the built-in list beside LibImc are
 * listened on too where no other process holds them.
 * Start: ApiServer.start() returns the base URL for the system property nocardvpn.api.url.
 */
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import jni.libimc.LibImc
import kotlin.concurrent.thread

object ApiServer {
    private val QUERY_PARAMETERS = listOf("app_key", "mcc", "mnc", "lang", "country")

    /** The switch for the geo-restricted answer. */
    @Volatile
    @JvmStatic
    var geoRestricted = false

    private var server: HttpServer? = null
    private var echoPort = 0
    private val appKeysSeen = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    @Synchronized
    fun start(): String {
        val server = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            echoPort = listenEcho(0)!!
            val builtIn = GZIPInputStream(LibImc::class.java.getResourceAsStream("bootstrap_servers.json.gz")!!)
            hosts(JsonParser.parseString(builtIn.reader().readText()).asJsonObject["serverZones"].asJsonArray)
                .forEach { host -> listenEcho(host["port"].asInt) }
            it.createContext("/reload/2", ::reload)
            it.start()
            server = it
        }
        return "http://127.0.0.1:${server.address.port}"
    }

    private fun hosts(zones: JsonArray) = zones.flatMap { it.asJsonObject["hosts"].asJsonArray }.map { it.asJsonObject }

    private fun zones() = JsonParser.parseString(
        ApiServer::class.java.getResource("api_server_zones.json")!!.readText()
    ).asJsonObject["serverZones"].asJsonArray.also { zones ->
        hosts(zones).filter { it["port"].asInt == 0 }.forEach { it.addProperty("port", echoPort) }
    }

    private fun reload(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        when {
            exchange.requestMethod != "GET" -> answer(exchange, 405, null)
            geoRestricted -> {
                exchange.responseHeaders.add("X-API-Service-Unavailable", "geo-restricted")
                answer(exchange, 404, null)
            }
            !query.keys.containsAll(QUERY_PARAMETERS) -> answer(exchange, 400, null)
            else -> answer(exchange, 200, JsonObject().apply {
                add("serverZones", zones())
                addProperty("isNewUser", appKeysSeen.add(query.getValue("app_key")))
            }.toString())
        }
    }

    private fun answer(exchange: HttpExchange, code: Int, json: String?) {
        val body = json?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun listenEcho(port: Int): Int? {
        val serverSocket = try {
            ServerSocket(port, 50, InetAddress.getLoopbackAddress())
        } catch (e: BindException) {
            return null // held by another process
        }
        thread(name = "echo-$port", isDaemon = true) {
            while (true) {
                val socket = serverSocket.accept()
                thread(isDaemon = true) {
                    socket.use { runCatching { it.getInputStream().copyTo(it.getOutputStream()) } }
                }
            }
        }
        return serverSocket.localPort
    }
}
