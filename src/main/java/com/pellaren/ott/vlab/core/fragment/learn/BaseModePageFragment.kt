/*
 * Base for learn-mode tab pages: subclasses name their mode, wrap loads in the start and complete
 * markers, and may override the visibility hooks.
 */
package com.pellaren.ott.vlab.core.fragment.learn

import com.pellaren.ott.vlab.core.fragment.AbstractBaseFragment

/**
 * 学习模式下 Tab 页面的父类
 */
abstract class BaseModePageFragment : AbstractBaseFragment() {

    /**
     * Tab 可见
     */
    val isPageVisible: Boolean
        get() = isVisible

    /** 是否正在加载数据 */
    var isLoadingData = false

    /**
     * 标记开始加载数据
     */
    protected fun markLoadDataStart() {
        // Pair each call with markLoadDataComplete, or isLoadingData stays true and the progress
        // stays shown.
        isLoadingData = true
        showLoadingProgress()
    }

    /**
     * 标记结束加载数据
     */
    protected fun markLoadDataComplete() {
        isLoadingData = false
        hideLoadingProgress()
    }

    /**
     * 获取页面所关联的模式
     */
    abstract val mode: LearnMode

    open fun onPageVisible() {}

    open fun onPageInvisible() {}
}
