/*
 * Wraps the dropdownfield_item layout, whose root is itself a TextView, so the binding holds no
 * children and the exposed item view is the root. inflate parses the layout, optionally attaches
 * it and calls bind, which only casts.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.ui.base.R;

public final class DropdownfieldItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; bind assigns the cast root to both fields.
   */
  @NonNull
  public final TextView dropdownItem;

  private DropdownfieldItemBinding(@NonNull TextView rootView, @NonNull TextView dropdownItem) {
    this.rootView = rootView;
    this.dropdownItem = dropdownItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownfieldItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownfieldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdownfield_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownfieldItemBinding bind(@NonNull View rootView) {
    // bind does no id lookup, so a null root is rejected explicitly with the message rootView. A
    // root that is not a TextView fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView dropdownItem = (TextView) rootView;

    return new DropdownfieldItemBinding((TextView) rootView, dropdownItem);
  }
}
