/*
 * Holds typed references to the five views of the fullscreen play layout. inflate inflates that
 * layout and hands the root to bind. bind finds each required view under the root in a fixed order
 * and builds an instance only if all five exist; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentFullscreenPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout playerView;

  /**
   * Typed as a plain View, so any view type carrying the playing_indicator id satisfies the
   * lookup.
   */
  @NonNull
  public final View playingIndicator;

  @NonNull
  public final TextView playingPositionText;

  @NonNull
  public final RelativeLayout videoBottomPanel;

  @NonNull
  public final SurfaceView videoSurface;

  /**
   * Private so that each argument has already been found non-null by bind.
   */
  private ByvlabOttFragmentFullscreenPlayBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout playerView, @NonNull View playingIndicator,
      @NonNull TextView playingPositionText, @NonNull RelativeLayout videoBottomPanel,
      @NonNull SurfaceView videoSurface) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.playingIndicator = playingIndicator;
    this.playingPositionText = playingPositionText;
    this.videoBottomPanel = videoBottomPanel;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ByvlabOttFragmentFullscreenPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return ByvlabOttFragmentFullscreenPlayBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentFullscreenPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the inflated root instead of parent, which is why attachment is
    // done separately below.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_fullscreen_play, parent, false);
    // addView is only reached when attachToParent is true, and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentFullscreenPlayBinding.bind(root);
  }

  /**
   * Lookups run in order player_view, playing_indicator, playing_position_text,
   * video_bottom_panel, video_surface. If both playing_indicator and video_surface were absent,
   * only playing_indicator would be reported, because the break at the second lookup ends the
   * search.
   */
  @NonNull
  public static ByvlabOttFragmentFullscreenPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.player_view;
      RelativeLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playing_indicator;
      View playingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playingIndicator == null) {
        break missingId;
      }

      id = R.id.playing_position_text;
      TextView playingPositionText = ViewBindings.findChildViewById(rootView, id);
      if (playingPositionText == null) {
        break missingId;
      }

      id = R.id.video_bottom_panel;
      RelativeLayout videoBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (videoBottomPanel == null) {
        break missingId;
      }

      id = R.id.video_surface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a FrameLayout, or a
      // ClassCastException is thrown here.
      return new ByvlabOttFragmentFullscreenPlayBinding((FrameLayout) rootView, playerView,
          playingIndicator, playingPositionText, videoBottomPanel, videoSurface);
    }
    // id still holds the lookup that failed, so the message names exactly one resource in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
