/*
 * Binds the dropdownfield layout by inflating it into a caller-supplied parent and exposing its
 * auto-complete text view. The parent doubles as the root: inflate attaches the layout's views to
 * it and binds it, so getRoot hands back the caller's own view.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class DropdownfieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatAutoCompleteTextView dropdownfieldTextView;

  private DropdownfieldBinding(@NonNull View rootView,
      @NonNull AppCompatAutoCompleteTextView dropdownfieldTextView) {
    this.rootView = rootView;
    this.dropdownfieldTextView = dropdownfieldTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownfieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.dropdownfield, parent);
    return bind(parent);
  }

  @NonNull
  public static DropdownfieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only dropdownfield_text_view is required. If it is absent, id still holds it when the block
    // is left, so the exception names that view.
    missingId: {
      id = R.id.dropdownfield_text_view;
      AppCompatAutoCompleteTextView dropdownfieldTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownfieldTextView == null) {
        break missingId;
      }

      return new DropdownfieldBinding(rootView, dropdownfieldTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
