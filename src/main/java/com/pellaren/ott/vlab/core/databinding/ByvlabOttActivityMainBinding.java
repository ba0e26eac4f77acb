/*
 * Wraps the root FrameLayout of the activity's main layout in a binding object, and that root view
 * also serves as the fragment container. Callers get an instance in one of two ways: from inflate,
 * which builds the views and hands them to bind, or from bind on a view already inflated from this
 * layout.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView: bind casts the single root view and stores it in both fields.
     */
    @NonNull
    public final FrameLayout mainFragmentContainer;

    private ByvlabOttActivityMainBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final FrameLayout mainFragmentContainer) {
        this.rootView = rootView;
        this.mainFragmentContainer = mainFragmentContainer;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_activity_main}.
     */
    @NonNull
    public static ByvlabOttActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_activity_main}.
     */
    @NonNull
    public static ByvlabOttActivityMainBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from
        // parent without adding the view. Attaching is done below, so attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.byvlab_ott_activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttActivityMainBinding bind(@NonNull final View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout mainFragmentContainer = (FrameLayout) rootView;

        return new ByvlabOttActivityMainBinding((FrameLayout) rootView, mainFragmentContainer);
    }
}
