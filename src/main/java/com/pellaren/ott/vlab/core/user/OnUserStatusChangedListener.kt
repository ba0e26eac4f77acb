/*
 * User login, info-update and logout hooks, each defaulting to a no-op.
 */
package com.pellaren.ott.vlab.core.user

interface OnUserStatusChangedListener {

    fun onUserLogin(user: User) {}

    fun onUserInfoUpdated(user: User) {}

    fun onUserLogout() {}
}
