/*
 * Extension checks that match a KeyEvent to Enter or D-pad centre, a D-pad direction or Back, true
 * only on ACTION_DOWN, so a key release never matches.
 */
package com.pellaren.ott.vlab.core.foudation

import android.view.KeyEvent

fun KeyEvent.isKeyDown(): Boolean = action == KeyEvent.ACTION_DOWN

/**
 * Enter and D-pad centre count as one confirm key, so keyboard and remote presses share this
 * check.
 */
fun KeyEvent.isDPadCenter(): Boolean {
    return isKeyDown() && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
}

fun KeyEvent.isDpadKeyLeft(): Boolean = isKeyDown() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT

fun KeyEvent.isDpadKeyRight(): Boolean = isKeyDown() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT

fun KeyEvent.isDpadKeyDown(): Boolean = isKeyDown() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN

fun KeyEvent.isDpadKeyUp(): Boolean = isKeyDown() && keyCode == KeyEvent.KEYCODE_DPAD_UP

fun KeyEvent.isDpadKeyBack(): Boolean = action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
