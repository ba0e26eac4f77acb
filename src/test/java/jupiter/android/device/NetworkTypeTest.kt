/*
 * Checks NetworkType.getNetworkType against Robolectric's shadowed ConnectivityManager and
 * TelephonyManager. The active network's transport decides first, and only a mobile transport with
 * READ_PHONE_STATE granted looks at the radio type. connect installs a connected NetworkInfo of
 * one transport type. radio then sets the telephony type and returns the result, so one connect
 * holds across several radio calls.
 */
package jupiter.android.device

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo

/** The connection kind behind the analytics reports' a11 parameter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkTypeTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // This is granted before each test; a test that needs it absent denies it itself.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
    }

    private fun connect(type: Int) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun radio(networkType: Int): NetworkType {
        val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(tm).setNetworkType(networkType)
        return NetworkType.getNetworkType(app)
    }

    @Test
    fun transportDecidesBeforeTheRadio() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals(NetworkType.NET_DISCONNECT, NetworkType.getNetworkType(app))

        connect(ConnectivityManager.TYPE_WIFI)
        assertEquals(NetworkType.NET_WIFI, NetworkType.getNetworkType(app))

        connect(ConnectivityManager.TYPE_ETHERNET)
        // A connected transport that is neither Wi-Fi nor mobile reads as unknown, not as
        // disconnected.
        assertEquals(NetworkType.NET_UNKOWN, NetworkType.getNetworkType(app))

        // Without ACCESS_NETWORK_STATE the same Ethernet connection reads as disconnected, which
        // is why this check comes last.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        assertEquals(NetworkType.NET_DISCONNECT, NetworkType.getNetworkType(app))
    }

    @Test
    fun mobileWithoutPhoneStatePermissionIsOther() {
        connect(ConnectivityManager.TYPE_MOBILE)
        // Even LTE gives unknown here, because setUp grants only the network-state permission, not
        // READ_PHONE_STATE.
        assertEquals(NetworkType.NET_UNKOWN, radio(TelephonyManager.NETWORK_TYPE_LTE))
    }

    @Test
    fun mobileRadioMapsToItsGeneration() {
        connect(ConnectivityManager.TYPE_MOBILE)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        assertEquals(NetworkType.NET_2G, radio(TelephonyManager.NETWORK_TYPE_EDGE))
        assertEquals(NetworkType.NET_3G, radio(TelephonyManager.NETWORK_TYPE_UMTS))
        assertEquals(NetworkType.NET_4G, radio(TelephonyManager.NETWORK_TYPE_LTE))
        // A raw 19, passed without a named constant, is expected to give 4G as well. IWLAN also
        // counts as 4G, and GSM has its own value apart from 2G.
        assertEquals(NetworkType.NET_4G, radio(19))
        assertEquals(NetworkType.NET_4G, radio(TelephonyManager.NETWORK_TYPE_IWLAN))
        assertEquals(NetworkType.NET_GSM, radio(TelephonyManager.NETWORK_TYPE_GSM))
        assertEquals(NetworkType.NET_5G, radio(TelephonyManager.NETWORK_TYPE_NR))
        assertEquals(NetworkType.NET_UNKOWN, radio(TelephonyManager.NETWORK_TYPE_UNKNOWN))
    }
}
