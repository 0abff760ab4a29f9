// STAND-IN: the VPN backend (VpnApi) cannot be had, so this small HTTP server on localhost does its
// work over a data file (servers.json, the list's JSON as the backend sends it). Point the app at
// it through the system property proxypass.api.url (VpnApi.baseUrl) = BackendStandIn.baseUrl.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections

class BackendStandIn(private val dataFile: File = File("stubs/backend/servers.json"), port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every log-connect / log-disconnect form received, with its call name under "call". */
    val log: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun servers(): JsonArray = JsonParser.parseString(dataFile.readText()).asJsonArray

    private fun handle(exchange: HttpExchange) {
        val call = exchange.requestURI.path.substringAfterLast('/')
        val query = params(exchange.requestURI.rawQuery)
        when (call) {
            "list" -> send(exchange, 200, servers().toString())
            "request-ip" -> send(exchange, 200, JsonObject().apply {
                addProperty("value", exchange.remoteAddress.address.hostAddress)
            }.toString())
            "best" -> {
                // s=1 lets busy (non-free) servers in; the least loaded one wins.
                val all = query["s"] == "1"
                val best = servers().map { it.asJsonObject }
                    .filter { all || isTrue(it, "is_free") }
                    .minByOrNull { it["connected_devices"].asInt }
                if (best == null) send(exchange, 404, "") else send(exchange, 200, best["id"].asInt.toString())
            }
            "get" -> {
                val found = servers().map { it.asJsonObject }.firstOrNull { it["id"].asString == query["id"] }
                if (found == null) send(exchange, 404, "") else send(exchange, 200, config(found), "text/plain")
            }
            "log-connect", "log-disconnect" -> {
                log += params(exchange.requestBody.readBytes().decodeToString()) + ("call" to call)
                send(exchange, 200, "")
            }
            "log" -> send(exchange, 200, Gson().toJson(log.toList()))
            else -> send(exchange, 404, "")
        }
    }

    /** The server's OpenVPN profile, built from its row. */
    private fun config(server: JsonObject): String = """
        client
        dev tun
        proto ${server["protocol"].asString}
        remote ${server["ip"].asString} ${server["port"].asInt}
        auth-user-pass
        nobind
        persist-key
        persist-tun
    """.trimIndent() + "\n"

    private fun isTrue(server: JsonObject, key: String): Boolean {
        val value = server[key] ?: return false
        return if (value.asJsonPrimitive.isBoolean) value.asBoolean else value.asDouble != 0.0
    }

    private fun params(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun send(exchange: HttpExchange, code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}

/** Runs the stand-in until stopped: args = [port] [data file]. */
fun main(args: Array<String>) {
    val standIn = BackendStandIn(File(args.getOrElse(1) { "stubs/backend/servers.json" }), args.getOrNull(0)?.toInt() ?: 8080).start()
    println(standIn.baseUrl)
}
