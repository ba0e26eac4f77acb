/*
 * Inflates or wraps the byvlab_ott_fragment_play_picture_book layout and holds typed references to
 * its RelativeLayout root and eight child views, among them a SurfaceView and several nested
 * RelativeLayouts. Both inflate overloads pass the fresh root to bind, which alone calls the
 * private constructor. bind checks the ids one by one in a fixed order and throws on the first
 * absent view, so callers never need null checks on the fields of a returned binding.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;

public final class ByvlabOttFragmentPlayPictureBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fullscreenButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final RelativeLayout playerView;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup, and no cast to a
   * narrower type can fail.
   */
  @NonNull
  public final View playingIndicator;

  @NonNull
  public final TextView playingPositionText;

  @NonNull
  public final RelativeLayout videoBottomPanel;

  @NonNull
  public final SurfaceView videoSurface;

  private ByvlabOttFragmentPlayPictureBookBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout fullscreenButton, @NonNull ImageView playButton,
      @NonNull RelativeLayout playerContainer, @NonNull RelativeLayout playerView,
      @NonNull View playingIndicator, @NonNull TextView playingPositionText,
      @NonNull RelativeLayout videoBottomPanel, @NonNull SurfaceView videoSurface) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.playButton = playButton;
    this.playerContainer = playerContainer;
    this.playerView = playerView;
    this.playingIndicator = playingIndicator;
    this.playingPositionText = playingPositionText;
    this.videoBottomPanel = videoBottomPanel;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout parameters on the layout's root element are dropped, and the caller
   * adds getRoot() to a container.
   */
  @NonNull
  public static ByvlabOttFragmentPlayPictureBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentPlayPictureBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate hands back the layout root. bind casts that root to
    // RelativeLayout, which would not work if the parent came back instead.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_play_picture_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentPlayPictureBookBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The first absent id stops the block. With play_button missing, fullscreen_button has
      // already been found, id holds R.id.play_button, and the six later views are not looked up.
      id = R.id.fullscreen_button;
      LinearLayout fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.player_container;
      RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.player_view;
      // player_view and player_container are separate ids, and each must resolve to a
      // RelativeLayout on its own.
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
      // A view with this id but of another class throws ClassCastException at this assignment
      // rather than reaching the missing-view error.
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      return new ByvlabOttFragmentPlayPictureBookBinding((RelativeLayout) rootView, fullscreenButton,
          playButton, playerContainer, playerView, playingIndicator, playingPositionText,
          videoBottomPanel, videoSurface);
    }
    // Converts the stored id into a package:id/entry name, so the exception text identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
