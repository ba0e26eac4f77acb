/*
 * Gives typed access to a home portfolio item layout: a RelativeLayout root with a required
 * portfolio_icon ImageView and portfolio_name TextView. inflate creates the tree, and bind finds
 * both children, throwing a NullPointerException that names the first one absent. When both are
 * found, bind returns a binding whose fields can be read without further lookups.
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

public final class ByvlabOttViewHomePortfolioItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView portfolioIcon;

    @NonNull
    public final TextView portfolioName;

    private ByvlabOttViewHomePortfolioItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView portfolioIcon, @NonNull TextView portfolioName) {
        this.rootView = rootView;
        this.portfolioIcon = portfolioIcon;
        this.portfolioName = portfolioName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttViewHomePortfolioItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttViewHomePortfolioItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeping attachToRoot false makes the call return the item root rather than parent, so
        // bind searches the right tree.
        View root = inflater.inflate(R.layout.byvlab_ott_view_home_portfolio_item, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttViewHomePortfolioItemBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.portfolio_icon;
            ImageView portfolioIcon = ViewBindings.findChildViewById(rootView, id);
            if (portfolioIcon == null) {
                break missingId;
            }

            id = R.id.portfolio_name;
            TextView portfolioName = ViewBindings.findChildViewById(rootView, id);
            if (portfolioName == null) {
                break missingId;
            }

            // The root must be a RelativeLayout. The cast runs only after both lookups succeed.
            return new ByvlabOttViewHomePortfolioItemBinding((RelativeLayout) rootView,
                    portfolioIcon, portfolioName);
        }
        // For example, with portfolio_icon found and portfolio_name absent, the message carries
        // portfolio_name's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
