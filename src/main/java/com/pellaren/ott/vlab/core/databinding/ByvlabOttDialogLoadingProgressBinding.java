/*
 * Binds the loading progress dialog layout: a LinearLayout root holding a single ProgressBar.
 * inflate creates the view tree and passes it to bind, which looks up the progress bar by id and
 * builds no binding without it.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttDialogLoadingProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the root by id in bind, so it is never null in a constructed binding.
     */
    @NonNull
    public final ProgressBar loadingProgressBar;

    private ByvlabOttDialogLoadingProgressBinding(
            @NonNull final LinearLayout rootView, @NonNull final ProgressBar loadingProgressBar) {
        this.rootView = rootView;
        this.loadingProgressBar = loadingProgressBar;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_loading_progress}.
     */
    @NonNull
    public static ByvlabOttDialogLoadingProgressBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_loading_progress}.
     */
    @NonNull
    public static ByvlabOttDialogLoadingProgressBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // With attach set to false the inflater does not add the view, and parent, if given, only
        // shapes its layout params. When attachToParent is true the view is added here, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.byvlab_ott_dialog_loading_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttDialogLoadingProgressBinding bind(@NonNull final View rootView) {
        int id;
        // Breaking out of this block skips the return and falls through to the error below, with
        // id still set to the lookup that failed.
        missingId: {
            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            return new ByvlabOttDialogLoadingProgressBinding((LinearLayout) rootView, loadingProgressBar);
        }
        // Resource name of the missing id, used to name the absent view in the
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
