/*
 * Binds the column item layout, which exposes one TextView for the column name beside its
 * ConstraintLayout root. inflate inflates the layout resource and passes the root to bind. bind
 * finds the TextView by id, returning the holder when it is present and throwing a
 * NullPointerException with the id's resource name when it is not.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_item_seatmap_column layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapColumnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemColumnName;

  private SmDefaultItemSeatmapColumnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView itemColumnName) {
    this.rootView = rootView;
    this.itemColumnName = itemColumnName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating unattached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that attaching, when asked for, happens once
    // through addView below.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapColumnBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.item_column_name;
      TextView itemColumnName = ViewBindings.findChildViewById(rootView, id);
      if (itemColumnName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new SmDefaultItemSeatmapColumnBinding((ConstraintLayout) rootView, itemColumnName);
    }
    // With only one lookup, the reported name can only be item_column_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
