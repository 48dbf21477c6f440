/*
 * Binds the seat legend row layout to typed fields: a LinearLayout, an ImageView and two TextViews
 * under a ConstraintLayout root. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * resolves each child by id in a fixed order and either returns a fully populated instance or
 * throws. Because the constructor is private and called only from bind after every check, no
 * instance holds a null field.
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
 * Holds the views of the sm_default_item_seatmap_seat_legend layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultItemSeatmapSeatLegendBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type matches the cast in bind, so the layout's top element must be a
   * ConstraintLayout or bind fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout legendLayout;

  @NonNull
  public final ImageView legendIcon;

  @NonNull
  public final TextView legendTitle;

  @NonNull
  public final TextView legendPrice;

  private SmDefaultItemSeatmapSeatLegendBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout legendLayout, @NonNull ImageView legendIcon, @NonNull TextView legendTitle, @NonNull TextView legendPrice) {
    this.rootView = rootView;
    this.legendLayout = legendLayout;
    this.legendIcon = legendIcon;
    this.legendTitle = legendTitle;
    this.legendPrice = legendPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatLegendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatLegendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it. Passing false keeps the
    // returned view as the layout's own root rather than the parent, which is what bind needs, so
    // attaching is then done by hand.
    View root = inflater.inflate(R.layout.sm_default_item_seatmap_seat_legend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultItemSeatmapSeatLegendBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // The labelled block acts as a single exit: a full pass returns from inside it, so reaching
    // the code after it means some lookup returned null and id holds that view's id.
    missingId: {
      id = R.id.legend_layout;
      LinearLayout legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.legend_icon;
      ImageView legendIcon = ViewBindings.findChildViewById(rootView, id);
      if (legendIcon == null) {
        break missingId;
      }

      id = R.id.legend_title;
      TextView legendTitle = ViewBindings.findChildViewById(rootView, id);
      if (legendTitle == null) {
        break missingId;
      }

      id = R.id.legend_price;
      TextView legendPrice = ViewBindings.findChildViewById(rootView, id);
      if (legendPrice == null) {
        break missingId;
      }

      return new SmDefaultItemSeatmapSeatLegendBinding((ConstraintLayout) rootView, legendLayout, legendIcon, legendTitle, legendPrice);
    }
    // getResourceName gives the package-qualified name, so a missing legend_title yields a message
    // ending in ":id/legend_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
