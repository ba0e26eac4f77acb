/*
 * Holds a home topic item layout's views: a RelativeLayout root with a required topic_image
 * ImageView and topic_name TextView. bind checks topic_image before topic_name and builds the
 * binding only when both exist. inflate creates the tree from the layout resource and routes it
 * through bind.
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

public final class ByvlabOttViewHomeTopicItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView topicImage;

    @NonNull
    public final TextView topicName;

    private ByvlabOttViewHomeTopicItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView topicImage, @NonNull TextView topicName) {
        this.rootView = rootView;
        this.topicImage = topicImage;
        this.topicName = topicName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewHomeTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewHomeTopicItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the topic item root. With true, the
        // inflater would return parent instead.
        View root = inflater.inflate(R.layout.byvlab_ott_view_home_topic_item, parent, false);
        if (attachToParent) {
            // attachToParent true needs parent to be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewHomeTopicItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.topic_image;
            ImageView topicImage = ViewBindings.findChildViewById(rootView, id);
            if (topicImage == null) {
                break missingId;
            }

            id = R.id.topic_name;
            TextView topicName = ViewBindings.findChildViewById(rootView, id);
            if (topicName == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, and a different root type throws.
            return new ByvlabOttViewHomeTopicItemBinding((RelativeLayout) rootView, topicImage, topicName);
        }
        // The name comes from the resource table, for example package:id/topic_image, rather than
        // the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
