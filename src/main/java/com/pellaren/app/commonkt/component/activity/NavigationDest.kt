/*
 * Contract for one screen in a stacked navigation: it adds itself to a host, reacts to becoming
 * visible or hidden and to menu clicks, and supplies its bar title.
 */
package com.pellaren.app.commonkt.component.activity

interface NavigationDest {

    /**
     * 里面可调用 [NavigationHost.navigateForward] 向前导航
     */
    fun addToContainer(host: NavigationHost)

    val navigationHost: NavigationHost?

    /**
     * 如果已经时最后一层，返回 false，由外部自行处理（例如：结束 Activity）
     */
    fun onNavigationBack(): Boolean = false

    /**
     * 将要显示
     */
    fun onNavigationVisible() {}

    /**
     * 将要隐藏
     */
    fun onNavigationInvisible() {}

    /**
     * 导航栏上的标题
     */
    val title: String

    /**
     * 点击菜单项
     */
    fun onMenuItemClick(menuItem: TopNavigationBar.MenuItem) {}
}
