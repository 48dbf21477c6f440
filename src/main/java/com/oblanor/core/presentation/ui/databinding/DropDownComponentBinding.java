/*
 * Gives typed access to the six named children of the drop_down_component layout, whose root is a
 * ConstraintLayout. inflate creates the view tree and passes it to bind. bind looks up each child
 * in a fixed order and either returns a holder with all six or throws, naming the first one it
 * could not find. The public fields are usable only after bind or inflate has returned.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class DropDownComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView dropDownInput;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final SingleLineInput inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView helperText;

  private DropDownComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView dropDownInput, @NonNull AppCompatImageView arrowIcon,
      @NonNull SingleLineInput inputField, @NonNull TextInputLayout inputLayout,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView helperText) {
    this.rootView = rootView;
    this.dropDownInput = dropDownInput;
    this.arrowIcon = arrowIcon;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.labelText = labelText;
    this.helperText = helperText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropDownComponentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the throw after it can read the last id that was
    // tried.
    int id;
    missingId: {
      id = R.id.drop_down_input;
      // findChildViewById searches within the root's children, so an id placed on the root itself
      // is not matched.
      MaterialAutoCompleteTextView dropDownInput = ViewBindings.findChildViewById(rootView, id);
      if (dropDownInput == null) {
        break missingId;
      }

      // Order decides the error: if both arrow_icon and input_field were absent, the break happens
      // here and only arrow_icon is reported.
      id = R.id.arrow_icon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.input_field;
      SingleLineInput inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.helper_text;
      AppCompatTextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, even though all six children were found.
      return new DropDownComponentBinding((ConstraintLayout) rootView, dropDownInput, arrowIcon,
          inputField, inputLayout, labelText, helperText);
    }
    // getResourceName turns the int id into package:type/entry form, so a missing helper_text
    // yields a message ending in id/helper_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DropDownComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root its layout params from parent and returns
    // the root itself, which bind must receive.
    View root = inflater.inflate(R.layout.drop_down_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
