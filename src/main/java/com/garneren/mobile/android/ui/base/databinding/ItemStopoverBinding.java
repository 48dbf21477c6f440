/*
 * Binds the item_stopover layout: a row of the stopover list with two lines of text and the
 * additional information at its end.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

/**
 * Instances come only from bind, through the private constructor, so each field refers to a view
 * found in the inflated row.
 */
public final class ItemStopoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stopoverItemAdditionalInfo;

  @NonNull
  public final TextView stopoverItemFirstLine;

  @NonNull
  public final TextView stopoverItemSecondLine;

  private ItemStopoverBinding(@NonNull LinearLayout rootView,
      @NonNull TextView stopoverItemAdditionalInfo, @NonNull TextView stopoverItemFirstLine,
      @NonNull TextView stopoverItemSecondLine) {
    this.rootView = rootView;
    this.stopoverItemAdditionalInfo = stopoverItemAdditionalInfo;
    this.stopoverItemFirstLine = stopoverItemFirstLine;
    this.stopoverItemSecondLine = stopoverItemSecondLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStopoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStopoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent shape the root's layout params,
    // while the attach itself is left to the flag below; a true flag needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.item_stopover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStopoverBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when one returns null the error below
    // names that view. Lookups run additional info, first line, second line, and the first miss
    // ends the search; for example, a missing first line gives a message ending in the resource
    // name of stopover_item_first_line.
    int id = R.id.stopover_item_additional_info;
    TextView stopoverItemAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
    if (stopoverItemAdditionalInfo != null) {
      id = R.id.stopover_item_first_line;
      TextView stopoverItemFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (stopoverItemFirstLine != null) {
        id = R.id.stopover_item_second_line;
        TextView stopoverItemSecondLine = ViewBindings.findChildViewById(rootView, id);
        if (stopoverItemSecondLine != null) {
          // With all three children found, the root must be a LinearLayout, or this cast throws
          // ClassCastException.
          return new ItemStopoverBinding((LinearLayout) rootView, stopoverItemAdditionalInfo,
              stopoverItemFirstLine, stopoverItemSecondLine);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
