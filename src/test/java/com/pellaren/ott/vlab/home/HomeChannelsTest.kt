/*
 * Walks the home screen without an account. It waits for the rows of Featured and of the next tab
 * and checks that the banner title fits and its exposure is reported. It moves focus down to load
 * Featured's second page, then across the tab strip to the later channels. Finally it goes through
 * the quit dialog both ways.
 */
package com.pellaren.ott.vlab.home

import com.pellaren.ott.vlab.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 6: the home screen's four channel tabs, the next page, the banner ad and the quit confirmation. */
class HomeChannelsTest : HomeJobTest() {

    @Test
    fun channelsFillTheirRowsAndBackQuits() {
        skipLogin()
        // Featured with its banner ad row, and the level rows of Observation, the next tab.
        pumpUntilShown("细胞结构", "精选横幅", "观察横幅", "初级观察", "洋葱表皮细胞")
        assertFalse("实验必修" in texts())
        assertTrue("the banner's title shows whole", shownWhole(host.topActivity!!.findViewById(R.id.ad_name)))
        System.gc()
        pumpUntil("the banner's exposure") { server.analytics().any { it["a1"] == "1009" && it["a3"] == "1717" } }

        // The last row of Featured's first page takes focus: the second page follows.
        repeat(6) { press("down") }
        pumpUntilShown("实验必修")

        // Up to the tab strip, then right to Sense and Portfolio.
        repeat(10) { if (focused() != listOf("精选")) press("up") }
        assertEquals(listOf("精选"), focused())
        press("right", "right")
        assertEquals(listOf("常识"), focused())
        pumpUntil("Sense rows") { texts().containsAll(listOf("植物", "动物", "常识横幅")) && ("人体" in texts() || "微生物" in texts()) }
        press("right")
        pumpUntilShown("绘本", "优秀作品")

        // Back asks first; cancel keeps the app, a second back asks again and Yes ends it.
        press("back")
        assertTrue(host.screen(), "确定要退出吗？" in host.screen())
        press("ok")
        assertFalse("确定要退出吗？" in host.screen())
        // Back opens the dialog again, left moves to Yes, and ok confirms.
        press("back", "left", "ok")
        assertTrue(host.isFinished)
    }
}
