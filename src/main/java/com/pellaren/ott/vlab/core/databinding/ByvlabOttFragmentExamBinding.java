/*
 * Holds typed references to the views of the exam layout so callers reach them without repeated id
 * lookups. Either inflate overload inflates that layout and passes its root to bind. bind looks up
 * thirteen required child views in a fixed order. It then either builds an instance from all of
 * them or throws a NullPointerException naming the first id it could not find. Every field is
 * final and set once in the private constructor, so inflate and bind are the only ways to get an
 * instance.
 */
package com.pellaren.ott.vlab.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellaren.ott.vlab.core.R;
import com.pellaren.ott.vlab.core.widget.PageIndicator;

public final class ByvlabOttFragmentExamBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the view it receives to FrameLayout, so
   * the layout's top-level element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView analysisGroup;

  @NonNull
  public final TextView analysisText;

  @NonNull
  public final LinearLayout answerGroup;

  @NonNull
  public final PageIndicator answerIndicator;

  @NonNull
  public final LinearLayout answerModeContainer;

  @NonNull
  public final LinearLayout answerModeTips;

  @NonNull
  public final ImageView dollImage;

  @NonNull
  public final LinearLayout examGroup;

  @NonNull
  public final TextView examTitle;

  @NonNull
  public final TextView examTop;

  @NonNull
  public final LinearLayout resultModeTips;

  @NonNull
  public final RelativeLayout scoreContainer;

  @NonNull
  public final TextView scoreText;

  /**
   * Private so that every instance comes from bind, which passes a constructor argument only after
   * its lookup has returned a non-null view.
   */
  private ByvlabOttFragmentExamBinding(@NonNull FrameLayout rootView,
      @NonNull ScrollView analysisGroup, @NonNull TextView analysisText,
      @NonNull LinearLayout answerGroup, @NonNull PageIndicator answerIndicator,
      @NonNull LinearLayout answerModeContainer, @NonNull LinearLayout answerModeTips,
      @NonNull ImageView dollImage, @NonNull LinearLayout examGroup, @NonNull TextView examTitle,
      @NonNull TextView examTop, @NonNull LinearLayout resultModeTips,
      @NonNull RelativeLayout scoreContainer, @NonNull TextView scoreText) {
    this.rootView = rootView;
    this.analysisGroup = analysisGroup;
    this.analysisText = analysisText;
    this.answerGroup = answerGroup;
    this.answerIndicator = answerIndicator;
    this.answerModeContainer = answerModeContainer;
    this.answerModeTips = answerModeTips;
    this.dollImage = dollImage;
    this.examGroup = examGroup;
    this.examTitle = examTitle;
    this.examTop = examTop;
    this.resultModeTips = resultModeTips;
    this.scoreContainer = scoreContainer;
    this.scoreText = scoreText;
  }

  /**
   * Returns the exact view bind was given, narrowed to FrameLayout, so it is the parent of every
   * other field's view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  /**
   * With no parent there is nothing to generate layout params from, so the inflated root's own
   * layout_ attributes are not applied and the root stays detached.
   */
  @NonNull
  public static ByvlabOttFragmentExamBinding inflate(@NonNull LayoutInflater inflater) {
    return ByvlabOttFragmentExamBinding.inflate(inflater, null, false);
  }

  @NonNull
  public static ByvlabOttFragmentExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which is
    // the view bind needs; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.byvlab_ott_fragment_exam, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view; a true flag
    // needs a non-null parent to call addView on.
    if (attachToParent) {
      parent.addView(root);
    }
    return ByvlabOttFragmentExamBinding.bind(root);
  }

  /**
   * Checks the ids in declaration order and stops at the first null result, so later ids are never
   * looked up. Example: if answer_group and score_text were both absent, answer_group is checked
   * third, the break happens there, and only answer_group appears in the message.
   */
  @NonNull
  public static ByvlabOttFragmentExamBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block, skips the return and reaches the error path with id still holding
    // the failing lookup's id.
    missingId: {
      id = R.id.analysis_group;
      ScrollView analysisGroup = ViewBindings.findChildViewById(rootView, id);
      if (analysisGroup == null) {
        break missingId;
      }

      id = R.id.analysis_text;
      TextView analysisText = ViewBindings.findChildViewById(rootView, id);
      if (analysisText == null) {
        break missingId;
      }

      id = R.id.answer_group;
      LinearLayout answerGroup = ViewBindings.findChildViewById(rootView, id);
      if (answerGroup == null) {
        break missingId;
      }

      id = R.id.answer_indicator;
      PageIndicator answerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (answerIndicator == null) {
        break missingId;
      }

      id = R.id.answer_mode_container;
      LinearLayout answerModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerModeContainer == null) {
        break missingId;
      }

      id = R.id.answer_mode_tips;
      LinearLayout answerModeTips = ViewBindings.findChildViewById(rootView, id);
      if (answerModeTips == null) {
        break missingId;
      }

      id = R.id.doll_image;
      ImageView dollImage = ViewBindings.findChildViewById(rootView, id);
      if (dollImage == null) {
        break missingId;
      }

      id = R.id.exam_group;
      LinearLayout examGroup = ViewBindings.findChildViewById(rootView, id);
      if (examGroup == null) {
        break missingId;
      }

      id = R.id.exam_title;
      TextView examTitle = ViewBindings.findChildViewById(rootView, id);
      if (examTitle == null) {
        break missingId;
      }

      id = R.id.exam_top;
      TextView examTop = ViewBindings.findChildViewById(rootView, id);
      if (examTop == null) {
        break missingId;
      }

      id = R.id.result_mode_tips;
      LinearLayout resultModeTips = ViewBindings.findChildViewById(rootView, id);
      if (resultModeTips == null) {
        break missingId;
      }

      id = R.id.score_container;
      RelativeLayout scoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ByvlabOttFragmentExamBinding((FrameLayout) rootView, analysisGroup, analysisText,
          answerGroup, answerIndicator, answerModeContainer, answerModeTips, dollImage, examGroup,
          examTitle, examTop, resultModeTips, scoreContainer, scoreText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // exam_title yields a message ending in id/exam_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
