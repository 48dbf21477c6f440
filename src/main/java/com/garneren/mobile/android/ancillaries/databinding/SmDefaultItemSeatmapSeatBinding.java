/*
 * Binds the seat item layout. inflate builds the tree and bind finds five children by id in this
 * order: the seat ImageView, the labels LinearLayout, the price and subtitle TextViews and the
 * seat icon. It then stores them with the ConstraintLayout root. A null from any lookup makes bind
 * throw a NullPointerException with that id's resource name.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_item_seatmap_seat layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapSeatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView seatImage;

  /**
   * Typed as LinearLayout, so a layout that puts another view type under labels_container fails at
   * the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout labelsContainer;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView seatIcon;

  private SmDefaultItemSeatmapSeatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView seatImage, @NonNull LinearLayout labelsContainer, @NonNull TextView priceText, @NonNull TextView subtitleText, @NonNull ImageView seatIcon) {
    this.rootView = rootView;
    this.seatImage = seatImage;
    this.labelsContainer = labelsContainer;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.seatIcon = seatIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent and does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching, when requested, is done by addView
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_seat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.seat_image;
      ImageView seatImage = ViewBindings.findChildViewById(rootView, id);
      if (seatImage == null) {
        break missingId;
      }

      id = R.id.labels_container;
      LinearLayout labelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelsContainer == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.seat_icon;
      ImageView seatIcon = ViewBindings.findChildViewById(rootView, id);
      if (seatIcon == null) {
        break missingId;
      }

      // Reached after all five lookups succeed; the root must be a ConstraintLayout.
      return new SmDefaultItemSeatmapSeatBinding((ConstraintLayout) rootView, seatImage, labelsContainer, priceText, subtitleText, seatIcon);
    }
    // If seat_image, labels_container and price_text are found but subtitle_text is not, id holds
    // R.id.subtitle_text and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
