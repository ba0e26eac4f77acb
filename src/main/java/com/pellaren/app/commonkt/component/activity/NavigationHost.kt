/*
 * Stack of destinations: navigateForward pushes and shows one, navigateBack pops the top, and
 * onTopDestChanged does nothing unless overridden.
 */
package com.pellaren.app.commonkt.component.activity

/**
 * 栈化导航。
 */
interface NavigationHost {

    val topDest: NavigationDest?

    val topBar: TopNavigationBar?

    val backable: Boolean

    /**
     * 添加到导航栈，并显示这个目的地
     */
    fun navigateForward(dest: NavigationDest, tag: String?)

    /**
     * 移除顶层目的地
     */
    fun navigateBack()

    /**
     * 新的目的地
     */
    fun onTopDestChanged(dest: NavigationDest) {}
}
