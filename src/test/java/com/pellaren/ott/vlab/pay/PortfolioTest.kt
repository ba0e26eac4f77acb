/*
 * Walks the portfolio tab first as a user without VIP, then with it. Without VIP, the picture
 * book, non-free specimens and a day's pictures offer payment, while a free specimen opens. After
 * paying through the offer, the same items open, the picture book fills the window and shows its
 * position when paused, and leaving the book lets it be collected. The second test checks that the
 * days after the first ten move on to the next row.
 */
package com.pellaren.ott.vlab.pay

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.fragment.PaymentFragment
import com.pellaren.ott.vlab.core.fragment.PictureListFragment
import com.pellaren.ott.vlab.core.fragment.PlayPictureBookFragment
import com.pellaren.ott.vlab.core.fragment.PortfolioViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.lang.ref.WeakReference

class PortfolioTest : AppTest() {

    /**
     * Takes the last fragment of the top activity's own manager, not any nested fragment, as the
     * page shown.
     */
    private val topPage: Fragment?
        get() = (host.topActivity as? FragmentActivity)?.supportFragmentManager?.fragments?.lastOrNull()

    private fun images(id: Int): List<ImageView> {
        val found = mutableListOf<ImageView>()
        fun walk(view: View) {
            // Counts only image views that are shown and hold a drawable, so hidden or
            // not-yet-loaded images do not count.
            if (view.id == id && view is ImageView && view.isShown && view.drawable != null) found += view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        topPage?.view?.let(::walk)
        return found
    }

    /** Whether a page that was left is let go: nothing the app still runs holds it. */
    private fun released(page: WeakReference<*>): Boolean {
        // Up to ten rounds of gc with 200 ms of main-loop time each, about 2 s in all, because a
        // single gc need not clear a weak reference.
        repeat(10) {
            System.gc()
            host.pump(200)
            if (page.get() == null) return true
        }
        return false
    }

    /** ok on the focused item offers payment; back declines it. */
    private fun assertOffersPayment() {
        press("ok")
        pumpUntil("the offer") { "dialog: 当前项目需要vip才能观看，是否购买vip会员" in host.screen() }
    }

    @Test
    fun vipOpensPictureBookPicturesAndWorksWhereOthersAreOfferedPayment() {
        // The stand-in's picture book lasts a minute; its position shows once paused.
        val video = server.baseUrl() + "/specimen/picturebook/story.mp4"
        // Every other source reports 3 s, so only the picture book's video lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(if (it == DataSource.toDataSource(video)) 60_000 else 3_000, 0)
        }
        signIn("u1002") // the data file has u1002's pictures of 2026-05-20
        press("down", "up", "right", "right", "right") // the 作品 tab
        pumpUntil("the portfolio") { "优秀作品" in host.screen() }

        press("down") // 绘本
        assertOffersPayment()
        press("back", "down", "right") // 蚕豆叶下表皮, not free
        assertOffersPayment()
        press("back", "left", "ok") // 洋葱表皮细胞 is free: its slice opens
        pumpUntil("the free slice") { topPage is PortfolioViewFragment && images(R.id.specimen_image).size == 1 }
        press("back", "down", "down") // 2026-05-20
        assertTrue("作品集 | 2026-05-20" in host.screen())
        assertOffersPayment()
        press("right", "right", "ok") // 确定
        pumpUntil("payment") { topPage is PaymentFragment && server.orderNumbers().isNotEmpty() }
        server.markOrderPaid(server.orderNumbers().last())
        // The 20 s limit leaves time for the order poll to see the payment.
        pumpUntil("VIP", 20_000) { "已开通会员" in host.screen() }

        press("back", "ok") // 2026-05-20 again
        // With VIP, the day's two pictures must now load instead of the offer showing.
        pumpUntil("the day's pictures") { topPage is PictureListFragment && images(R.id.picture_image).size == 2 }

        press("back", "up", "up", "up", "ok") // 绘本
        pumpUntil("the picture book") { topPage is PlayPictureBookFragment }
        val decor = host.topActivity!!.window.decorView
        // The picture book's view must match the decor view in both width and height, filling the
        // window.
        assertEquals(decor.width, topPage!!.requireView().width)
        assertEquals(decor.height, topPage!!.requireView().height)
        host.pump(1_500)
        press("ok") // pause
        // Paused after about 1.5 s, the position must read under ten seconds of the one-minute
        // length.
        assertTrue(host.screen(), Regex("""00:0\d/01:00""") in host.screen())

        // A weak reference, so holding it here does not keep the page alive.
        val book = WeakReference(topPage)
        press("back", "down", "right", "ok") // 蚕豆叶下表皮
        pumpUntil("the slice") { topPage is PortfolioViewFragment && images(R.id.specimen_image).size == 1 }
        assertTrue("the picture book is let go", released(book))
    }

    @Test
    fun worksPastTheFirstTenFollowInTheNextRow() {
        signIn("u1003") // eleven days in the data file
        press("down", "up", "right", "right", "right") // the 作品 tab
        pumpUntil("the portfolio") { "优秀作品" in host.screen() }
        repeat(4) { press("down") } // 绘本, 优秀作品's two rows, 作品集: the last row
        // Of the eleven days, ten fill the first row; the eleventh arrives only once focus reaches
        // this row, while the first row's latest day stays on screen.
        pumpUntil("the next page") { "2026-04-01" in host.screen() }
        assertTrue(host.screen(), "作品集 | 2026-04-11" in host.screen())
    }
}
