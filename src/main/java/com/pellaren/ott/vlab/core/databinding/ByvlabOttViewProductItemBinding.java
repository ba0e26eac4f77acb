/*
 * Binds a product-item layout with a RelativeLayout root to seven required child views: the
 * product name, a separator line, and price text fields inside a LinearLayout. The inflate
 * overloads build the view tree and hand it to bind, which looks up each child in a fixed order.
 * The first child not found stops construction, so callers get either a holder with all seven
 * fields non-null or a NullPointerException.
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

public final class ByvlabOttViewProductItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView currentPrice;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView originPriceText;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final TextView priceYuanText;

  @NonNull
  public final TextView productName;

  @NonNull
  public final View productSeparatorLine;

  private ByvlabOttViewProductItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentPrice, @NonNull TextView discountText,
      @NonNull TextView originPriceText, @NonNull LinearLayout priceContainer,
      @NonNull TextView priceYuanText, @NonNull TextView productName,
      @NonNull View productSeparatorLine) {
    this.rootView = rootView;
    this.currentPrice = currentPrice;
    this.discountText = discountText;
    this.originPriceText = originPriceText;
    this.priceContainer = priceContainer;
    this.priceYuanText = priceYuanText;
    this.productName = productName;
    this.productSeparatorLine = productSeparatorLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttViewProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttViewProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root take layout params from it. Attaching
    // happens separately below, so a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.byvlab_ott_view_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttViewProductItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it still holds the ID whose
    // lookup failed, and the error message reports that ID.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if discount_text is
      // absent, the later five children are never searched and the message names discount_text.
      id = R.id.current_price;
      TextView currentPrice = ViewBindings.findChildViewById(rootView, id);
      if (currentPrice == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.origin_price_text;
      TextView originPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originPriceText == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_yuan_text;
      TextView priceYuanText = ViewBindings.findChildViewById(rootView, id);
      if (priceYuanText == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_separator_line;
      View productSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (productSeparatorLine == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException rather than the missing-view error.
      return new ByvlabOttViewProductItemBinding((RelativeLayout) rootView, currentPrice,
          discountText, originPriceText, priceContainer, priceYuanText, productName,
          productSeparatorLine);
    }
    // getResourceName turns the failed numeric ID back into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
