/*
 * Top bar contract: title, back state, menu items added per destination, and notices of top or
 * removed destinations.
 */
package com.pellaren.app.commonkt.component.activity

interface TopNavigationBar {

    abstract class MenuItem(val id: Int) {
        /**
         * Equality and hash use only the id, so items of different subclasses sharing an id count
         * as equal.
         */
        override fun hashCode(): Int {
            return id
        }

        override fun equals(other: Any?): Boolean {
            return other === this || other is MenuItem && id == other.id
        }
    }

    var title: String

    val backable: Boolean

    fun addMenuItem(dest: NavigationDest, menuItem: MenuItem)

    fun onTopNavigationHostChanged(dest: NavigationDest)

    fun removeHost(dest: NavigationDest)
}
