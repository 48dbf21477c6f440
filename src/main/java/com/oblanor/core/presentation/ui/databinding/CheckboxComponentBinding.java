/*
 * Provides typed handles to the checkbox_component layout: a ConstraintLayout root containing a
 * ChipGroup, two SingleLineInput fields, an icon, a LinearLayoutCompat of options, and title and
 * value texts. bind resolves the seven children by id in declaration order and constructs the
 * binding only if every one exists. Otherwise it throws a NullPointerException with the resource
 * name of the first absent id. inflate produces the view hierarchy from the layout and routes it
 * through bind, so the same checks apply whichever entry point is used.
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

import com.google.android.material.chip.ChipGroup;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class CheckboxComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  /**
   * The lookup in bind is generic, so a view with this id but a class not assignable to
   * SingleLineInput fails at assignment with ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final SingleLineInput firstInput;

  @NonNull
  public final SingleLineInput secondInput;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LinearLayoutCompat optionsLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  private CheckboxComponentBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull SingleLineInput firstInput, @NonNull SingleLineInput secondInput,
      @NonNull AppCompatImageView icon, @NonNull LinearLayoutCompat optionsLayout,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.icon = icon;
    this.optionsLayout = optionsLayout;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxComponentBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup break out with id still naming the view just
    // sought. For example, a layout missing only options_layout throws after five lookups with
    // that name.
    int id;
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.first_input;
      SingleLineInput firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      SingleLineInput secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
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

      return new CheckboxComponentBinding((ConstraintLayout) rootView, chipGroup, firstInput,
          secondInput, icon, optionsLayout, titleText, valueText);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static CheckboxComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root is inflated unattached so bind receives the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.checkbox_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
