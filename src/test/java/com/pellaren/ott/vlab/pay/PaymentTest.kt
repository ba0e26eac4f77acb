/*
 * Follows payment from the home screen. The products page shows each product's price and a QR
 * code, and moving focus creates a new order. Marking that order paid on the server makes the user
 * VIP and starts another order. The flow continues to the order record dialog and the VIP rights
 * page in the web view. A second test binds one product row twice, to check that the discount
 * label follows the product now shown.
 */
package com.pellaren.ott.vlab.pay

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.pellaren.app.commonkt.component.activity.IntentDialogActivity
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.databinding.ByvlabOttViewProductItemBinding
import com.pellaren.ott.vlab.core.foudation.ProductInfo
import com.pellaren.ott.vlab.core.fragment.OnProductFocusedListener
import com.pellaren.ott.vlab.core.fragment.ProductInfoViewHolder
import com.pellaren.ott.vlab.core.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

class PaymentTest : AppTest() {

    /**
     * Text of the current screen as host.screen() gives it; dialog contents follow a "dialog:"
     * marker.
     */
    private fun texts() = host.screen()

    private fun qrCodeShown() =
        (host.topActivity?.findViewById<ImageView>(R.id.qrcode_image)?.drawable?.intrinsicWidth ?: 0) > 0

    @Test
    fun payingTheFocusedProductsQrCodeMakesTheUserVip() {
        signIn()
        press("ok") // 开通VIP, focused on home
        pumpUntil("the products") { "扫描支付：19.9元" in texts() && qrCodeShown() }
        val page = texts()
        listOf("月度会员", "原价30元", "季度会员", "原价88元", "年度会员", "198").forEach { assertTrue(it, it in page) }

        press("down")
        // Two orders in total: one for the first product when the page opens, and one for the
        // quarter when focus moves to it.
        pumpUntil("the quarter's QR code") { "扫描支付：58元" in texts() && server.orderNumbers().size == 2 && qrCodeShown() }
        val order = server.orderNumbers().last()

        // Four seconds of polling while the order is unpaid must leave the user without VIP and
        // must create no new order.
        host.pump(4_000) // at least one poll answered "waiting"
        assertTrue("当前暂未开通会员" in texts())
        assertEquals(2, server.orderNumbers().size)
        assertNotEquals("支付成功", ShadowToast.getTextOfLatestToast())

        assertTrue(server.markOrderPaid(order))
        // The quarter counts as 92 days here, so the expiry shown is today plus 92 × 86,400,000
        // ms, in the app's date format.
        val until = SimpleDateFormat("yyyy年MM月dd日").format(Date(System.currentTimeMillis() + 92 * 86_400_000L))
        // The 20 s limit leaves time for the order poll to notice the payment.
        pumpUntil("VIP", 20_000) { "已开通会员, 有效期至$until" in texts() }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertEquals("a fresh QR code after the paid one", 3, server.orderNumbers().size)

        press("right", "right", "ok") // 订单记录
        pumpUntil("the order list") { "dialog:" in texts() }
        // Both the product name and the order number must appear in the dialog's part of the
        // screen.
        assertTrue(texts().substringAfter("dialog:").let { "季度会员" in it && order in it })

        press("back", "left", "ok") // 权益说明
        pumpUntil("the VIP page") { host.topActivity is IntentDialogActivity }
        val web = (host.topActivity as FragmentActivity).supportFragmentManager.fragments.single() as WebViewFragment
        assertTrue("权益说明" in texts())
        assertEquals(server.baseUrl() + "/pages/vip.html", shadowOf(web.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun aRowBoundAgainShowsTheNewProductsDiscount() {
        val binding = ByvlabOttViewProductItemBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val row = ProductInfoViewHolder(binding, object : OnProductFocusedListener {
            override fun onProductFocused(productInfo: ProductInfo) {}
        })
        val image = URL(server.baseUrl() + "/media/vip-month.png")
        // Bound with 30.0 and 40.0, the row hides the discount text. Bound again with 88.0 and
        // 44.0, it shows it, so the label is not left over from the first bind.
        row.updateProductInfo(ProductInfo("p1", "月度会员", 30.0, 40.0, "", image))
        assertEquals(View.INVISIBLE, binding.discountText.visibility)
        row.updateProductInfo(ProductInfo("p2", "季度会员", 88.0, 44.0, "", image))
        assertEquals(View.VISIBLE, binding.discountText.visibility)
    }
}
