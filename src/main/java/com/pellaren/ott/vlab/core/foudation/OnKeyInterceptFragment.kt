/*
 * Lets an implementer receive key events; the Boolean result tells the caller whether the event
 * was handled.
 */
package com.pellaren.ott.vlab.core.foudation

import android.view.KeyEvent

interface OnKeyInterceptFragment {

    fun dispatchKeyEvent(event: KeyEvent): Boolean
}
