/*
 * Binds a layout whose only view is a TextView root, so the text field and the root are one
 * object. bind checks for null and casts; with no children there is no id lookup and no
 * missing-view path.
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

public final class ItemCheckInAlternativeDatetimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemCheckinFlightText;

  private ItemCheckInAlternativeDatetimeBinding(@NonNull TextView rootView,
      @NonNull TextView itemCheckinFlightText) {
    this.rootView = rootView;
    this.itemCheckinFlightText = itemCheckinFlightText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInAlternativeDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_check_in_alternative_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInAlternativeDatetimeBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast unchanged and be stored, so the failure
    // would only surface later, at first use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView itemCheckinFlightText = (TextView) rootView;

    return new ItemCheckInAlternativeDatetimeBinding((TextView) rootView, itemCheckinFlightText);
  }
}
