/*
 * Base fragment that shows and hides child dialog fragments in the activity's fragment container
 * through its fragment manager. The container id comes from the hosting
 * AbstractComponentActivity's activityLike when that is an AbstractActivityLike. Showing
 * re-attaches a detached fragment, skips an added one and otherwise adds it. Hiding detaches an
 * added fragment and, if asked, also removes it in the same transaction.
 */
package com.pellaren.app.commonkt.component.fragment

import androidx.fragment.app.Fragment

import com.pellaren.app.commonkt.component.activity.AbstractActivityLike
import com.pellaren.app.commonkt.component.activity.AbstractComponentActivity

abstract class AbstractDialogContainerFragment : Fragment() {

    protected open fun getDialogFragmentContainerId(): Int? {
        val activityLike =
            (activity as? AbstractComponentActivity)?.activityLike
                    as? AbstractActivityLike
        return activityLike?.fragmentContainerId
    }

    /**
     * 显示一个自定义的弹窗
     */
    fun showDialogFragment(fragment: Fragment) {
        val manager = fragmentManager ?: return
        if (fragment.isDetached) {
            manager.beginTransaction()
                .attach(fragment)
                .commit()
        } else if (fragment.isAdded) {
            // ignore
        } else {
            getDialogFragmentContainerId()?.let {
                manager.beginTransaction()
                    .add(it, fragment)
                    .commit()
            }
        }
    }

    /**
     * 隐藏左正在显示的指定弹窗
     */
    fun hideDialogFragment(fragment: Fragment) {
        // Detaches only, so a later showDialogFragment can re-attach the same instance.
        hideDialogFragment(fragment, false)
    }

    fun hideDialogFragment(fragment: Fragment, remove: Boolean) {
        if (fragment.isDetached) {
            // ignore
        } else if (fragment.isAdded) {
            fragmentManager?.let {
                it.beginTransaction()
                    .detach(fragment)
                    .apply {
                        if (remove) {
                            remove(fragment)
                        }
                    }
                    .commit()
            }
        } else {
            // ignore
        }
    }
}
