/*
 * Inflates or wraps the byvlab_ott_fragment_startup layout and holds typed references to its
 * RelativeLayout root and five child views, including a FrameLayout, a LinearLayout and an
 * ImageView. Construction goes only through bind, which both inflate overloads call with the fresh
 * root. bind looks the ids up in a fixed order and throws on the first missing one, so every field
 * of a returned binding is set.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentStartupBinding implements ViewBinding {
  /**
   * getRoot returns this typed as RelativeLayout, matching the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final TextView adCountDownText;

  @NonNull
  public final FrameLayout quickLoginButton;

  @NonNull
  public final LinearLayout skipButton;

  @NonNull
  public final ImageView splashAdImage;

  private ByvlabOttFragmentStartupBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull TextView adCountDownText,
      @NonNull FrameLayout quickLoginButton, @NonNull LinearLayout skipButton,
      @NonNull ImageView splashAdImage) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adCountDownText = adCountDownText;
    this.quickLoginButton = quickLoginButton;
    this.skipButton = skipButton;
    this.splashAdImage = splashAdImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout parameters are dropped and the view
   * stays detached until the caller adds it.
   */
  @NonNull
  public static ByvlabOttFragmentStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind; attaching is done
    // separately through addView.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentStartupBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // If ad_container is missing, nothing else is looked up and the message names ad_container,
      // even when later views are missing too.
      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_count_down_text;
      TextView adCountDownText = ViewBindings.findChildViewById(rootView, id);
      if (adCountDownText == null) {
        break missingId;
      }

      id = R.id.quick_login_button;
      FrameLayout quickLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (quickLoginButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      LinearLayout skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.splash_ad_image;
      ImageView splashAdImage = ViewBindings.findChildViewById(rootView, id);
      if (splashAdImage == null) {
        break missingId;
      }

      // Reached only with all five views found; the cast throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new ByvlabOttFragmentStartupBinding((RelativeLayout) rootView, adContainer,
          adCountDownText, quickLoginButton, skipButton, splashAdImage);
    }
    // Maps the int id to a package:id/entry name so the exception states which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
