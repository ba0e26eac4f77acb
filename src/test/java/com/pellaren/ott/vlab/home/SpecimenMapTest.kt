/*
 * Opens Featured's first general topic without an account. The app asks for login, the test
 * confirms the QR login on the server, and the interrupted click resumes into SpecimenMapFragment.
 * The test then checks the map's six places. It checks that the free first specimen opens
 * LearnMainFragment, and that a paid one shows the VIP dialog leading to PaymentFragment.
 */
package com.pellaren.ott.vlab.home

import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.fragment.PaymentFragment
import com.pellaren.ott.vlab.core.fragment.SpecimenMapFragment
import com.pellaren.ott.vlab.core.fragment.learn.LearnMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URL

/** Job 7: a general topic opens the specimen map; free specimens open, the others offer payment. */
class SpecimenMapTest : HomeJobTest() {

    @Test
    fun aGeneralTopicOpensTheMapOfItsSpecimens() {
        skipLogin()
        pumpUntilShown("精选横幅")
        // Featured's first image is a general topic; without a user the app asks to sign in first
        // and goes on with the click afterwards.
        press("down", "ok")
        assertTrue(host.screen(), "你当前未登录" in host.screen())
        press("down", "right", "ok")
        pumpUntil("login QR code") { server.confirmUrl(AppInstance.devId) != null }
        // Unlike signIn, no userId parameter is appended to the confirm URL.
        URL(server.confirmUrl(AppInstance.devId)).readText()
        pumpUntil("specimen map") { topPage is SpecimenMapFragment }
        assertEquals(listOf("洋葱表皮细胞", "口腔上皮细胞", "蚕豆叶下表皮", "人血涂片", "根尖分生区", "衣藻"), pageTexts())

        // The first is free: it opens the learn screen.
        assertEquals(listOf("洋葱表皮细胞"), focused())
        press("ok")
        pumpUntil("learn screen") { topPage is LearnMainFragment }
        // Back returns to the map with focus on the first place, from which two presses of right
        // reach the third.
        press("back")

        // The third is not free, and this user is no VIP: payment is offered.
        press("right", "right")
        assertEquals(listOf("蚕豆叶下表皮"), focused())
        press("ok")
        assertTrue(host.screen(), "dialog: 当前项目需要vip才能观看" in host.screen())
        press("down", "right", "ok")
        pumpUntil("payment") { topPage is PaymentFragment && "月度会员" in pageTexts() }
    }
}
