/*
 * Runs a session from the command line. main makes sure a stub server is available and that its
 * base URL is in the vlab.server system property, then runs Session through JUnit so that
 * Robolectric sets up the Android environment. Session launches the app in an AppHost and takes
 * commands from a background reader thread, printing the screen after each accepted one. The
 * process exits with 0 when the session ran without failure and 1 otherwise.
 */
package vlab.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import vlab.stubs.StubServer
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import kotlin.system.exitProcess

/**
 * Runs the app under Robolectric, its host here, as a TV starts it, and drives it with the
 * remote-control keys read from standard input, one a line: up, down, left, right, ok, back,
 * `wait N` (seconds), `shot FILE` (a PNG of the screen) and `restart` (the app started again as
 * after its process ended, its files kept). After each line it prints what the
 * screen shows. It ends at the end of input or when the app finishes.
 */
object Start {

    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        // The app's servers are the stand-in of stubs/: one already running, named by vlab.server, or a new one.
        if (System.getProperty("vlab.server").isNullOrEmpty()) {
            // Port 0 lets the server pick a free port. The property is set before JUnit runs the
            // session, so it is already in place when the app starts.
            System.setProperty("vlab.server", StubServer.start(0).apply { verbose = true }.baseUrl())
        }
        println("server: ${System.getProperty("vlab.server")}")
        val result = JUnitCore().run(Session::class.java)
        // Exceptions thrown by the app or the host end the test and are printed here with their
        // stack traces.
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    // The screen and ShadowTvResources come from robolectric.properties, as for the tests.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Session {

        @Test
        fun run() {
            // Input is read aside, so the app keeps running in real time while it waits for a line.
            val lines = LinkedBlockingQueue<String>()
            Thread {
                System.`in`.bufferedReader().forEachLine { lines.put(it) }
                // The NUL line marks the end of input, so the loop can stop once standard input
                // closes.
                lines.put("\u0000")
            }.apply { isDaemon = true }.start()

            val host = AppHost().launch()
            host.pump(1000)
            println(host.screen())
            while (!host.isFinished) {
                // poll never blocks. With no line waiting, the app runs another 50 ms and the loop
                // checks isFinished again.
                val line = lines.poll() ?: run { host.pump(50); null } ?: continue
                if (line == "\u0000") break
                val words = line.trim().split(Regex("\\s+"))
                // Blank lines and unknown commands go on without echoing the line or printing the
                // screen, and shot without a file name counts as unknown.
                when {
                    words[0].isEmpty() -> continue
                    words[0] in AppHost.keys -> host.press(AppHost.keyCode(words[0]))
                    // Seconds may be fractional, e.g. "wait 2.5" pumps 2500 ms, and a missing or
                    // unreadable number waits one second.
                    words[0] == "wait" -> host.pump(((words.getOrNull(1)?.toDoubleOrNull() ?: 1.0) * 1000).toLong())
                    words[0] == "shot" && words.size > 1 -> host.shot(File(words[1])).also { println("saved ${words[1]}") }
                    words[0] == "restart" -> host.relaunch()
                    else -> { println("unknown: $line (keys: ${AppHost.keys.keys.joinToString()}, wait N, shot FILE, restart)"); continue }
                }
                println("> $line")
                println(host.screen())
            }
        }
    }
}
