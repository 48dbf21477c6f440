/*
 * Holds typed references to the views of the item_full_segment layout, whose root is a
 * NestedScrollView. Both inflate overloads inflate the layout and then call bind, and callers can
 * also call bind directly on a root that is already inflated. bind looks up each required child by
 * id, casts the root, and builds the holder. If any child is absent, bind throws instead of
 * returning a partial binding. All fields are final and are set only in the private constructor,
 * so a binding always refers to the single view tree it was built from.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.AirlineLogoView;
import com.garneren.mobile.android.ui.base.components.FlightInformationCardView;
import com.garneren.mobile.android.ui.base.components.TravelClassLogoView;
import com.tornetec.android.totoro.R;

public final class ItemFullSegmentBinding implements ViewBinding {
  /**
   * Root of the tree, and the same object as mainScrollView, because bind passes the root for
   * both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView allOptionsTitle;

  @NonNull
  public final FlightInformationCardView itemFullSegmentFlightCard;

  /**
   * Not looked up by id: bind reuses the root cast to NestedScrollView, so this field can never
   * cause the missing-view error.
   */
  @NonNull
  public final NestedScrollView mainScrollView;

  @NonNull
  public final AirlineLogoView operatorLogo;

  @NonNull
  public final TextView segmentOperatedBy;

  @NonNull
  public final LinearLayout segmentOperatedWrapper;

  @NonNull
  public final RecyclerView segmentPaxList;

  @NonNull
  public final TextView segmentPlaneType;

  @NonNull
  public final TravelClassLogoView segmentTravelClass;

  private ItemFullSegmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView allOptionsTitle,
      @NonNull FlightInformationCardView itemFullSegmentFlightCard,
      @NonNull NestedScrollView mainScrollView, @NonNull AirlineLogoView operatorLogo,
      @NonNull TextView segmentOperatedBy, @NonNull LinearLayout segmentOperatedWrapper,
      @NonNull RecyclerView segmentPaxList, @NonNull TextView segmentPlaneType,
      @NonNull TravelClassLogoView segmentTravelClass) {
    this.rootView = rootView;
    this.allOptionsTitle = allOptionsTitle;
    this.itemFullSegmentFlightCard = itemFullSegmentFlightCard;
    this.mainScrollView = mainScrollView;
    this.operatorLogo = operatorLogo;
    this.segmentOperatedBy = segmentOperatedBy;
    this.segmentOperatedWrapper = segmentOperatedWrapper;
    this.segmentPaxList = segmentPaxList;
    this.segmentPlaneType = segmentPlaneType;
    this.segmentTravelClass = segmentTravelClass;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFullSegmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the XML root's layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFullSegmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent is passed only so the inflater can build layout params for it.
    View root = inflater.inflate(R.layout.item_full_segment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFullSegmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only the first missing view is
    // reported. For example, if both operator_logo and segment_pax_list are absent, the error
    // names operator_logo.
    missingId: {
      id = R.id.all_options_title;
      TextView allOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (allOptionsTitle == null) {
        break missingId;
      }

      id = R.id.item_full_segment_flight_card;
      FlightInformationCardView itemFullSegmentFlightCard = ViewBindings.findChildViewById(rootView, id);
      if (itemFullSegmentFlightCard == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a NestedScrollView fails
      // with a ClassCastException, not with the missing-view error.
      NestedScrollView mainScrollView = (NestedScrollView) rootView;

      id = R.id.operator_logo;
      AirlineLogoView operatorLogo = ViewBindings.findChildViewById(rootView, id);
      if (operatorLogo == null) {
        break missingId;
      }

      id = R.id.segment_operated_by;
      TextView segmentOperatedBy = ViewBindings.findChildViewById(rootView, id);
      if (segmentOperatedBy == null) {
        break missingId;
      }

      id = R.id.segment_operated_wrapper;
      LinearLayout segmentOperatedWrapper = ViewBindings.findChildViewById(rootView, id);
      if (segmentOperatedWrapper == null) {
        break missingId;
      }

      id = R.id.segment_pax_list;
      RecyclerView segmentPaxList = ViewBindings.findChildViewById(rootView, id);
      if (segmentPaxList == null) {
        break missingId;
      }

      id = R.id.segment_plane_type;
      TextView segmentPlaneType = ViewBindings.findChildViewById(rootView, id);
      if (segmentPlaneType == null) {
        break missingId;
      }

      id = R.id.segment_travel_class;
      TravelClassLogoView segmentTravelClass = ViewBindings.findChildViewById(rootView, id);
      if (segmentTravelClass == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root is passed twice, once as rootView
      // and once as mainScrollView.
      return new ItemFullSegmentBinding((NestedScrollView) rootView, allOptionsTitle,
          itemFullSegmentFlightCard, mainScrollView, operatorLogo, segmentOperatedBy,
          segmentOperatedWrapper, segmentPaxList, segmentPlaneType, segmentTravelClass);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout without a required view fails here at bind time, so a binding is never created with
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
