/*
 * Binds the quit confirmation dialog layout: a FrameLayout root and two TextViews whose ids mark
 * them as cancel and yes buttons. inflate produces the tree and calls bind, which must find both
 * buttons before a binding is built.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttDialogQuitConfirmBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Both button fields are TextViews. bind sets each from a lookup under the root and never
     * leaves one null.
     */
    @NonNull
    public final TextView quitConfirmCancelButton;

    @NonNull
    public final TextView quitConfirmYesButton;

    private ByvlabOttDialogQuitConfirmBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final TextView quitConfirmCancelButton,
            @NonNull final TextView quitConfirmYesButton) {
        this.rootView = rootView;
        this.quitConfirmCancelButton = quitConfirmCancelButton;
        this.quitConfirmYesButton = quitConfirmYesButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_quit_confirm}.
     */
    @NonNull
    public static ByvlabOttDialogQuitConfirmBinding inflate(
            @NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_quit_confirm}.
     */
    @NonNull
    public static ByvlabOttDialogQuitConfirmBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent is used only for layout params during inflation. attachToParent true adds the
        // view afterwards and needs parent to be non-null.
        View root = inflater.inflate(R.layout.byvlab_ott_dialog_quit_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttDialogQuitConfirmBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            // Cancel is looked up before yes, so if both are absent the error names the cancel
            // button's id.
            id = R.id.quit_confirm_cancel_button;
            TextView quitConfirmCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (quitConfirmCancelButton == null) {
                break missingId;
            }

            id = R.id.quit_confirm_yes_button;
            TextView quitConfirmYesButton = ViewBindings.findChildViewById(rootView, id);
            if (quitConfirmYesButton == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a FrameLayout fails the
            // cast with a ClassCastException.
            return new ByvlabOttDialogQuitConfirmBinding((FrameLayout) rootView, quitConfirmCancelButton, quitConfirmYesButton);
        }
        // Maps the failing numeric id back to its resource name so the thrown message identifies
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
