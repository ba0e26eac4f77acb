/*
 * Holds the views of a mode-switch button layout: a FrameLayout root and one required TextView.
 * inflate creates the tree and bind looks for that TextView by ID. bind returns a holder only when
 * the TextView is present and otherwise throws a NullPointerException that names the absent ID.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttViewSwitchModeButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView modeText;

  private ByvlabOttViewSwitchModeButtonBinding(@NonNull FrameLayout rootView,
      @NonNull TextView modeText) {
    this.rootView = rootView;
    this.modeText = modeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ByvlabOttViewSwitchModeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttViewSwitchModeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes the parent's layout params without being attached. A true attachToParent then
    // calls addView on parent, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.byvlab_ott_view_switch_mode_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttViewSwitchModeButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mode_text;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with a different root type fails with
      // ClassCastException.
      return new ByvlabOttViewSwitchModeButtonBinding((FrameLayout) rootView, modeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
