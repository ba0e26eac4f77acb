/*
 * Inflates or wraps the byvlab_ott_fragment_specimen_topic layout and holds its LinearLayout root
 * plus a LinearLayout container and a TopBackView, both found by id. Either inflate overload ends
 * in bind, which returns a binding only when both views exist and throws otherwise.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.TopBackView;

public final class ByvlabOttFragmentSpecimenTopicBinding implements ViewBinding {
  /**
   * Exposed by getRoot as a LinearLayout; it is the same object bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout specimenListContainer;

  @NonNull
  public final TopBackView topBackView;

  private ByvlabOttFragmentSpecimenTopicBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout specimenListContainer, @NonNull TopBackView topBackView) {
    this.rootView = rootView;
    this.specimenListContainer = specimenListContainer;
    this.topBackView = topBackView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttFragmentSpecimenTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentSpecimenTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the layout root is returned and bind can cast it; addView below attaches
    // it when attachToParent is true.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_specimen_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentSpecimenTopicBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Looked up before top_back_view, so if both are absent the message names
      // specimen_list_container.
      id = R.id.specimen_list_container;
      LinearLayout specimenListContainer = ViewBindings.findChildViewById(rootView, id);
      if (specimenListContainer == null) {
        break missingId;
      }

      id = R.id.top_back_view;
      TopBackView topBackView = ViewBindings.findChildViewById(rootView, id);
      if (topBackView == null) {
        break missingId;
      }

      // Both views are non-null here, and rootView must itself be a LinearLayout for the cast to
      // succeed.
      return new ByvlabOttFragmentSpecimenTopicBinding((LinearLayout) rootView,
          specimenListContainer, topBackView);
    }
    // getResourceName gives the full name, e.g. package:id/top_back_view, which is used in the
    // NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
