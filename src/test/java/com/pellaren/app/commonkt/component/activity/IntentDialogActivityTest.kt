/*
 * Checks that IntentDialogActivity.openDialogFragment starts another IntentDialogActivity by
 * intent, and that the activity built from that intent hosts the requested fragment class with the
 * given arguments. Robolectric records a started activity instead of launching it. So the test
 * takes the recorded intent from the opener's shadow and builds a second activity from it.
 */
package com.pellaren.app.commonkt.component.activity

import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * An empty fragment, used only to check which class the dialog hosts.
 */
class ProbeFragment : Fragment()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntentDialogActivityTest {

    @Test
    fun openDialogFragmentShowsTheFragmentWithItsArgument() {
        val opener = Robolectric.buildActivity(IntentDialogActivity::class.java).setup().get()
        opener.openDialogFragment(ProbeFragment::class.java, Bundle().apply { putString("topic", "leaf") })

        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(IntentDialogActivity::class.java.name, intent.component!!.className)

        val dialog = Robolectric.buildActivity(IntentDialogActivity::class.java, intent).setup().get()
        assertTrue(dialog.activityLike is SingleFragmentActivityLike)
        val fragment = dialog.supportFragmentManager.fragments.single()
        assertTrue(fragment is ProbeFragment)
        assertEquals("leaf", fragment.requireArguments().getString("topic"))
        assertTrue(fragment.isResumed)
    }
}
