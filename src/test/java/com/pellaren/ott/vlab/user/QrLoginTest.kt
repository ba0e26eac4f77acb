/*
 * Checks QR-code login from the startup screen. Quick login opens a dialog whose QR code is
 * decoded with ZXing and compared with the server's confirm URL for this device. Until that URL is
 * fetched, the dialog keeps polling, and each check sends a 2005 report. Fetching the URL confirms
 * the login, which leads to the home screen with the user saved. Closing the dialog must stop the
 * polling, and with the server stopped no dialog opens and a toast explains why.
 */
package com.pellaren.ott.vlab.user

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pellaren.ott.vlab.AppTest
import com.pellaren.ott.vlab.StartupActivity
import com.pellaren.ott.vlab.core.R
import com.pellaren.ott.vlab.core.activity.MainActivity
import com.pellaren.ott.vlab.core.foudation.AppInstance
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class QrLoginTest : AppTest() {

    private val quickLoginShown get() = host.topActivity?.findViewById<View>(R.id.quick_login_button)?.isShown == true

    private val loginDialogShown get() = host.screen().contains("dialog: 扫码登录")

    /**
     * Counts login-check reports by their a2 value. The tests use "4" for an unconfirmed check and
     * "1" for a successful one.
     */
    private fun checkLoginReports(result: String) = server.analytics().count { it["a1"] == "2005" && it["a2"] == result }

    /** Reads the QR code on the login dialog as the phone's camera would. */
    private fun scanLoginQRCode(): String {
        val image = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.login_qrcode_image)!!
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // getPixels fills the array row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns luminance into black and white; decode throws if it finds no QR
        // code.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    @Test
    fun quickLoginShowsTheQRCodeAndSignsInOnceThePhoneConfirms() {
        host.launch()
        press("ok")
        pumpUntil("quick login") { quickLoginShown }
        press("ok")
        pumpUntil("login dialog") { loginDialogShown }
        val confirmUrl = scanLoginQRCode()
        assertEquals(server.confirmUrl(AppInstance.devId), confirmUrl)

        // Unconfirmed, the dialog stays and asks again.
        pumpUntil("a second login check") { checkLoginReports("4") >= 2 }
        assertTrue(loginDialogShown)

        // Fetching the URL confirms the login, as a phone would after scanning.
        URL(confirmUrl).readText()
        pumpUntil("home") { host.topActivity is MainActivity }
        assertTrue(host.screen(), host.screen().contains("texts: 开通VIP | 体验用户 | 当前暂未开通会员"))
        val home = host.topActivity!!
        // The state text, the VIP button and the avatar must each show in full.
        assertTrue("the VIP state shows whole", shownWhole(home.findViewById(R.id.user_state), home.findViewById(R.id.buy_vip_button), home.findViewById(R.id.user_avatar)))
        // Signing in saves the user to user-info.dat in the app's data dir.
        assertTrue(File(AppInstance.dataDir, "user-info.dat").isFile)
    }

    @Test
    fun closingTheDialogStopsPollingAndAMissingQRCodeShowsAToast() {
        host.launch()
        press("ok")
        pumpUntil("quick login") { quickLoginShown }
        press("ok")
        pumpUntil("login dialog") { loginDialogShown }
        press("back")
        assertFalse(loginDialogShown)
        // Confirming after the dialog has closed must not sign in; zero successful checks later
        // proves the polling stopped.
        URL(server.confirmUrl(AppInstance.devId)).readText()
        host.pump(4000)
        assertTrue(host.topActivity is StartupActivity && quickLoginShown)
        assertEquals(0, checkLoginReports("1"))

        // With the server stopped, the request for a QR code fails, so no dialog opens.
        server.stop()
        press("ok")
        pumpUntil("toast") { ShadowToast.getTextOfLatestToast() == "获取登录二维码失败" }
        assertFalse(loginDialogShown)
        assertTrue(quickLoginShown)
    }
}
