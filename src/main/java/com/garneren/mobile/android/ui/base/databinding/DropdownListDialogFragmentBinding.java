/*
 * Binds the dropdown_list_dialog_fragment layout: a LinearLayout root with a RecyclerView for the
 * dropdown items and a title text. inflate parses the layout, attaches it to a parent only on
 * request, and hands the root to bind. bind resolves both children by id, and any missing child
 * stops construction with an exception naming it.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class DropdownListDialogFragmentBinding implements ViewBinding {
  /**
   * Must be a LinearLayout, since bind casts the root to that type before building the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dropdownItemRecyclerView;

  @NonNull
  public final TextView dropdownItemTitleText;

  private DropdownListDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dropdownItemRecyclerView, @NonNull TextView dropdownItemTitleText) {
    this.rootView = rootView;
    this.dropdownItemRecyclerView = dropdownItemRecyclerView;
    this.dropdownItemTitleText = dropdownItemTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownListDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownListDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dropdown_list_dialog_fragment, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownListDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The recycler view is checked before the title. If both are absent, the message names only
    // dropdown_item_recycler_view, since the break happens at the first miss.
    missingId: {
      id = R.id.dropdown_item_recycler_view;
      RecyclerView dropdownItemRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemRecyclerView == null) {
        break missingId;
      }

      id = R.id.dropdown_item_title_text;
      TextView dropdownItemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dropdownItemTitleText == null) {
        break missingId;
      }

      return new DropdownListDialogFragmentBinding((LinearLayout) rootView,
          dropdownItemRecyclerView, dropdownItemTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
