/*
 * Gives every page one view lifecycle and shared UI helpers. onViewCreated clears isViewPrepared,
 * then doOnViewLaidOut waits for the first layout before setting it and calling onViewPrepared.
 * The loading overlay is added to the activity's content view, not the fragment's, so
 * onDestroyView removes it. The toast and confirm helpers return quietly once the fragment has no
 * context.
 */
package com.pellaren.ott.vlab.core.fragment

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.pellaren.ott.vlab.core.databinding.ByvlabOttDialogLoadingProgressBinding
import com.pellaren.ott.vlab.core.foudation.getErrorMessage
import com.pellaren.ott.vlab.core.widget.ViewFocusManager

/**
 * Base of the app's pages. onViewPrepared runs once the view has first been laid out, so measured
 * sizes can be read there; the views in focusableViewList are registered with ViewFocusManager
 * just before it.
 */
abstract class AbstractBaseFragment : Fragment(), RootUIContainer {

    /**
     * Views that show the focus indicator. Read in onViewPrepared, so it may read the binding.
     */
    protected open val focusableViewList: List<View>
        get() = emptyList()

    var isViewPrepared: Boolean = false
        private set

    private var loadingProgress: ByvlabOttDialogLoadingProgressBinding? = null

    override val pageFragmentManager: FragmentManager
        get() = requireActivity().supportFragmentManager

    override val pageActivity: Activity
        get() = requireActivity()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset because a fragment can create a new view after onDestroyView, and the flag must
        // follow the current view.
        isViewPrepared = false
        doOnViewLaidOut(view) {
            isViewPrepared = true
            onViewPrepared()
        }
    }

    open fun onViewPrepared() {
        // Overrides keep this registration only by calling super.
        focusableViewList.forEach { ViewFocusManager.registerView(it) }
    }

    override fun onDestroyView() {
        // Removed first because the overlay sits in the activity's content and would otherwise
        // stay on screen after the page leaves.
        hideLoadingProgress()
        super.onDestroyView()
    }

    /**
     * The progress is laid over the page's content and takes no focus, so key events still reach
     * the page; see isLoadingShow.
     */
    override fun showLoadingProgress() {
        // A second call while shown adds nothing; with no activity nothing is shown and
        // isLoadingShow stays false.
        if (loadingProgress != null) return
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        loadingProgress = ByvlabOttDialogLoadingProgressBinding.inflate(layoutInflater).also {
            content.addView(
                it.root,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
                )
            )
        }
    }

    override fun hideLoadingProgress() {
        val root = loadingProgress?.root ?: return
        (root.parent as? ViewGroup)?.removeView(root)
        loadingProgress = null
    }

    fun isLoadingShow(): Boolean = loadingProgress != null

    fun showErrorToast(message: String, error: Throwable) {
        showToast("$message: ${error.getErrorMessage("网络错误")}")
    }
}

/**
 * Runs action once after the first layout of rootView, posted so it runs outside the layout pass,
 * and only while rootView is still this fragment's view.
 */
internal fun Fragment.doOnViewLaidOut(rootView: View, action: () -> Unit) {
    rootView.doOnLayout {
        rootView.post {
            // The identity check skips action when the fragment's view was destroyed or replaced
            // between the layout and the posted run.
            if (rootView === view) action()
        }
    }
}

/**
 * Does nothing once the fragment is detached, e.g. when a request answers after the page closed.
 */
fun Fragment.showToast(message: String) {
    val context = context ?: return
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * A yes/no question; callback gets true for yes, false for no or back.
 */
fun Fragment.showConfirmAlert(message: String, callback: (Boolean) -> Unit) {
    // Without a context no dialog is shown and callback is never called, so callers must not wait
    // on it.
    val context = context ?: return
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton("确定") { _, _ -> callback(true) }
        .setNegativeButton("取消") { _, _ -> callback(false) }
        .setOnCancelListener { callback(false) }
        .show()
}
