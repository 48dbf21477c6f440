/*
 * Binds the list_item_text_picker layout, a ConstraintLayout with one TextView, to a typed field
 * for a picker list row. Both inflate overloads end in bind, which requires that single child and
 * throws when it is absent.
 */
package com.jalvenex.mobilesdk.simplyconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvenex.mobilesdk.simplyconnect.R;

public final class ListItemTextPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.textview_item, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView textViewTitle;

  private ListItemTextPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: no parent is used for layout parameters and nothing is
   * attached. The attach branch never runs, so the null parent is never touched.
   */
  @NonNull
  public static ListItemTextPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTextPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root itself. It is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_text_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTextPickerBinding bind(@NonNull View rootView) {
    // A missing item reports a name such as package:id/textview_item in the exception.
    int id = R.id.textview_item;
    TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
    if (textViewTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListItemTextPickerBinding((ConstraintLayout) rootView, textViewTitle);
  }
}
