/*
 * Wraps the zoom-out layout, a RelativeLayout root with one required ImageView, in an object that
 * exposes the image as a final field. inflate builds the tree from the layout resource and passes
 * it to bind. bind throws a NullPointerException naming specimen_image when that child is absent.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentWatchZoomOutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView specimenImage;

    private ByvlabOttFragmentWatchZoomOutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView specimenImage) {
        this.rootView = rootView;
        this.specimenImage = specimenImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttFragmentWatchZoomOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttFragmentWatchZoomOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps this call returning the layout root itself. If the inflater did the
        // attaching, it would return parent, and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.byvlab_ott_fragment_watch_zoom_out, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttFragmentWatchZoomOutBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.specimen_image;
            ImageView specimenImage = ViewBindings.findChildViewById(rootView, id);
            if (specimenImage == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws.
            return new ByvlabOttFragmentWatchZoomOutBinding((RelativeLayout) rootView, specimenImage);
        }
        // Only the break above leads here, so id is R.id.specimen_image. getResourceName turns it
        // into a readable package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
