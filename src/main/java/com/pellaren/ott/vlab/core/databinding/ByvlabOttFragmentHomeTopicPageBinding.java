/*
 * Holds a typed reference to the single VerticalGridView of the topic page layout beneath a
 * FrameLayout root. inflate inflates the layout and passes its root to bind, which either returns
 * a binding or throws naming list_view.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentHomeTopicPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VerticalGridView listView;

  private ByvlabOttFragmentHomeTopicPageBinding(@NonNull FrameLayout rootView,
      @NonNull VerticalGridView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * No parent means the root gets no generated layout params and stays detached.
   */
  @NonNull
  public static ByvlabOttFragmentHomeTopicPageBinding inflate(@NonNull LayoutInflater inflater) {
    return ByvlabOttFragmentHomeTopicPageBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentHomeTopicPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the inflated root rather than parent; attachment, when asked
    // for, happens via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_home_topic_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentHomeTopicPageBinding.bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentHomeTopicPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With one required view, this block either returns a binding around list_view or breaks to
    // the throw below naming it.
    missingId: {
      id = R.id.list_view;
      VerticalGridView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a FrameLayout.
      return new ByvlabOttFragmentHomeTopicPageBinding((FrameLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
