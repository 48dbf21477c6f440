/*
 * Wraps an item_connection_link layout whose root is a FlightSegmentLinkView with no bound
 * children. inflate builds the view and passes it to bind, which only checks for null and casts
 * the root.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garneren.mobile.android.ui.base.components.FlightSegmentLinkView;
import com.tornetec.android.totoro.R;

public final class ItemConnectionLinkBinding implements ViewBinding {
  @NonNull
  private final FlightSegmentLinkView rootView;

  @NonNull
  public static ItemConnectionLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_connection_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FlightSegmentLinkView getRoot() {
    return rootView;
  }

  private ItemConnectionLinkBinding(@NonNull FlightSegmentLinkView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ItemConnectionLinkBinding bind(@NonNull View rootView) {
    // With no child lookups there is no ID to report, so a null root throws an exception carrying
    // the parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FlightSegmentLinkView fails here with ClassCastException.
    return new ItemConnectionLinkBinding((FlightSegmentLinkView) rootView);
  }
}
