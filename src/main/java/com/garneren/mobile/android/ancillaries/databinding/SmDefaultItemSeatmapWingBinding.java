/*
 * Binds the wing layout, which requires a single ImageView with id U under a ConstraintLayout
 * root. inflate delegates to bind, and bind either returns an instance holding both views or
 * throws.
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
 * Holds the views of the sm_default_item_seatmap_wing layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapWingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView U;

  private SmDefaultItemSeatmapWingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView U) {
    this.rootView = rootView;
    this.U = U;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapWingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapWingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_wing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapWingBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      // The lookup searches the children of rootView and not rootView itself, so the ImageView
      // must be nested under the root.
      id = R.id.U;
      ImageView U = ViewBindings.findChildViewById(rootView, id);
      if (U == null) {
        break missingId;
      }

      return new SmDefaultItemSeatmapWingBinding((ConstraintLayout) rootView, U);
    }
    // Reached only when the single lookup failed, so the message always names U.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
