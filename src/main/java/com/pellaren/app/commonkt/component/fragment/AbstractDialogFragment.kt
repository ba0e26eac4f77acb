/*
 * Base dialog fragment whose quit asks its container to detach and remove it; the container is
 * held weakly, so quit does nothing once it is collected.
 */
package com.pellaren.app.commonkt.component.fragment

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

abstract class AbstractDialogFragment(parentFragment: AbstractDialogContainerFragment) : Fragment() {

    private val parentFragmentRef = WeakReference(parentFragment)

    /**
     * 退出弹窗，并从父页面中移除
     */
    fun quit() {
        parentFragmentRef.get()?.hideDialogFragment(this, true)
    }
}
