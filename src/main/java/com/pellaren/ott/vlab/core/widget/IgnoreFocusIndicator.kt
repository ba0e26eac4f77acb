package com.pellaren.ott.vlab.core.widget

/**
 * 忽略焦点显示的标识
 */
interface IgnoreFocusIndicator
