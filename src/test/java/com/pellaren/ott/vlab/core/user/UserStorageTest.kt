/*
 * Checks that a User saved from a login reply is written to user-info.dat without its refresh
 * token in readable form. It must then read back with the same tokens, profile and VIP expiry. It
 * also checks that UserCenter.checkLoginState drops a stored user whose refresh token runs out
 * soon, deleting the file without sending any request. AppInstance is initialized before each
 * test, since userFile's directory comes from it.
 */
package com.pellaren.ott.vlab.core.user

import android.app.Application
import com.pellaren.ott.vlab.core.LoopbackServer
import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.waitOnMain
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserStorageTest {

    private val userFile get() = File(AppInstance.dataDir, "user-info.dat")

    @Before
    fun initialize() {
        AppInstance.initialize(RuntimeEnvironment.getApplication(), "1001")
    }

    /**
     * A user as /checkLogin answers it, with a refresh token valid for refreshExp seconds.
     */
    private fun signedInUser(refreshExp: Int): User {
        val info = JSONObject().put("userId", "u-1").put("nickname", "Ann")
            .put("avatar", "https://media.example/ann.png").put("vipFlag", 1)
            .put("vipExp", System.currentTimeMillis() / 1000 + 86400)
        return User(
            JSONObject().put("accessToken", "access-0123456789").put("accessExp", 7200)
                .put("refreshToken", "refresh-0123456789").put("refreshExp", refreshExp)
                .put("userInfo", info)
        ).also {
            it.save()
            // Waits for the file, since the write may complete after save returns.
            waitOnMain { userFile.isFile }
        }
    }

    @Test
    fun savedUserReadsBackWithItsTokensAndInfo() {
        val user = signedInUser(30 * 86400)
        // ISO-8859-1 maps each byte to exactly one char, so the token would be found if it were
        // stored as plain text.
        assertFalse(String(userFile.readBytes(), Charsets.ISO_8859_1).contains("refresh-0123456789"))

        var read: User? = null
        User.readLocalUser { read = it }
        waitOnMain { read != null }
        val back = read!!
        assertEquals("refresh-0123456789", back.validRefreshToken)
        assertEquals(user.userInfo.uid, back.userInfo.uid)
        assertEquals(user.userInfo.nickname, back.userInfo.nickname)
        assertEquals(user.userInfo.avatar.toString(), back.userInfo.avatar.toString())
        assertEquals(user.vipExpireDate, back.vipExpireDate)
        assertTrue(back.isVip)
        var accessToken: String? = null
        back.getAccessTokenForRequest<Unit>({ throw AssertionError(it) }) { accessToken = it }
        waitOnMain { accessToken != null }
        assertEquals("access-0123456789", accessToken)
    }

    @Test
    fun checkLoginStateClearsAUserWhoseRefreshTokenExpiresSoon() {
        LoopbackServer().use { server ->
            signedInUser(600)
            var checked = false
            var user: User? = null
            UserCenter.checkLoginState { user = it; checked = true }
            waitOnMain { checked }
            assertNull(user)
            assertNull(UserCenter.currentUser)
            assertFalse(userFile.exists())
            // No request reached the server: the user is cleared locally without any attempt to
            // refresh.
            assertTrue(server.requests.isEmpty())
        }
    }
}
