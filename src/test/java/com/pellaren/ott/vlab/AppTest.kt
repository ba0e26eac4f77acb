package com.pellaren.ott.vlab

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import vlab.start.AppHost
import vlab.stubs.StubServer

/**
 * Base of the job tests: the app hosted as the start command hosts it ([AppHost], a TV screen from
 * robolectric.properties), against a stand-in server of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {

    protected lateinit var server: StubServer
    protected lateinit var host: AppHost

    @Before
    fun startServer() {
        server = StubServer.start(0)
        System.setProperty("vlab.server", server.baseUrl())
        host = AppHost()
    }

    @After
    fun stopServer() {
        System.clearProperty("vlab.server")
        server.stop()
    }

    /** Presses the keys named as in the start command (up, down, left, right, ok, back). */
    protected fun press(vararg keys: String) = keys.forEach { host.press(AppHost.keyCode(it)) }
}
