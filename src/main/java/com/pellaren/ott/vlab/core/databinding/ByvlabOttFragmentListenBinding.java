/*
 * Holds typed references to the five required views of the listen layout beneath a FrameLayout
 * root. inflate inflates that layout and hands the root to bind. bind looks up qa_content,
 * qa_content_scroll_container, qa_indicator, qa_title and slice_image in that order. It returns an
 * instance only if every lookup succeeds, otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.PageIndicator;

public final class ByvlabOttFragmentListenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView qaContent;

  @NonNull
  public final ScrollView qaContentScrollContainer;

  @NonNull
  public final PageIndicator qaIndicator;

  @NonNull
  public final TextView qaTitle;

  @NonNull
  public final ImageView sliceImage;

  /**
   * Private so that instances come only from bind, after each view has been found non-null.
   */
  private ByvlabOttFragmentListenBinding(@NonNull FrameLayout rootView,
      @NonNull TextView qaContent, @NonNull ScrollView qaContentScrollContainer,
      @NonNull PageIndicator qaIndicator, @NonNull TextView qaTitle,
      @NonNull ImageView sliceImage) {
    this.rootView = rootView;
    this.qaContent = qaContent;
    this.qaContentScrollContainer = qaContentScrollContainer;
    this.qaIndicator = qaIndicator;
    this.qaTitle = qaTitle;
    this.sliceImage = sliceImage;
  }

  /**
   * Returns the exact view bind received, narrowed to FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * No parent means no generated layout params for the root, which stays detached.
   */
  @NonNull
  public static ByvlabOttFragmentListenBinding inflate(@NonNull LayoutInflater inflater) {
    return ByvlabOttFragmentListenBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the inflated root rather than parent, so bind gets the
    // layout's own top-level view.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_listen, parent, false);
    // addView needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentListenBinding.bind(root);
  }

  /**
   * The first null lookup ends the search. Example: with qa_indicator and slice_image both absent,
   * the break happens at the third lookup and only qa_indicator is named.
   */
  @NonNull
  public static ByvlabOttFragmentListenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.qa_content;
      TextView qaContent = ViewBindings.findChildViewById(rootView, id);
      if (qaContent == null) {
        break missingId;
      }

      id = R.id.qa_content_scroll_container;
      ScrollView qaContentScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (qaContentScrollContainer == null) {
        break missingId;
      }

      id = R.id.qa_indicator;
      PageIndicator qaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (qaIndicator == null) {
        break missingId;
      }

      id = R.id.qa_title;
      TextView qaTitle = ViewBindings.findChildViewById(rootView, id);
      if (qaTitle == null) {
        break missingId;
      }

      id = R.id.slice_image;
      ImageView sliceImage = ViewBindings.findChildViewById(rootView, id);
      if (sliceImage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ByvlabOttFragmentListenBinding((FrameLayout) rootView, qaContent,
          qaContentScrollContainer, qaIndicator, qaTitle, sliceImage);
    }
    // Resolves the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
