/*
 * Wraps the focus picker layout, whose root is a FrameLayout and which has no required children.
 * The binding therefore exposes only the root, through getRoot.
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

public final class ByvlabOttViewFocusPickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ByvlabOttViewFocusPickerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewFocusPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewFocusPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the result is the picker's own root. Attaching, if
        // asked for, happens next.
        View root = inflater.inflate(R.layout.byvlab_ott_view_focus_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewFocusPickerBinding bind(@NonNull View rootView) {
        // With no children to look up, this null check is the only validation, and its message is
        // just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a FrameLayout fails this cast.
        return new ByvlabOttViewFocusPickerBinding((FrameLayout) rootView);
    }
}
