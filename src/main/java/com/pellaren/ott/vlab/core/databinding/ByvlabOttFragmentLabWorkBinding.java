/*
 * Holds typed references to three required views of the lab work layout under a RelativeLayout
 * root. The mode page container, the switch work panel and a back view at the top are each bound.
 * inflate inflates the layout and calls bind. bind looks up each id in order and returns an
 * instance only when all three exist; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.TopBackView;

public final class ByvlabOttFragmentLabWorkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout modePageContainer;

  @NonNull
  public final VerticalGridView switchWorkPanel;

  @NonNull
  public final TopBackView topBackView;

  /**
   * Private so that each argument has been checked non-null by bind first.
   */
  private ByvlabOttFragmentLabWorkBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout modePageContainer, @NonNull VerticalGridView switchWorkPanel,
      @NonNull TopBackView topBackView) {
    this.rootView = rootView;
    this.modePageContainer = modePageContainer;
    this.switchWorkPanel = switchWorkPanel;
    this.topBackView = topBackView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ByvlabOttFragmentLabWorkBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no generated layout params and is left detached.
    return ByvlabOttFragmentLabWorkBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentLabWorkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root instead of parent, which bind needs; a true attachToParent
    // then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_lab_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentLabWorkBinding.bind(root);
  }

  /**
   * Checks mode_page_container, then switch_work_panel, then top_back_view. If the first and last
   * were both absent, the break at mode_page_container ends the search and only that id is
   * reported.
   */
  @NonNull
  public static ByvlabOttFragmentLabWorkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.mode_page_container;
      FrameLayout modePageContainer = ViewBindings.findChildViewById(rootView, id);
      if (modePageContainer == null) {
        break missingId;
      }

      id = R.id.switch_work_panel;
      VerticalGridView switchWorkPanel = ViewBindings.findChildViewById(rootView, id);
      if (switchWorkPanel == null) {
        break missingId;
      }

      id = R.id.top_back_view;
      TopBackView topBackView = ViewBindings.findChildViewById(rootView, id);
      if (topBackView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException unless
      // rootView is a RelativeLayout.
      return new ByvlabOttFragmentLabWorkBinding((RelativeLayout) rootView, modePageContainer,
          switchWorkPanel, topBackView);
    }
    // id still holds the failed lookup's value, so the message names exactly one resource in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
