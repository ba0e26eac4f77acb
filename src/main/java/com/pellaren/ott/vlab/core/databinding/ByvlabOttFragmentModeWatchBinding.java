/*
 * Inflates or wraps the byvlab_ott_fragment_mode_watch layout and keeps typed references to its
 * LinearLayout root and nine child views found by id. Both inflate overloads end in bind, the only
 * caller of the private constructor, so every instance has passed bind's checks. bind looks the
 * views up in a fixed order and throws on the first absent one, so no field of a returned binding
 * is null. All fields are final and set once.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.AvatarView;

public final class ByvlabOttFragmentModeWatchBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, whose return type is narrowed to LinearLayout so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final LinearLayout knobInButton;

  @NonNull
  public final LinearLayout knobOutButton;

  @NonNull
  public final ImageView microscopeImage;

  @NonNull
  public final TextView microscopeName;

  @NonNull
  public final LinearLayout showCapturePictureButton;

  @NonNull
  public final ImageView sliceImage;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final LinearLayout zoomOutButton;

  private ByvlabOttFragmentModeWatchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView captureButton, @NonNull LinearLayout knobInButton,
      @NonNull LinearLayout knobOutButton, @NonNull ImageView microscopeImage,
      @NonNull TextView microscopeName, @NonNull LinearLayout showCapturePictureButton,
      @NonNull ImageView sliceImage, @NonNull AvatarView userAvatar,
      @NonNull LinearLayout zoomOutButton) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.knobInButton = knobInButton;
    this.knobOutButton = knobOutButton;
    this.microscopeImage = microscopeImage;
    this.microscopeName = microscopeName;
    this.showCapturePictureButton = showCapturePictureButton;
    this.sliceImage = sliceImage;
    this.userAvatar = userAvatar;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout parameters written on the layout's root element are
   * dropped and the view gets default ones when a container later adds it.
   */
  @NonNull
  public static ByvlabOttFragmentModeWatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentModeWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root, not the parent. The parent only
    // shapes the layout parameters, and the root is added by hand before bind, which needs this
    // root and not the parent.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_mode_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ByvlabOttFragmentModeWatchBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error. If microscope_image and slice_image are both absent, the
      // block breaks at microscope_image, id keeps that value, and slice_image is never looked up.
      id = R.id.capture_button;
      // The result is cast to the local's type, so a view with this id but of another class throws
      // ClassCastException here instead of yielding null.
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.knob_in_button;
      LinearLayout knobInButton = ViewBindings.findChildViewById(rootView, id);
      if (knobInButton == null) {
        break missingId;
      }

      id = R.id.knob_out_button;
      LinearLayout knobOutButton = ViewBindings.findChildViewById(rootView, id);
      if (knobOutButton == null) {
        break missingId;
      }

      id = R.id.microscope_image;
      ImageView microscopeImage = ViewBindings.findChildViewById(rootView, id);
      if (microscopeImage == null) {
        break missingId;
      }

      id = R.id.microscope_name;
      TextView microscopeName = ViewBindings.findChildViewById(rootView, id);
      if (microscopeName == null) {
        break missingId;
      }

      id = R.id.show_capture_picture_button;
      LinearLayout showCapturePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (showCapturePictureButton == null) {
        break missingId;
      }

      id = R.id.slice_image;
      ImageView sliceImage = ViewBindings.findChildViewById(rootView, id);
      if (sliceImage == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.zoom_out_button;
      LinearLayout zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ByvlabOttFragmentModeWatchBinding((LinearLayout) rootView, captureButton,
          knobInButton, knobOutButton, microscopeImage, microscopeName, showCapturePictureButton,
          sliceImage, userAvatar, zoomOutButton);
    }
    // Turns the int id into its resource name in the form package:id/entry, so the message names
    // the missing view, e.g. ending in id/microscope_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
