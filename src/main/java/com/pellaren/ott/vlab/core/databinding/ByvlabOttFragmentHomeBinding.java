/*
 * Holds typed references to the seven required views of the home layout, whose top-level element
 * is a RelativeLayout. Callers either inflate the layout through inflate, which then calls bind,
 * or call bind on a root they already have. bind checks each id in a fixed order. It returns a
 * fully populated instance or throws a NullPointerException naming the first absent id. No state
 * beyond these final references is kept.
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
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.AvatarView;

public final class ByvlabOttFragmentHomeBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the root to that type; a layout with a different
   * top-level element fails the cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buyVipButton;

  @NonNull
  public final LinearLayout loginButton;

  @NonNull
  public final ViewPager pagerContainer;

  @NonNull
  public final HorizontalGridView pagerTabs;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userState;

  /**
   * Only bind calls this, after confirming every view is non-null.
   */
  private ByvlabOttFragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buyVipButton, @NonNull LinearLayout loginButton,
      @NonNull ViewPager pagerContainer, @NonNull HorizontalGridView pagerTabs,
      @NonNull AvatarView userAvatar, @NonNull TextView userName, @NonNull TextView userState) {
    this.rootView = rootView;
    this.buyVipButton = buyVipButton;
    this.loginButton = loginButton;
    this.pagerContainer = pagerContainer;
    this.pagerTabs = pagerTabs;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userState = userState;
  }

  /**
   * Returns the same view bind received, so every field's view is found beneath it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  /**
   * No parent means no layout params are generated for the root, so its layout_ attributes are not
   * applied and it is left detached.
   */
  @NonNull
  public static ByvlabOttFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return ByvlabOttFragmentHomeBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated root itself, which bind needs;
    // with true it would return parent instead.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_home, parent, false);
    // A true flag requires a non-null parent, since the root is added with addView here.
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentHomeBinding.bind(root);
  }

  /**
   * Lookups go buy_vip_button, login_button, pager_container, pager_tabs, user_avatar, user_name,
   * user_state, and the first null ends the search. Example: with user_avatar and user_state both
   * absent, the break at the fifth lookup means only user_avatar is reported.
   */
  @NonNull
  public static ByvlabOttFragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.buy_vip_button;
      LinearLayout buyVipButton = ViewBindings.findChildViewById(rootView, id);
      if (buyVipButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      LinearLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.pager_container;
      ViewPager pagerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagerContainer == null) {
        break missingId;
      }

      id = R.id.pager_tabs;
      HorizontalGridView pagerTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabs == null) {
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

      id = R.id.user_state;
      TextView userState = ViewBindings.findChildViewById(rootView, id);
      if (userState == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new ByvlabOttFragmentHomeBinding((RelativeLayout) rootView, buyVipButton, loginButton,
          pagerContainer, pagerTabs, userAvatar, userName, userState);
    }
    // The numeric id is resolved to its package:type/entry name, so the message ends in id/
    // followed by the missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
