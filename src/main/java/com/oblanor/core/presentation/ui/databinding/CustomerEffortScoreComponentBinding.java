/*
 * Binds the customer_effort_score_component layout, whose ConstraintLayout root contains header
 * and content ConstraintLayouts, an icon, an options LinearLayoutCompat, a LabelTextViewComponent,
 * four text views and a divider. bind searches for those ten children by id in a fixed order and
 * builds the binding only once all have been found. The first null result stops the search and
 * leads to a NullPointerException naming that id. inflate creates the hierarchy from the layout
 * resource and then calls bind, so a caller gets either a complete binding or an exception, never
 * one with null fields.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent;

public final class CustomerEffortScoreComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayoutCompat optionsLayout;

  /**
   * The layout must declare this id with a view assignable to LabelTextViewComponent, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LabelTextViewComponent labelComponent;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Held as a plain View, so the lookup accepts any widget bearing the divider id.
   */
  @NonNull
  public final View divider;

  private CustomerEffortScoreComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView icon, @NonNull LinearLayoutCompat optionsLayout,
      @NonNull LabelTextViewComponent labelComponent, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView footerText, @NonNull View divider) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.icon = icon;
    this.optionsLayout = optionsLayout;
    this.labelComponent = labelComponent;
    this.titleText = titleText;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerEffortScoreComponentBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, and the error path reads it when a lookup breaks out
    // of the block. For example, a layout missing both footer_text and divider reports
    // footer_text, the ninth lookup, and never reaches divider.
    int id;
    missingId: {
      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.label_component;
      LabelTextViewComponent labelComponent = ViewBindings.findChildViewById(rootView, id);
      if (labelComponent == null) {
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

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Only reached with all ten views present; the root must itself be a ConstraintLayout for
      // this cast.
      return new CustomerEffortScoreComponentBinding((ConstraintLayout) rootView, headerLayout,
          contentLayout, icon, optionsLayout, labelComponent, titleText, valueText, subtitleText,
          footerText, divider);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static CustomerEffortScoreComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root for bind; the separate addView
    // handles attaching and requires parent to be non-null.
    View root = inflater.inflate(R.layout.customer_effort_score_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
