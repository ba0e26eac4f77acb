/*
 * Binds one grouped-specimen item layout: a RelativeLayout root with a required icon ImageView, a
 * name TextView and a VIP icon ImageView, exposed as final fields. Both inflate overloads create a
 * new tree, while bind wraps a tree that already exists. bind looks up specimen_icon,
 * specimen_name and vip_icon in that order. It throws a NullPointerException naming the first one
 * that is missing.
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

public final class ByvlabOttViewHomeGroupedSpecimenItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView specimenIcon;

    @NonNull
    public final TextView specimenName;

    @NonNull
    public final ImageView vipIcon;

    private ByvlabOttViewHomeGroupedSpecimenItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView specimenIcon, @NonNull TextView specimenName,
            @NonNull ImageView vipIcon) {
        this.rootView = rootView;
        this.specimenIcon = specimenIcon;
        this.specimenName = specimenName;
        this.vipIcon = vipIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewHomeGroupedSpecimenItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewHomeGroupedSpecimenItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the method gets back the item root, not parent. parent still
        // lets the root's XML layout attributes become layout params.
        View root = inflater.inflate(R.layout.byvlab_ott_view_home_grouped_specimen_item, parent,
                false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewHomeGroupedSpecimenItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.specimen_icon;
            ImageView specimenIcon = ViewBindings.findChildViewById(rootView, id);
            if (specimenIcon == null) {
                break missingId;
            }

            id = R.id.specimen_name;
            TextView specimenName = ViewBindings.findChildViewById(rootView, id);
            if (specimenName == null) {
                break missingId;
            }

            id = R.id.vip_icon;
            // vip_icon is required like the other two. Leaving it out of the layout makes bind
            // throw, even though specimen_icon and specimen_name were found.
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            // The cast assumes a RelativeLayout root and throws a ClassCastException for any other
            // type.
            return new ByvlabOttViewHomeGroupedSpecimenItemBinding((RelativeLayout) rootView, specimenIcon, specimenName, vipIcon);
        }
        // id names the first missing child. For example, it is specimen_name when only the icon
        // was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
