/*
 * Binds a specimen-position layout with a RelativeLayout root to four required children: an icon,
 * a name TextView, a leaf image and a VIP image. inflate builds the tree, optionally adds it to
 * the parent, and passes it to bind. bind resolves the four children in order and throws on the
 * first absent one, so each returned holder has all four fields set.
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

public final class ByvlabOttViewTopicSpecimenPosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView specimenIcon;

  @NonNull
  public final TextView specimenName;

  @NonNull
  public final ImageView specimenPosLeaf;

  @NonNull
  public final ImageView vipImage;

  private ByvlabOttViewTopicSpecimenPosBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView specimenIcon, @NonNull TextView specimenName,
      @NonNull ImageView specimenPosLeaf, @NonNull ImageView vipImage) {
    this.rootView = rootView;
    this.specimenIcon = specimenIcon;
    this.specimenName = specimenName;
    this.specimenPosLeaf = specimenPosLeaf;
    this.vipImage = vipImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttViewTopicSpecimenPosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttViewTopicSpecimenPosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent here only shapes the root's layout params. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.byvlab_ott_view_topic_specimen_pos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttViewTopicSpecimenPosBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it is exactly the one that failed. If only
    // vip_image is absent, the three earlier lookups succeed and the message names vip_image.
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

      id = R.id.specimen_pos_leaf;
      ImageView specimenPosLeaf = ViewBindings.findChildViewById(rootView, id);
      if (specimenPosLeaf == null) {
        break missingId;
      }

      id = R.id.vip_image;
      ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      // Casting to RelativeLayout means a different root type throws ClassCastException rather
      // than the missing-view error.
      return new ByvlabOttViewTopicSpecimenPosBinding((RelativeLayout) rootView, specimenIcon,
          specimenName, specimenPosLeaf, vipImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
