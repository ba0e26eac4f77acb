/*
 * Gives typed access to the web-view layout: a LinearLayout root, a WebView, a title TextView and
 * a RelativeLayout top bar. Callers get an instance from inflate, which builds the tree and hands
 * it to bind, or they call bind directly on an existing tree. bind checks web_view, web_view_title
 * and web_view_top_bar in that order and throws for the first one not found. A layout lacking any
 * of the three can therefore never yield a binding.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView webView;

    @NonNull
    public final TextView webViewTitle;

    @NonNull
    public final RelativeLayout webViewTopBar;

    private ByvlabOttFragmentWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
            @NonNull TextView webViewTitle, @NonNull RelativeLayout webViewTopBar) {
        this.rootView = rootView;
        this.webView = webView;
        this.webViewTitle = webViewTitle;
        this.webViewTopBar = webViewTopBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching, so the root has no container from
        // which to build its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttFragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root, the view bind
        // expects.
        View root = inflater.inflate(R.layout.byvlab_ott_fragment_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttFragmentWebviewBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.web_view;
            // Only the descendants of rootView are searched, so an id set on the root itself would
            // not count.
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.web_view_title;
            TextView webViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (webViewTitle == null) {
                break missingId;
            }

            id = R.id.web_view_top_bar;
            RelativeLayout webViewTopBar = ViewBindings.findChildViewById(rootView, id);
            if (webViewTopBar == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw a ClassCastException.
            return new ByvlabOttFragmentWebviewBinding((LinearLayout) rootView, webView,
                    webViewTitle, webViewTopBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout without the title throws with the resource name of web_view_title,
        // because web_view was checked first and found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
