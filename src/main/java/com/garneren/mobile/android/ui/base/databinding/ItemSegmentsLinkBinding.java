/*
 * Binds the item_segments_link layout, exposing its six required child views alongside the root:
 * two texts, two segment point images, a transfer icon and an inner ConstraintLayout. Both inflate
 * overloads end in bind, which resolves each child by id in declaration order and builds the
 * holder only if all are found. Otherwise it throws with the resource name of the first missing
 * id.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class ItemSegmentsLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView airportChangeNecessary;

  /**
   * A ConstraintLayout nested inside the root and distinct from rootView; both are
   * ConstraintLayouts, but only this one comes from an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView firstSegmentPoint;

  @NonNull
  public final TextView linkDetail;

  @NonNull
  public final ImageView secondSegmentPoint;

  /**
   * Typed as AppCompatImageView, so the view under transfer_icon must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final AppCompatImageView transferIcon;

  private ItemSegmentsLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airportChangeNecessary, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView firstSegmentPoint, @NonNull TextView linkDetail,
      @NonNull ImageView secondSegmentPoint, @NonNull AppCompatImageView transferIcon) {
    this.rootView = rootView;
    this.airportChangeNecessary = airportChangeNecessary;
    this.contentLayout = contentLayout;
    this.firstSegmentPoint = firstSegmentPoint;
    this.linkDetail = linkDetail;
    this.secondSegmentPoint = secondSegmentPoint;
    this.transferIcon = transferIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSegmentsLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSegmentsLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation so that bind receives the item root, not
    // the parent; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.item_segments_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSegmentsLinkBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block while id still holds the failing id, so the error
    // below names it; for example, a missing link_detail is reported only once the three earlier
    // views were found.
    missingId: {
      id = R.id.airport_change_necessary;
      TextView airportChangeNecessary = ViewBindings.findChildViewById(rootView, id);
      if (airportChangeNecessary == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.first_segment_point;
      ImageView firstSegmentPoint = ViewBindings.findChildViewById(rootView, id);
      if (firstSegmentPoint == null) {
        break missingId;
      }

      id = R.id.link_detail;
      TextView linkDetail = ViewBindings.findChildViewById(rootView, id);
      if (linkDetail == null) {
        break missingId;
      }

      id = R.id.second_segment_point;
      ImageView secondSegmentPoint = ViewBindings.findChildViewById(rootView, id);
      if (secondSegmentPoint == null) {
        break missingId;
      }

      id = R.id.transfer_icon;
      AppCompatImageView transferIcon = ViewBindings.findChildViewById(rootView, id);
      if (transferIcon == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a ConstraintLayout.
      return new ItemSegmentsLinkBinding((ConstraintLayout) rootView, airportChangeNecessary,
          contentLayout, firstSegmentPoint, linkDetail, secondSegmentPoint, transferIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
