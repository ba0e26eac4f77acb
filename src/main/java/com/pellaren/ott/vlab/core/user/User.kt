/*
 * Keeps a signed-in user's tokens, profile and VIP status, and stores them together as one
 * encrypted JSON file in the app data directory. A User is built from a server response (the
 * secondary constructor) or from that file (readLocalUser). getAccessToken hands back the cached
 * access token while it is still valid, and otherwise refreshes it with the refresh token. The
 * request helpers at the end of the file turn that into a uid plus token, or a failure. Each
 * change to the state calls save, so the file keeps up with memory.
 */
package com.pellaren.ott.vlab.core.user

import com.pellaren.ott.vlab.core.foudation.AppInstance
import com.pellaren.ott.vlab.core.foudation.BaseData
import com.pellaren.ott.vlab.core.foudation.LogUtils
import com.pellaren.ott.vlab.core.foudation.ReportUtils
import com.pellaren.ott.vlab.core.foudation.mainDispatcher
import com.pellaren.ott.vlab.core.foudation.readEncryptedContentAsync
import com.pellaren.ott.vlab.core.foudation.writeEncryptedContentAsync
import jupiter.android.kt.callbackWithResultFail
import jupiter.android.kt.callbackWithResultSuccess
import jupiter.jvm.io.FileUtils
import org.json.JSONObject
import java.io.File

class User(
    token: UserToken,
    private val refreshToken: UserToken,
    info: UserInfo,
    private var vipStatus: VipStatus
) : BaseData() {

    private var accessToken: UserToken = token

    var userInfo: UserInfo = info
        private set

    /**
     * The server layout uses different keys from the local file ("accessToken" here,
     * "access-token" there). Both UserInfo and VipStatus are read from the same "userInfo" object.
     */
    constructor(jsonObject: JSONObject) : this(
        UserToken.fromDataJSON(jsonObject, "accessToken", "accessExp"),
        UserToken.fromDataJSON(jsonObject, "refreshToken", "refreshExp"),
        UserInfo(jsonObject.getJSONObject("userInfo")),
        VipStatus(jsonObject.getJSONObject("userInfo"))
    )

    /**
     * Checked with a margin of 0, so it is null only once the refresh token is already expired.
     */
    val validRefreshToken: String?
        get() = if (refreshToken.isExpired(0)) null else refreshToken.tokenValue

    /**
     * With forStartup set, a margin of 1800 is passed, so a refresh token close to expiry already
     * counts as expired at startup.
     */
    fun isExpired(forStartup: Boolean) = refreshToken.isExpired(if (forStartup) 1800 else 0)

    val isVip: Boolean get() = vipStatus.isVip

    val vipExpireDate get() = vipStatus.expireDateTime

    fun update(refreshUserInfoData: RefreshUserInfoData) {
        userInfo = refreshUserInfoData.userInfo
        vipStatus = refreshUserInfoData.vipStatus
        save()
    }

    private fun getAccessToken(callback: (Result<String>) -> Unit) {
        if (!accessToken.isExpired(0)) {
            mainDispatcher.callbackWithResultSuccess(accessToken.tokenValue, callback)
            return
        }
        // The refresh request is reported first. On success, the new token replaces accessToken
        // and is saved before the callback runs. The callback then gets either the new token
        // string or the request's failure.
        RefreshTokenData.request(this) { requestResult ->
            ReportUtils.API.accessToken(requestResult.exceptionOrNull())
            requestResult.mapCatching { UserToken(it) }
                .onSuccess {
                    accessToken = it
                    save()
                }
            callback(requestResult.mapCatching { it.tokenValue })
        }
    }

    fun <TData> getAccessTokenForRequest(
        fail: (Result<TData>) -> Unit,
        action: (String) -> Unit
    ) {
        getAccessToken { tokenResult ->
            tokenResult.onSuccess { action(it) }
            // Exactly one of action or fail runs for each token result.
            tokenResult.exceptionOrNull()?.let { fail(Result.failure(it)) }
        }
    }

    internal fun save() {
        val json = JSONObject()
        json.put("access-token", accessToken.localJSON)
        json.put("refresh-token", refreshToken.localJSON)
        json.put("user-info", userInfo.localJSON)
        json.put("vip-status", vipStatus.localJSON)
        val data = json.toString()
        // the content holds the tokens, so it is not logged
        LogUtils.app.verbose("save user info")
        // The write is asynchronous, so save returns before the file exists on disk.
        userInfoFile.writeEncryptedContentAsync(data.toByteArray())
    }

    companion object {

        private val userInfoFile get() = File(AppInstance.dataDir, "user-info.dat")

        fun clearLocalUser() {
            LogUtils.app.info("remove local user info")
            FileUtils.deleteFile(userInfoFile)
        }

        /**
         * A missing file gives null at once, without a dispatcher hop. A read, decode or JSON
         * error also gives null, through getOrNull, delivered on mainDispatcher.
         */
        internal fun readLocalUser(callback: (User?) -> Unit) {
            if (!FileUtils.normalFileExists(userInfoFile)) {
                callback(null)
                return
            }
            userInfoFile.readEncryptedContentAsync(mainDispatcher) { contentResult ->
                contentResult
                    .map { String(it) }
                    .mapCatching {
                        LogUtils.app.verbose("read local user info")
                        val json = JSONObject(it)
                        User(
                            UserToken.fromLocalJSON(json.getJSONObject("access-token")),
                            UserToken.fromLocalJSON(json.getJSONObject("refresh-token")),
                            UserInfo(json.getJSONObject("user-info")),
                            VipStatus(json.getJSONObject("vip-status"))
                        )
                    }
                    .getOrNull()
                    .let(callback)
            }
        }
    }
}

/**
 * 获取发起请求所需的 uid/accessToken
 */
fun <TData> User?.optForRequest(fail: (Result<TData>) -> Unit, action: (uid: String, accessToken: String) -> Unit) {
    // With no user, action runs at once with an empty uid and token, so the request goes ahead
    // anonymously and fail is never called.
    if (this == null) {
        action("", "")

        return
    }

    // fail is called only when getting the access token fails.
    getAccessTokenForRequest(fail) { accessToken ->
        action(userInfo.uid, accessToken)
    }
}

/**
 * 获取发起请求所需的 uid/accessToken，没有用户信息获取失败。
 */
fun <TData> User?.requireForRequest(fail: (Result<TData>) -> Unit, action: (uid: String, accessToken: String) -> Unit) {
    if (this == null) {
        // Without a user the failure is delivered through mainDispatcher and action never runs.
        mainDispatcher.callbackWithResultFail(Exception("未登录"), fail)

        return
    }

    // From here on the behaviour is the same as optForRequest. Only the no-user case differs.
    getAccessTokenForRequest(fail) { accessToken ->
        action(userInfo.uid, accessToken)
    }
}
