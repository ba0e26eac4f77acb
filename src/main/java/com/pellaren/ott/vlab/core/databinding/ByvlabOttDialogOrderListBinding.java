/*
 * Binds the order list dialog layout: a FrameLayout root holding a TextView, a LinearLayout header
 * and a leanback VerticalGridView. inflate creates the tree and hands it to bind. bind finds the
 * three children in order and throws, naming the first one it cannot find.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttDialogOrderListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView noOrderListTips;

    @NonNull
    public final LinearLayout orderListHeader;

    /**
     * A leanback VerticalGridView; like the other fields, bind guarantees it is non-null.
     */
    @NonNull
    public final VerticalGridView orderListView;

    private ByvlabOttDialogOrderListBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final TextView noOrderListTips,
            @NonNull final LinearLayout orderListHeader,
            @NonNull final VerticalGridView orderListView) {
        this.rootView = rootView;
        this.noOrderListTips = noOrderListTips;
        this.orderListHeader = orderListHeader;
        this.orderListView = orderListView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_order_list}.
     */
    @NonNull
    public static ByvlabOttDialogOrderListBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate {@code R.layout.byvlab_ott_dialog_order_list}.
     */
    @NonNull
    public static ByvlabOttDialogOrderListBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // parent lends layout params without the inflater attaching the view. When attachToParent
        // is true the view is added here, which needs a non-null parent.
        View root = inflater.inflate(R.layout.byvlab_ott_dialog_order_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind a view which is inflated from this layout.
     */
    @NonNull
    public static ByvlabOttDialogOrderListBinding bind(@NonNull final View rootView) {
        int id;
        // Lookups run in the order no_order_list_tips, order_list_header, order_list_view. id is
        // updated before each one, so on failure it holds the first missing id.
        missingId: {
            id = R.id.no_order_list_tips;
            TextView noOrderListTips = ViewBindings.findChildViewById(rootView, id);
            if (noOrderListTips == null) {
                break missingId;
            }

            id = R.id.order_list_header;
            LinearLayout orderListHeader = ViewBindings.findChildViewById(rootView, id);
            if (orderListHeader == null) {
                break missingId;
            }

            id = R.id.order_list_view;
            // The generic return type follows the variable, so a view with this id that is not a
            // VerticalGridView causes a ClassCastException here.
            VerticalGridView orderListView = ViewBindings.findChildViewById(rootView, id);
            if (orderListView == null) {
                break missingId;
            }

            return new ByvlabOttDialogOrderListBinding((FrameLayout) rootView, noOrderListTips, orderListHeader, orderListView);
        }
        // For example, if only order_list_header is missing, the first lookup succeeds, the second
        // breaks out, and the message names order_list_header; order_list_view is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
