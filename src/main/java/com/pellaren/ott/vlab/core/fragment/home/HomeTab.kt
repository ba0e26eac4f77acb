/*
 * Home tabs; their declaration order is the page order, and displayName is the page title.
 */
package com.pellaren.ott.vlab.core.fragment.home

enum class HomeTab(val displayName: String) {

    Featured("精选"),
    Observation("观察"),
    Sense("常识"),
    Portfolio("作品");
}
