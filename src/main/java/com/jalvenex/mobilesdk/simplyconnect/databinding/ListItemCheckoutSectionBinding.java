/*
 * Binds the list_item_checkout_section layout, a ConstraintLayout that holds one title TextView,
 * so callers reach the title without a lookup of their own. inflate builds the tree and passes it
 * to bind, which needs only that one child and throws if it is absent.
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

public final class ListItemCheckoutSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTitle;

  private ListItemCheckoutSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckoutSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view. Adding it to parent comes next, only
    // when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_checkout_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutSectionBinding bind(@NonNull View rootView) {
    // With a single required view no labelled block is needed. A miss throws at once, with a name
    // such as package:id/textview_title.
    int id = R.id.textview_title;
    TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
    if (textViewTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout root.
    return new ListItemCheckoutSectionBinding((ConstraintLayout) rootView, textViewTitle);
  }
}
