/*
 * Logs in, opens the map of Featured's first general topic and walks it with the remote. The six
 * places show the first six of seven specimens, and moving right past the sixth shows the
 * remaining one alone. Moving left returns, and page_right_arrow shows only while more places
 * follow. The test then opens a special topic and a category topic, and checks that each
 * SpecimenTopicFragment list begins with the back item.
 */
package com.pellaren.ott.vlab.home

import android.view.View
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.SpecimenMapFragment
import com.pellaren.ott.vlab.core.fragment.SpecimenTopicFragment
import jupiter.android.kt.approximately
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The specimen map's walk (BaseSpecimenMapFragment): the remote goes from place to place and past
 * the last to the next places, the arrow tells whether more follow. Special and category topics
 * open the topic page instead.
 */
class SpecimenPagesTest : HomeJobTest() {

    private fun arrowShown() = topPage!!.requireView().findViewById<View>(R.id.page_right_arrow)!!.isShown

    private fun openTopic(name: String) {
        assertEquals(listOf(name), focused())
        press("ok")
        pumpUntil("topic page of $name") { topPage is SpecimenTopicFragment }
    }

    @Test
    fun theMapWalksItsPlacesAndTopicsOpenTheTopicPage() {
        signIn()
        pumpUntilShown("细胞结构", "精选横幅")
        // Featured's first image: seven specimens for the map's six places.
        press("down", "ok")
        pumpUntil("specimen map") { topPage is SpecimenMapFragment }
        assertEquals(listOf("洋葱表皮细胞", "口腔上皮细胞", "蚕豆叶下表皮", "人血涂片", "根尖分生区", "衣藻"), pageTexts())
        assertTrue(arrowShown())
        // Ten additions of 0.1f do not give exactly 1f in float arithmetic, and approximately must
        // still accept the sum.
        assertTrue("a ratio off by rounding is the design's", (1..10).fold(0f) { sum, _ -> sum + 0.1f }.approximately(1f))
        press("right", "right", "right", "right", "right")
        assertEquals(listOf("衣藻"), focused())
        // Right from the last place brings the seventh specimen onto a page of its own, with focus
        // on it.
        press("right")
        assertEquals(listOf("百合花粉粒"), pageTexts())
        assertEquals(listOf("百合花粉粒"), focused())
        assertFalse(arrowShown())
        press("left")
        assertEquals(listOf("衣藻"), focused())
        assertTrue(arrowShown())
        press("back")

        // A special topic of Featured, below the images and the banner.
        press("down", "down")
        openTopic("细胞结构")
        assertEquals(listOf("返回", "洋葱表皮细胞", "口腔上皮细胞", "根尖分生区"), pageTexts())
        press("back")

        // Sense's first category: the first four of its six specimens.
        repeat(6) { if (focused() != listOf("精选")) press("up") }
        press("right", "right")
        pumpUntilShown("植物")
        press("down")
        openTopic("植物")
        assertEquals(listOf("返回", "洋葱表皮细胞", "蚕豆叶下表皮", "水绵", "根尖分生区"), pageTexts())
    }
}
