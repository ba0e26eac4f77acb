package com.pellaren.ott.vlab

import android.os.Looper
import android.widget.TextView
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.StartupFragment
import com.pellaren.ott.vlab.core.fragment.StartupPrivacyDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vlab.stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class StartupActivityTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        // The page reports go to the stand-in on loopback.
        server = StubServer.start(0)
        System.setProperty("vlab.server", server.baseUrl())
    }

    @After
    fun stopServer() {
        System.clearProperty("vlab.server")
        server.stop()
    }

    @Test
    fun firstStartShowsThePrivacyDialog() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MainApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartupActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(StartupActivity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val startup = activity.supportFragmentManager.fragments.single() as StartupFragment
        assertTrue(startup.isViewPrepared)
        val dialog = startup.childFragmentManager.fragments.single() as StartupPrivacyDialog
        assertTrue(dialog.requireDialog().isShowing)
        val text = dialog.requireView().findViewById<TextView>(R.id.privacy_content)!!.text.toString()
        assertTrue(text, text.contains("VLab") && !text.contains("\${"))
        assertFalse(dialog.isCancelable)
    }
}
