/*
 * Binds a row layout whose root is itself the text view, so no child lookup happens: bind only
 * checks for null and casts the root once per field. Only the three-argument inflate exists here,
 * so callers must always pass a parent, or null, and the attach flag.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binds the item_dropdownlist layout: one row of the generic list, whose root is the row's text
 * view itself (dropdownText and getRoot() return the same TextView).
 */
public final class ItemDropdownlistBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dropdownText;

  private ItemDropdownlistBinding(@NonNull TextView rootView, @NonNull TextView dropdownText) {
    this.rootView = rootView;
    this.dropdownText = dropdownText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDropdownlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dropdownlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDropdownlistBinding bind(@NonNull View rootView) {
    // With no id to resolve there is no missing-id path; this explicit check takes its place, and
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Both casts target the same object; a root that is not a TextView fails with
    // ClassCastException.
    return new ItemDropdownlistBinding((TextView) rootView, (TextView) rootView);
  }
}
