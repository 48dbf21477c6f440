/*
 * Binds the travel_class_logo layout. inflate builds the view tree, then bind looks up the image
 * and label children by id. Both are kept, with the FrameLayout root, in one object whose public
 * final fields and getRoot give callers the views.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class TravelClassLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView label;

  private TravelClassLogoBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoImage,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.label = label;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravelClassLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params. Attaching
    // is done separately just below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.travel_class_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelClassLogoBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that was not found,
    // so the throw names the first missing view in lookup order; a missing label, for example,
    // reports travel_class_logo_label.
    missingId: {
      id = R.id.travel_class_logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.travel_class_logo_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new TravelClassLogoBinding((FrameLayout) rootView, logoImage, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
