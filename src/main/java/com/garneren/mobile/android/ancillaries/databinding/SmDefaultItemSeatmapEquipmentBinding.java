/*
 * Binds the equipment item layout. inflate creates its view tree and bind resolves two ImageViews,
 * equipmentImage first and then b, keeping them with the ConstraintLayout root. The first id that
 * returns null is named in a thrown NullPointerException, so a layout missing both reports
 * equipment_image.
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
 * Holds the views of the sm_default_item_seatmap_equipment layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapEquipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView equipmentImage;

  @NonNull
  public final ImageView b;

  private SmDefaultItemSeatmapEquipmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView equipmentImage, @NonNull ImageView b) {
    this.rootView = rootView;
    this.equipmentImage = equipmentImage;
    this.b = b;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A true flag is handled by addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapEquipmentBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    missingId: {
      id = R.id.equipment_image;
      ImageView equipmentImage = ViewBindings.findChildViewById(rootView, id);
      if (equipmentImage == null) {
        break missingId;
      }

      id = R.id.b;
      ImageView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      // Only reached once both images are found; the root must be a ConstraintLayout for the cast.
      return new SmDefaultItemSeatmapEquipmentBinding((ConstraintLayout) rootView, equipmentImage, b);
    }
    // If equipment_image resolves but b does not, id is R.id.b here and its resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
