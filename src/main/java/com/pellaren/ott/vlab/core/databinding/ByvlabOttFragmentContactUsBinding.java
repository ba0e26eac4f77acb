/*
 * Wraps the contact-us fragment layout, whose only bound view is its FrameLayout root. With no
 * child lookups, bind succeeds for any FrameLayout. inflate creates the view and passes it to
 * bind.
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

public final class ByvlabOttFragmentContactUsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ByvlabOttFragmentContactUsBinding(@NonNull final FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_fragment_contact_us}.
     */
    @NonNull
    public static ByvlabOttFragmentContactUsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_fragment_contact_us}.
     */
    @NonNull
    public static ByvlabOttFragmentContactUsBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent gives layout params without attaching the view. attachToParent true adds the view
        // here and requires a non-null parent.
        View root = inflater.inflate(R.layout.byvlab_ott_fragment_contact_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttFragmentContactUsBinding bind(@NonNull final View rootView) {
        // A null rootView is rejected here with a NullPointerException naming the parameter,
        // before the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class makes this cast throw a ClassCastException.
        return new ByvlabOttFragmentContactUsBinding((FrameLayout) rootView);
    }
}
