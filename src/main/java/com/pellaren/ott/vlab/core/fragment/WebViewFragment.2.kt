package com.pellaren.ott.vlab.core.fragment

import androidx.fragment.app.Fragment
import com.pellaren.app.commonkt.component.activity.openDialogFragment

/**
 * An empty URL opens nothing. Ad links pass an empty title and true instead.
 */
fun Fragment.openWebView(title: String, url: String) {
    if (url.isEmpty()) return
    openDialogFragment(WebViewFragment::class.java, WebViewFragment.createArgument(title, url, false))
}

fun Fragment.openAdLink(url: String) {
    if (url.isEmpty()) return
    openDialogFragment(WebViewFragment::class.java, WebViewFragment.createArgument("", url, true))
}
