/*
 * Binds the login dialog layout, a FrameLayout root with one ImageView whose id refers to a QR
 * code. Instances come from inflate, which creates the views and calls bind, or from calling bind
 * directly on a view inflated from this layout.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttDialogLoginBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Resolved from the root by its id in bind; no binding is created if it is absent.
     */
    @NonNull
    public final ImageView loginQrcodeImage;

    private ByvlabOttDialogLoginBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final ImageView loginQrcodeImage) {
        this.rootView = rootView;
        this.loginQrcodeImage = loginQrcodeImage;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_login}.
     */
    @NonNull
    public static ByvlabOttDialogLoginBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_login}.
     */
    @NonNull
    public static ByvlabOttDialogLoginBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // The inflater gets parent only for layout params. The view is attached after inflation,
        // and only when attachToParent is true, in which case parent must not be null.
        View root = inflater.inflate(R.layout.byvlab_ott_dialog_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttDialogLoginBinding bind(@NonNull final View rootView) {
        int id;
        missingId: {
            id = R.id.login_qrcode_image;
            ImageView loginQrcodeImage = ViewBindings.findChildViewById(rootView, id);
            if (loginQrcodeImage == null) {
                break missingId;
            }

            // Because of the root cast, bind accepts only a view whose top element is a
            // FrameLayout.
            return new ByvlabOttDialogLoginBinding((FrameLayout) rootView, loginQrcodeImage);
        }
        // Reached only after the single lookup returns null, so id still names login_qrcode_image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
