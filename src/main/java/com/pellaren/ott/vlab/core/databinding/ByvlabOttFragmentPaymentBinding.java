/*
 * Inflates or wraps the byvlab_ott_fragment_payment layout and holds typed references to its
 * RelativeLayout root and eight child views, among them a leanback VerticalGridView and an
 * AvatarView. Instances come only from bind, called directly or through either inflate overload,
 * so a returned binding has every view present and typed as declared. The lookups run in a fixed
 * order, and the first absent id stops construction with an exception.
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
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.AvatarView;

public final class ByvlabOttFragmentPaymentBinding implements ViewBinding {
  /**
   * This is the same object bind received, and getRoot returns it typed as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView orderListButton;

  @NonNull
  public final TextView payPriceText;

  @NonNull
  public final VerticalGridView productListView;

  @NonNull
  public final ImageView qrcodeImage;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final TextView userDesc;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView vipDescription;

  private ByvlabOttFragmentPaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView orderListButton, @NonNull TextView payPriceText,
      @NonNull VerticalGridView productListView, @NonNull ImageView qrcodeImage,
      @NonNull AvatarView userAvatar, @NonNull TextView userDesc, @NonNull TextView userName,
      @NonNull TextView vipDescription) {
    this.rootView = rootView;
    this.orderListButton = orderListButton;
    this.payPriceText = payPriceText;
    this.productListView = productListView;
    this.qrcodeImage = qrcodeImage;
    this.userAvatar = userAvatar;
    this.userDesc = userDesc;
    this.userName = userName;
    this.vipDescription = vipDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the root element's layout parameters are dropped, and the caller
   * must add getRoot() to a container itself.
   */
  @NonNull
  public static ByvlabOttFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root. Attaching
    // happens afterwards through addView, so bind always receives the root rather than the parent.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentPaymentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so when the layout lacks several views, the exception names
      // order_list_button if it is among them.
      id = R.id.order_list_button;
      TextView orderListButton = ViewBindings.findChildViewById(rootView, id);
      if (orderListButton == null) {
        break missingId;
      }

      id = R.id.pay_price_text;
      TextView payPriceText = ViewBindings.findChildViewById(rootView, id);
      if (payPriceText == null) {
        break missingId;
      }

      id = R.id.product_list_view;
      // A view with this id that is not a VerticalGridView fails with ClassCastException at this
      // assignment, not with the missing-view error.
      VerticalGridView productListView = ViewBindings.findChildViewById(rootView, id);
      if (productListView == null) {
        break missingId;
      }

      id = R.id.qrcode_image;
      ImageView qrcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeImage == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_desc;
      TextView userDesc = ViewBindings.findChildViewById(rootView, id);
      if (userDesc == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.vip_description;
      TextView vipDescription = ViewBindings.findChildViewById(rootView, id);
      if (vipDescription == null) {
        break missingId;
      }

      // All eight views are non-null here; the root cast requires the layout root to be a
      // RelativeLayout.
      return new ByvlabOttFragmentPaymentBinding((RelativeLayout) rootView, orderListButton,
          payPriceText, productListView, qrcodeImage, userAvatar, userDesc, userName,
          vipDescription);
    }
    // getResourceName yields a name like package:id/pay_price_text for the id that broke the
    // block, and the message appends it after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
