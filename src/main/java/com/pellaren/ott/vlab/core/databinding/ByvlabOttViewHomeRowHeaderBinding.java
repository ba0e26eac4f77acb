/*
 * Binds a home row header layout, a FrameLayout root around one required header TextView. inflate
 * turns the layout resource into a tree and passes it to bind. bind throws a NullPointerException
 * naming home_row_header_text if that child is absent; otherwise it wraps the root and the text
 * view.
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

public final class ByvlabOttViewHomeRowHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView homeRowHeaderText;

    private ByvlabOttViewHomeRowHeaderBinding(@NonNull FrameLayout rootView,
            @NonNull TextView homeRowHeaderText) {
        this.rootView = rootView;
        this.homeRowHeaderText = homeRowHeaderText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewHomeRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewHomeRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the header's own root comes back. parent supplies
        // only layout params.
        View root = inflater.inflate(R.layout.byvlab_ott_view_home_row_header, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewHomeRowHeaderBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.home_row_header_text;
            // Only the root's descendants are searched, not the root itself.
            TextView homeRowHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (homeRowHeaderText == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws a ClassCastException.
            return new ByvlabOttViewHomeRowHeaderBinding((FrameLayout) rootView, homeRowHeaderText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
