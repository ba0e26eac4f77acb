/*
 * Holds typed references to the user-center layout, which has a RelativeLayout root and seven
 * required children: five LinearLayout groups, an AvatarView and a TextView. Both inflate
 * overloads turn the layout resource into a view tree and pass it to bind. bind finds each child
 * and builds the instance, and it can also wrap a tree that was inflated elsewhere. The fields are
 * final, so each instance stays tied to the one tree its views were found in.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.AvatarView;

public final class ByvlabOttFragmentUserCenterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout buyVipButton;

    @NonNull
    public final LinearLayout contactUs;

    @NonNull
    public final LinearLayout logoutGroup;

    @NonNull
    public final LinearLayout permissionGroup;

    @NonNull
    public final LinearLayout privacyGroup;

    @NonNull
    public final AvatarView userAvatar;

    @NonNull
    public final TextView userName;

    /**
     * Only bind calls this, and only after every child has been found, so no field ever holds
     * null.
     */
    private ByvlabOttFragmentUserCenterBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout buyVipButton, @NonNull LinearLayout contactUs,
            @NonNull LinearLayout logoutGroup, @NonNull LinearLayout permissionGroup,
            @NonNull LinearLayout privacyGroup, @NonNull AvatarView userAvatar,
            @NonNull TextView userName) {
        this.rootView = rootView;
        this.buyVipButton = buyVipButton;
        this.contactUs = contactUs;
        this.logoutGroup = logoutGroup;
        this.permissionGroup = permissionGroup;
        this.privacyGroup = privacyGroup;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ByvlabOttFragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout attributes are not turned into layout params, and
        // the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ByvlabOttFragmentUserCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is held at false so the call returns this layout's root rather than parent.
        // Attaching is done by hand below, so bind always gets the tree it searches.
        View root = inflater.inflate(R.layout.byvlab_ott_fragment_user_center, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because it is dereferenced
            // here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ByvlabOttFragmentUserCenterBinding bind(@NonNull View rootView) {
        // Looks up each required child; breaks out with the id of the first one missing.
        int id;
        missingId: {
            id = R.id.buy_vip_button;
            // findChildViewById searches only the descendants of rootView, not rootView itself.
            LinearLayout buyVipButton = ViewBindings.findChildViewById(rootView, id);
            if (buyVipButton == null) {
                break missingId;
            }

            id = R.id.contact_us;
            LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
            if (contactUs == null) {
                break missingId;
            }

            id = R.id.logout_group;
            LinearLayout logoutGroup = ViewBindings.findChildViewById(rootView, id);
            if (logoutGroup == null) {
                break missingId;
            }

            id = R.id.permission_group;
            LinearLayout permissionGroup = ViewBindings.findChildViewById(rootView, id);
            if (permissionGroup == null) {
                break missingId;
            }

            id = R.id.privacy_group;
            LinearLayout privacyGroup = ViewBindings.findChildViewById(rootView, id);
            if (privacyGroup == null) {
                break missingId;
            }

            id = R.id.user_avatar;
            AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout. Any other root type throws a
            // ClassCastException here, even when every child was found.
            return new ByvlabOttFragmentUserCenterBinding((RelativeLayout) rootView, buyVipButton,
                    contactUs, logoutGroup, permissionGroup, privacyGroup, userAvatar, userName);
        }
        // Only a break leads here, so id still holds the lookup that failed. For example, if
        // contact_us and user_name are both absent, the checks stop at contact_us, and that is the
        // id named.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name in package:id/entry form, not the numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
