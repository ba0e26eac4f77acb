/*
 * Inflates or wraps the byvlab_ott_fragment_portfolio_view layout and holds its RelativeLayout
 * root and a single ImageView. bind is the only path to an instance, and it throws if that image
 * view is absent.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentPortfolioViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView specimenImage;

  private ByvlabOttFragmentPortfolioViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView specimenImage) {
    this.rootView = rootView;
    this.specimenImage = specimenImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttFragmentPortfolioViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentPortfolioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, goes to bind. The parent, if
    // given, only shapes the layout parameters before addView.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_portfolio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentPortfolioViewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // This is the one required view; if it is absent, id keeps R.id.specimen_image and the
      // exception names it.
      id = R.id.specimen_image;
      ImageView specimenImage = ViewBindings.findChildViewById(rootView, id);
      if (specimenImage == null) {
        break missingId;
      }

      // If the id belongs to a view that is not an ImageView, the assignment above throws
      // ClassCastException; this cast does the same for a root that is not a RelativeLayout.
      return new ByvlabOttFragmentPortfolioViewBinding((RelativeLayout) rootView, specimenImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
