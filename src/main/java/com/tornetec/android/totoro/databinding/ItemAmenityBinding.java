/*
 * Binds one amenity item: a LinearLayout root holding an image, a name and a description, each
 * exposed as a typed field, with the root also exposed as itemAmenity. The inflate methods build
 * the tree from R.layout.item_amenity and pass its root to bind. bind finds the three children in
 * turn, casts the root and builds the binding, or throws NullPointerException naming the first
 * missing ID.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemAmenityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amenityDescription;

  @NonNull
  public final ImageView amenityImage;

  @NonNull
  public final TextView amenityName;

  /**
   * Same object as rootView and getRoot(); bind fills it by casting the root, not by lookup.
   */
  @NonNull
  public final LinearLayout itemAmenity;

  private ItemAmenityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amenityDescription, @NonNull ImageView amenityImage,
      @NonNull TextView amenityName, @NonNull LinearLayout itemAmenity) {
    this.rootView = rootView;
    this.amenityDescription = amenityDescription;
    this.amenityImage = amenityImage;
    this.amenityName = amenityName;
    this.itemAmenity = itemAmenity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAmenityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAmenityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_amenity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAmenityBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // Lookups run description, then image, then name, so if both description and name are absent
      // the message names amenity_description.
      id = R.id.amenity_description;
      TextView amenityDescription = ViewBindings.findChildViewById(rootView, id);
      if (amenityDescription == null) {
        break missingId;
      }

      id = R.id.amenity_image;
      ImageView amenityImage = ViewBindings.findChildViewById(rootView, id);
      if (amenityImage == null) {
        break missingId;
      }

      id = R.id.amenity_name;
      TextView amenityName = ViewBindings.findChildViewById(rootView, id);
      if (amenityName == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a missing child is reported before a wrong root type
      // could raise ClassCastException.
      LinearLayout itemAmenity = (LinearLayout) rootView;

      return new ItemAmenityBinding((LinearLayout) rootView, amenityDescription, amenityImage,
          amenityName, itemAmenity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
