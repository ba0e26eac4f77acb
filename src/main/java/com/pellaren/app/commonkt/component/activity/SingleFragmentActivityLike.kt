/*
 * Activity-like wrapper whose whole content is one full-size FrameLayout, into which
 * IntentDialogFactory adds a single fragment, given the activity and its intent.
 */
package com.pellaren.app.commonkt.component.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

class SingleFragmentActivityLike(containerActivity: FragmentActivity) : AbstractActivityLike(containerActivity) {
    companion object {
        fun createContentView(context: Context): ViewGroup {
            return FrameLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The generated id makes the frame usable as the fragment container that
                // fragmentContainerId reports.
                id = View.generateViewId()
            }
        }
    }

    private lateinit var rootView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        // rootView must be set before the fragment is added, since fragmentContainerId reads this
        // lateinit field and throws if read before onCreate.
        rootView = createContentView(activity)
        setContentView(rootView)
        IntentDialogFactory.addSingleFragment(activity, intent, fragmentContainerId)
    }

    override val fragmentContainerId: Int
        get() = rootView.id
}
