/*
 * Provides the lighter test server used by the core tests: a JDK HttpServer bound to the loopback
 * address on a free port. It starts and publishes its address through the vlab.server property as
 * soon as it is constructed, and close tears it down, as use does in the tests. waitOnMain is the
 * matching wait: it idles Robolectric's main looper so that callbacks posted there run.
 */
package com.pellaren.ott.vlab.core

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Shadows.shadowOf

/**
 * A loopback HTTP server that answers every request with [answer]; the vlab.server setting points
 * the app at it while it runs. [requests] holds each path and body received.
 */
class LoopbackServer(private val answer: ByteArray = ByteArray(0)) : AutoCloseable {

    val requests = CopyOnWriteArrayList<Pair<String, String>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path to String(exchange.requestBody.readBytes())
            // A content length of -1 tells HttpServer that the response has no body. An empty
            // answer therefore gives the client an empty response.
            exchange.sendResponseHeaders(200, if (answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
        System.setProperty("vlab.server", "http://127.0.0.1:${address.port}")
    }

    override fun close() {
        System.clearProperty("vlab.server")
        server.stop(0)
    }
}

/**
 * Runs the main looper until condition holds, for at most ten seconds.
 */
fun waitOnMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
