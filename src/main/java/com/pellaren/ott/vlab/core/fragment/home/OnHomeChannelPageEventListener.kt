package com.pellaren.ott.vlab.core.fragment.home

/**
 * Lets the host answer, as a Boolean, whether an upward focus move is intercepted.
 */
interface OnHomeChannelPageEventListener {

    fun onInterceptNextFocusUp(): Boolean
}
