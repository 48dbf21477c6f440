/*
 * Binds the views of the item_kids_solo_status layout: a status image, a status message, and a top
 * and a bottom line view under a ConstraintLayout root. Callers either call inflate to create and
 * bind in one step, or pass an already inflated view to bind. Both paths end in the same lookup,
 * which stops at the first missing child and throws with that child's resource name.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ItemKidsSoloStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View kidsSoloLineBottom;

  @NonNull
  public final View kidsSoloLineTop;

  @NonNull
  public final ImageView kidsSoloStatusImage;

  @NonNull
  public final TextView kidsSoloStatusMessage;

  private ItemKidsSoloStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull View kidsSoloLineBottom, @NonNull View kidsSoloLineTop,
      @NonNull ImageView kidsSoloStatusImage, @NonNull TextView kidsSoloStatusMessage) {
    this.rootView = rootView;
    this.kidsSoloLineBottom = kidsSoloLineBottom;
    this.kidsSoloLineTop = kidsSoloLineTop;
    this.kidsSoloStatusImage = kidsSoloStatusImage;
    this.kidsSoloStatusMessage = kidsSoloStatusMessage;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKidsSoloStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent can still supply layout params, then
    // attaches by hand; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_kids_solo_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKidsSoloStatusBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up ID, so after any break it names the missing child; for
    // example, if kids_solo_line_top is absent, the message reports that ID, not the bottom
    // line's.
    int id;
    missingId: {
      id = R.id.kids_solo_line_bottom;
      View kidsSoloLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloLineBottom == null) {
        break missingId;
      }

      id = R.id.kids_solo_line_top;
      View kidsSoloLineTop = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloLineTop == null) {
        break missingId;
      }

      id = R.id.kids_solo_status_image;
      ImageView kidsSoloStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloStatusImage == null) {
        break missingId;
      }

      id = R.id.kids_solo_status_message;
      TextView kidsSoloStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloStatusMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type gives a
      // ClassCastException.
      return new ItemKidsSoloStatusBinding((ConstraintLayout) rootView, kidsSoloLineBottom,
          kidsSoloLineTop, kidsSoloStatusImage, kidsSoloStatusMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
