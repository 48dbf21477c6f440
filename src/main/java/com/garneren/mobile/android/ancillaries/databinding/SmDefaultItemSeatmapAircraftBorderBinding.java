/*
 * Wraps the aircraft-border item layout in a holder whose four public views are found by id when
 * bind runs. inflate produces the tree and delegates to bind, which checks b, c, d and e in that
 * order, stops at the first null and throws a NullPointerException that names it. When all four
 * are present, the root is cast to ConstraintLayout and stored with them.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_item_seatmap_aircraft_border layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapAircraftBorderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View b;

  /**
   * The only one of the four looked up with a specific type; the others are plain View.
   */
  @NonNull
  public final ImageView c;

  @NonNull
  public final View d;

  @NonNull
  public final View e;

  private SmDefaultItemSeatmapAircraftBorderBinding(@NonNull ConstraintLayout rootView, @NonNull View b, @NonNull ImageView c, @NonNull View d, @NonNull View e) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapAircraftBorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapAircraftBorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater. A true flag adds the root to the given parent
    // below, so the parent must not be null then.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_aircraft_border, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapAircraftBorderBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.b;
      View b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.c;
      ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.d;
      View d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.e;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      return new SmDefaultItemSeatmapAircraftBorderBinding((ConstraintLayout) rootView, b, c, d, e);
    }
    // If b and c resolve but d does not, id still equals R.id.d and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
