/*
 * Holds the signed-in User in an atomic reference and runs login, QR-code login, refresh and
 * logout through the request client. Every change to the user goes through setCurrentUser, which
 * notifies listeners on the main thread only when the reference changes. clearUser also wipes the
 * locally stored user. At startup checkLoginState reads the stored user and drops it if it is
 * missing or expired. Otherwise it refreshes the user from the server before publishing it.
 * Results reach callers through callbacks, and some of them are posted to the main thread
 * explicitly.
 */
package com.pellaren.ott.vlab.core.user

import android.content.Context
import android.graphics.Bitmap

import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.DataRequest
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.RequestClient
import com.pellaren.ott.vlab.core.foudation.mainDispatcher
import com.pellaren.ott.vlab.core.foudation.putCommonParameters
import com.pellaren.ott.vlab.core.foudation.putUserParameter

import java.util.concurrent.atomic.AtomicReference

import jupiter.android.kt.AbstractNotifiable
import jupiter.android.kt.callbackWithResultSuccess
import jupiter.android.kt.postToMain

object UserCenter : AbstractNotifiable<OnUserStatusChangedListener>() {

    private val userRef = AtomicReference<User?>(null)

    val currentUser: User? get() = userRef.get()

    /**
     * Compares by reference, so setting the same instance again, or null twice, sends no
     * notification. A different instance always fires onUserLogin, even if its contents match.
     */
    internal fun setCurrentUser(user: User?) {
        val oldUser = userRef.get()
        userRef.set(user)

        if (oldUser !== user) {
            notifyOnMain {
                if (user == null) {
                    onUserLogout()
                } else {
                    onUserLogin(user)
                }
            }
        }
    }

    /**
     * 检测用户登录状态
     *
     * @param callback 回调，返回是否登录成功
     */
    fun checkLoginState(callback: (User?) -> Unit) {
        LogUtils.app.info("start check login state")

        User.readLocalUser { localUser ->
            if (localUser == null) {
                clearUser()
                callback(null)

                return@readLocalUser
            }

            if (localUser.isExpired(true)) {
                // 本地登录态过期
                LogUtils.app.info("local user expired")

                clearUser()
                callback(null)

                return@readLocalUser
            }

            // 刷新用户信息
            refreshUserInfo(localUser, timeout = 10_000) { user ->
                setCurrentUser(user)
                callback(user)
            }
        }
    }

    fun requestLoginQRCodeImage(context: Context, callback: (Result<Bitmap>) -> Unit) {
        LoginQRCode.request(context, callback)
    }

    /**
     * 检测二维码登录状态
     *
     * @param callback 回调，返回登录用户，登录失败返回 null
     */
    fun checkQRCodeLogin(callback: (User?) -> Unit) {
        val dataRequest = DataRequest("/checkLogin", User::class.java)
        dataRequest.parameter.apply {
            put("cid", AppInstance.channelId)
            put("devId", AppInstance.devId)
            put("ver", AppInstance.appVersion)
        }
        RequestClient.request(dataRequest) { r ->
            ReportUtils.API.checkLogin(r.exceptionOrNull())

            // On success the returned user is saved locally and published before the callback
            // runs. On failure the callback gets null and the current user is left as it was.
            if (r.isSuccess) {
                val user = r.getOrThrow()
                user.save()
                setCurrentUser(user)
            }

            callback(r.getOrNull())
        }
    }

    /**
     * 刷新当前用户信息
     *
     * @param callback 刷新回调，返回当前用户，失败时返回 null
     */
    fun refreshCurrentUser(callback: (User?) -> Unit) {
        val user = userRef.get()
        // With no current user there is nothing to refresh, so the callback is still posted to the
        // main thread and reports null.
        if (user == null) {
            postToMain { callback(null) }

            return
        }

        refreshUserInfo(user, timeout = -1, callback)
    }

    /**
     * Updates the given user in place from the response instead of replacing it, so the same
     * instance stays current and listeners receive it through onUserInfoUpdated.
     */
    internal fun refreshUserInfo(user: User, timeout: Int, callback: (User?) -> Unit) {
        RefreshUserInfoData.request(user, timeout) { r ->
            ReportUtils.API.ustate(r.exceptionOrNull())

            if (r.isSuccess) {
                user.update(r.getOrThrow())
                notifyOnMain {
                    onUserInfoUpdated(user)
                }
            }

            // Any failure clears both the stored user and the current user, so a refresh error
            // also signs the user out before the callback gets null.
            if (r.exceptionOrNull() != null) {
                clearUser()
            }

            callback(if (r.isSuccess) user else null)
        }
    }

    /**
     * 清除 userRef 和本地保存的用户信息
     */
    internal fun clearUser() {
        LogUtils.app.info("clear user")

        User.clearLocalUser()
        setCurrentUser(null)
    }

    /**
     * Local data is cleared whatever the server answers, and the caller's callback then runs on
     * the main thread.
     */
    fun logout(callback: () -> Unit) {
        doLogout { r ->
            // API 退出登录无论成功与否，都清除用户信息
            ReportUtils.API.logout(r.exceptionOrNull())
            clearUser()

            mainDispatcher.post {
                callback()
            }
        }
    }

    /**
     * 退出登录。
     */
    private fun doLogout(callback: (Result<BaseData>) -> Unit) {
        val user = userRef.get()
        // Without a current user no request is sent and success is reported on the main
        // dispatcher, so logout still goes on to clear local data.
        if (user == null) {
            mainDispatcher.callbackWithResultSuccess(BaseData(), callback)

            return
        }

        // The logout request carries the uid and access token passed to this lambda, along with
        // the common parameters.
        user.requireForRequest(callback) { uid, accessToken ->
            val dataRequest = DataRequest("/logout", BaseData::class.java)
            dataRequest.parameter.apply {
                putCommonParameters()
                putUserParameter(uid, accessToken)
            }
            RequestClient.request(dataRequest, callback)
        }
    }

}
