/*
 * Binds the bar_rating_component layout, whose ConstraintLayout root holds a primary and a
 * secondary ConstraintLayout, a ComposeView, an icon, four text views and a divider. bind looks up
 * the nine children by id in a fixed order and, only when all are found, wraps them with the root
 * in a new instance. The first miss ends the search and raises a NullPointerException carrying
 * that id's resource name. inflate creates the view tree from the layout and delegates to bind, so
 * both paths yield the same checked set of references.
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

public final class BarRatingComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout primaryLayout;

  @NonNull
  public final ConstraintLayout secondaryLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Typed as a plain View, so any widget carrying the divider id in the layout satisfies bind.
   */
  @NonNull
  public final View divider;

  private BarRatingComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout primaryLayout, @NonNull ConstraintLayout secondaryLayout,
      @NonNull ComposeView composeView, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView subtitleText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.primaryLayout = primaryLayout;
    this.secondaryLayout = secondaryLayout;
    this.composeView = composeView;
    this.icon = icon;
    this.titleText = titleText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarRatingComponentBinding bind(@NonNull View rootView) {
    // Holds the most recently requested id, and every break leaves the block with it still set;
    // that is how the error after the block knows which view was missing. For example, a layout
    // lacking only value_text fails with value_text's name after six lookups.
    int id;
    missingId: {
      id = R.id.primary_layout;
      ConstraintLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.secondary_layout;
      ConstraintLayout secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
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

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeeded; the cast requires the root view itself to be
      // a ConstraintLayout.
      return new BarRatingComponentBinding((ConstraintLayout) rootView, primaryLayout,
          secondaryLayout, composeView, icon, titleText, valueText, labelText, subtitleText, divider);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static BarRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the inflated layout root that bind
    // expects; attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.bar_rating_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
