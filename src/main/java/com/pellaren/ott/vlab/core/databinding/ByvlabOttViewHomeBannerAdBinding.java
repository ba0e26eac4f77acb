/*
 * Holds references to the home banner ad layout: a RelativeLayout root with a required ImageView
 * and a required name TextView. inflate builds the tree from the layout resource and passes it to
 * bind. bind checks ad_image and then ad_name, and it constructs the binding only when both exist.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttViewHomeBannerAdBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView adImage;

    @NonNull
    public final TextView adName;

    private ByvlabOttViewHomeBannerAdBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView adImage, @NonNull TextView adName) {
        this.rootView = rootView;
        this.adImage = adImage;
        this.adName = adName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewHomeBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewHomeBannerAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the ad layout's root as the return value, which
        // bind needs.
        View root = inflater.inflate(R.layout.byvlab_ott_view_home_banner_ad, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewHomeBannerAdBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.ad_image;
            ImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage == null) {
                break missingId;
            }

            id = R.id.ad_name;
            // This is reached only after ad_image was found, so a failure here names ad_name.
            TextView adName = ViewBindings.findChildViewById(rootView, id);
            if (adName == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, and any other root type throws.
            return new ByvlabOttViewHomeBannerAdBinding((RelativeLayout) rootView, adImage, adName);
        }
        // If both children are missing, id is still R.id.ad_image, because the first failed check
        // breaks out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
