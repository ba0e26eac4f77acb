/*
 * A contract for the top-level host, which gives fragments the page's Activity and FragmentManager
 * and lets them toggle a shared loading indicator.
 */
package com.pellaren.ott.vlab.core.fragment

import android.app.Activity
import androidx.fragment.app.FragmentManager

/**
 * 根 UI 容器，提供顶层的 Activity 与 FragmentManager，以及加载进度条的显示和隐藏
 */
interface RootUIContainer {

    val pageFragmentManager: FragmentManager

    val pageActivity: Activity

    fun showLoadingProgress()

    fun hideLoadingProgress()
}
