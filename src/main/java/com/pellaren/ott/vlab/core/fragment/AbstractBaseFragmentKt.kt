@file:JvmName("AbstractBaseFragmentKt")

package com.pellaren.ott.vlab.core.fragment

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment

/**
 * Runs action once after the first layout of rootView, posted so it runs outside the layout pass,
 * and only while rootView is still this fragment's view.
 */
internal fun Fragment.doOnViewLaidOut(rootView: View, action: () -> Unit) {
    rootView.doOnLayout {
        rootView.post {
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
    val context = context ?: return
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton("确定") { _, _ -> callback(true) }
        .setNegativeButton("取消") { _, _ -> callback(false) }
        .setOnCancelListener { callback(false) }
        .show()
}
