/*
 * Inflates or wraps the byvlab_ott_fragment_picture_list layout and holds its RelativeLayout root
 * plus one required child, a leanback HorizontalGridView. inflate delegates to bind, which builds
 * the binding only when that view is present.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentPictureListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HorizontalGridView pictureListView;

  private ByvlabOttFragmentPictureListBinding(@NonNull RelativeLayout rootView,
      @NonNull HorizontalGridView pictureListView) {
    this.rootView = rootView;
    this.pictureListView = pictureListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttFragmentPictureListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentPictureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind casts; attaching,
    // if asked for, goes through addView.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_picture_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentPictureListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, id can only hold picture_list_view when the block is left early.
      id = R.id.picture_list_view;
      HorizontalGridView pictureListView = ViewBindings.findChildViewById(rootView, id);
      if (pictureListView == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new ByvlabOttFragmentPictureListBinding((RelativeLayout) rootView, pictureListView);
    }
    // The message ends with the full resource name, e.g. package:id/picture_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
