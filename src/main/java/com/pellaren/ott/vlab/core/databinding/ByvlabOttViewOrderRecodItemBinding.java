/*
 * Wraps an order record item layout: a LinearLayout root with three required TextViews for the
 * order name, number and time. inflate builds the tree from the layout resource and passes it to
 * bind, which finds order_name, order_no and order_time in that order. The first one missing stops
 * the lookups and is named in a NullPointerException. A returned binding therefore has all three
 * fields set.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttViewOrderRecodItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView orderName;

    @NonNull
    public final TextView orderNo;

    @NonNull
    public final TextView orderTime;

    private ByvlabOttViewOrderRecodItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView orderName, @NonNull TextView orderNo, @NonNull TextView orderTime) {
        this.rootView = rootView;
        this.orderName = orderName;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewOrderRecodItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewOrderRecodItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the returned view is the item root that bind expects.
        View root = inflater.inflate(R.layout.byvlab_ott_view_order_recod_item, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewOrderRecodItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.order_name;
            // Each lookup searches only the descendants of rootView.
            TextView orderName = ViewBindings.findChildViewById(rootView, id);
            if (orderName == null) {
                break missingId;
            }

            id = R.id.order_no;
            TextView orderNo = ViewBindings.findChildViewById(rootView, id);
            if (orderNo == null) {
                break missingId;
            }

            id = R.id.order_time;
            TextView orderTime = ViewBindings.findChildViewById(rootView, id);
            if (orderTime == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, and a different root type throws even when all
            // three text views were found.
            return new ByvlabOttViewOrderRecodItemBinding((LinearLayout) rootView, orderName, orderNo, orderTime);
        }
        // For example, if order_no is missing, the checks stop there, order_time is never looked
        // up, and id still holds R.id.order_no.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
