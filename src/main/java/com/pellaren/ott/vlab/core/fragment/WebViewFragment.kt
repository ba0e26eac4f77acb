/*
 * Shows a URL in an embedded WebView with an optional title bar, reading the title, URL and
 * fullscreen flag from arguments built by createArgument. openWebView and openAdLink are the entry
 * points: both ignore empty URLs and open the fragment through openDialogFragment, the first with
 * a visible title and the second with no title and the top bar hidden. Links whose scheme is not
 * http or https are kept out of the WebView by handleShouldOverrideUrlLoading.
 */
package com.pellaren.ott.vlab.core.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.pellaren.app.commonkt.component.activity.openDialogFragment
import com.pellaren.ott.vlab.core.databinding.ByvlabOttFragmentWebviewBinding
import jupiter.android.kt.widget.gone
import java.util.Locale

/**
 * 将页面在内置WebView中打开时使用
 */
class WebViewFragment : Fragment() {

    private lateinit var binding: ByvlabOttFragmentWebviewBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ByvlabOttFragmentWebviewBinding.inflate(inflater, container, false)
        binding.webViewTitle.text = ""
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = arguments?.getString(WEB_VIEW_TITLE_KEY) ?: ""
        val url = arguments?.getString(WEB_VIEW_URL_KEY)
        // Without a URL there is nothing to load, so the host activity is finished and setup
        // stops.
        if (url == null) {
            requireActivity().finish()
            return
        }

        // Read from the arguments, defaulting to false when the key is missing; a true value hides
        // the top bar.
        val fullscreenMode = arguments?.getBoolean(FULLSCREEN_MODE_KEY, false) ?: title.isEmpty()

        binding.webViewTitle.text = title
        if (fullscreenMode) {
            binding.webViewTopBar.gone()
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleShouldOverrideUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // On Lollipop and newer, the request's URL goes through the same scheme check as
                // the string overload.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleShouldOverrideUrlLoading(request.url.toString())
                } else {
                    super.shouldOverrideUrlLoading(binding.webView, request)
                }
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Moves focus into the web view as each page starts, so key navigation reaches the
                // page content.
                view.requestFocus()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }
        }

        binding.webView.loadUrl(url)
    }

    private fun handleShouldOverrideUrlLoading(url: String): Boolean {
        return runCatching {
            Uri.parse(url).scheme?.lowercase(Locale.ROOT).orEmpty() !in arrayOf("http", "https")
        }.getOrDefault(false)
    }

    companion object {

        const val WEB_VIEW_TITLE_KEY = "web-title"
        const val WEB_VIEW_URL_KEY = "web-url"
        const val FULLSCREEN_MODE_KEY = "fullscreen-mode"

        /**
         * Pairs with onViewCreated, which reads these three keys back.
         */
        fun createArgument(title: String, url: String, fullscreenMode: Boolean): Bundle {
            return Bundle().apply {
                putString(WEB_VIEW_TITLE_KEY, title)
                putString(WEB_VIEW_URL_KEY, url)
                putBoolean(FULLSCREEN_MODE_KEY, fullscreenMode)
            }
        }
    }
}

fun Fragment.openWebView(title: String, url: String) {
    if (url.isEmpty()) return
    openDialogFragment(WebViewFragment::class.java, WebViewFragment.createArgument(title, url, false))
}

fun Fragment.openAdLink(url: String) {
    if (url.isEmpty()) return
    openDialogFragment(WebViewFragment::class.java, WebViewFragment.createArgument("", url, true))
}
