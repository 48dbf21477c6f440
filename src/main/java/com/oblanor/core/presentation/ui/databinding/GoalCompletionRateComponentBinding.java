/*
 * Binds goal_completion_rate_component, a ConstraintLayout with an icon image, a ComposeView and
 * title and value texts. inflate builds the views and calls bind. bind finds the four children in
 * declaration order and builds the holder; a missing child aborts with an exception naming it. The
 * composeView field lets callers place Compose content inside this view-based layout.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class GoalCompletionRateComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  private GoalCompletionRateComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull ComposeView composeView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.composeView = composeView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoalCompletionRateComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before searching. If, for example, title_text is missing, the
    // break leaves id equal to R.id.title_text, and the message names it even though icon_image
    // and compose_view were found.
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.value_text;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new GoalCompletionRateComponentBinding((ConstraintLayout) rootView, iconImage,
          composeView, titleText, valueText);
    }
    // getResourceName yields the package:type/entry name, so the exception text ends in something
    // like id/value_text rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GoalCompletionRateComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself, so the returned view is the layout root rather
    // than parent; attachToParent then triggers a separate addView, and bind runs either way.
    View root = inflater.inflate(R.layout.goal_completion_rate_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
