package com.pellaren.ott.vlab.core.user

import com.pellaren.ott.vlab.core.foudation.mainDispatcher

import jupiter.android.kt.callbackWithResultFail

/**
 * 获取发起请求所需的 uid/accessToken
 */
fun <TData> User?.optForRequest(fail: (Result<TData>) -> Unit, acton: (uid: String, accessToken: String) -> Unit) {
    // Without a user the action still runs, with an empty uid and token. requireForRequest fails
    // instead.
    if (this == null) {
        acton("", "")

        return
    }

    getAccessTokenForRequest(fail) { accessToken ->
        acton(userInfo.uid, accessToken)
    }
}

/**
 * 获取发起请求所需的 uid/accessToken，没有用户信息获取失败。
 */
fun <TData> User?.requireForRequest(fail: (Result<TData>) -> Unit, acton: (uid: String, accessToken: String) -> Unit) {
    if (this == null) {
        // Without a user the failure is delivered through mainDispatcher and acton never runs.
        mainDispatcher.callbackWithResultFail(Exception("未登录"), fail)

        return
    }

    getAccessTokenForRequest(fail) { accessToken ->
        acton(userInfo.uid, accessToken)
    }
}
