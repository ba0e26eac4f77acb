/*
 * Shadows Resources so that one framework flag reads as a TV's value, while every other boolean
 * comes from the real implementation through a reflector.
 */
package vlab.start

import android.content.res.Resources
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A TV's configuration: it is driven by a remote's keys, so a view not yet attached to a window is
 * not in touch mode either (Android reads that from config_defaultInTouchMode, false on a TV).
 */
@Implements(Resources::class)
class ShadowTvResources : ShadowResources() {

    @RealObject
    private lateinit var resources: Resources

    @Implementation
    fun getBoolean(id: Int): Boolean =
        if (id == com.android.internal.R.bool.config_defaultInTouchMode) false
        else reflector(ResourcesReflector::class.java, resources).getBoolean(id)

    @ForType(Resources::class)
    interface ResourcesReflector {
        // @Direct calls the real Resources.getBoolean and bypasses this shadow, so the fallback
        // does not recurse into the override above.
        @Direct
        fun getBoolean(id: Int): Boolean
    }
}
