/*
 * Gives typed access to one dropdownfield_dialog_item row: a LinearLayout root with a check icon
 * and the item text. inflate builds the row, optionally adds it to a parent, and calls bind. bind
 * finds both children by id and throws naming the first one missing. Since bind is public, a row
 * can also be bound from an already inflated view.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class DropdownfieldDialogItemBinding implements ViewBinding {
  /**
   * Set from the bound view after a cast to LinearLayout, so bind fails with ClassCastException on
   * any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView dropdownItemCheckIcon;

  @NonNull
  public final TextView dropdownItemText;

  private DropdownfieldDialogItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView dropdownItemCheckIcon, @NonNull TextView dropdownItemText) {
    this.rootView = rootView;
    this.dropdownItemCheckIcon = dropdownItemCheckIcon;
    this.dropdownItemText = dropdownItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownfieldDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownfieldDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached even when attachToParent is true. The addView below attaches
    // it, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dropdownfield_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownfieldDialogItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The check icon is resolved before the text; id tracks the current lookup, so the exception
    // below names the failing one.
    missingId: {
      id = R.id.dropdown_item_check_icon;
      AppCompatImageView dropdownItemCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemCheckIcon == null) {
        break missingId;
      }

      id = R.id.dropdown_item_text;
      TextView dropdownItemText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemText == null) {
        break missingId;
      }

      return new DropdownfieldDialogItemBinding((LinearLayout) rootView, dropdownItemCheckIcon,
          dropdownItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
