/*
 * Binds the passenger panel layout, whose root is a CoordinatorLayout rather than the
 * ConstraintLayout used by the other bindings here. Besides plain views such as the sheet, list
 * container, RecyclerView, details toggle, click area and two handles, it binds the included
 * passenger header through SmDefaultViewSeatmapPassengerHeaderBinding. That binding in turn binds
 * two component layouts, so one call to bind validates three levels of layout. Lookups follow the
 * field order, and the first absent id at any level ends the call with a NullPointerException;
 * otherwise every field is set and non-null.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_view_seatmap_passenger_panel layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultViewSeatmapPassengerPanelBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout and returned by getRoot with that type. bind's cast requires the
   * inflated layout's top element to match.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View passengerPanelBackground;

  @NonNull
  public final LinearLayout passengerPanelSheet;

  /**
   * Holds the nested binding rather than the include's view; that view is the nested binding's
   * getRoot.
   */
  @NonNull
  public final SmDefaultViewSeatmapPassengerHeaderBinding passengerHeader;

  @NonNull
  public final FrameLayout passengerPanelListContainer;

  /**
   * The RecyclerView is only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView passengerPanelList;

  @NonNull
  public final TextView passengerPanelDetailsToggle;

  @NonNull
  public final View passengerPanelClickArea;

  @NonNull
  public final FrameLayout passengerPanelHandleContainer;

  @NonNull
  public final View passengerPanelLeftHandle;

  @NonNull
  public final View passengerPanelRightHandle;

  private SmDefaultViewSeatmapPassengerPanelBinding(@NonNull CoordinatorLayout rootView, @NonNull View passengerPanelBackground, @NonNull LinearLayout passengerPanelSheet, @NonNull SmDefaultViewSeatmapPassengerHeaderBinding passengerHeader, @NonNull FrameLayout passengerPanelListContainer, @NonNull RecyclerView passengerPanelList, @NonNull TextView passengerPanelDetailsToggle, @NonNull View passengerPanelClickArea, @NonNull FrameLayout passengerPanelHandleContainer, @NonNull View passengerPanelLeftHandle, @NonNull View passengerPanelRightHandle) {
    this.rootView = rootView;
    this.passengerPanelBackground = passengerPanelBackground;
    this.passengerPanelSheet = passengerPanelSheet;
    this.passengerHeader = passengerHeader;
    this.passengerPanelListContainer = passengerPanelListContainer;
    this.passengerPanelList = passengerPanelList;
    this.passengerPanelDetailsToggle = passengerPanelDetailsToggle;
    this.passengerPanelClickArea = passengerPanelClickArea;
    this.passengerPanelHandleContainer = passengerPanelHandleContainer;
    this.passengerPanelLeftHandle = passengerPanelLeftHandle;
    this.passengerPanelRightHandle = passengerPanelRightHandle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives the CoordinatorLayout itself, not
    // parent.
    View root = inflater.inflate(R.layout.sm_default_view_seatmap_passenger_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultViewSeatmapPassengerPanelBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Ten ids are checked, and passenger_header sits third. A fault inside the header or its
    // components is therefore reported before the list container, list and handles are even looked
    // up.
    missingId: {
      id = R.id.passenger_panel_background;
      View passengerPanelBackground = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelBackground == null) {
        break missingId;
      }

      id = R.id.passenger_panel_sheet;
      LinearLayout passengerPanelSheet = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelSheet == null) {
        break missingId;
      }

      id = R.id.passenger_header;
      // Found as a bare View because only the header binding needs its concrete type.
      View passengerHeader = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeader == null) {
        break missingId;
      }
      // An exception thrown here carries the nested layout's id, such as
      // passenger_header_expand_indicator, so the message may name an id that is not among this
      // class's fields.
      SmDefaultViewSeatmapPassengerHeaderBinding passengerHeader_binding = SmDefaultViewSeatmapPassengerHeaderBinding.bind(passengerHeader);

      id = R.id.passenger_panel_list_container;
      FrameLayout passengerPanelListContainer = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelListContainer == null) {
        break missingId;
      }

      id = R.id.passenger_panel_list;
      RecyclerView passengerPanelList = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelList == null) {
        break missingId;
      }

      id = R.id.passenger_panel_details_toggle;
      TextView passengerPanelDetailsToggle = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelDetailsToggle == null) {
        break missingId;
      }

      id = R.id.passenger_panel_click_area;
      View passengerPanelClickArea = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelClickArea == null) {
        break missingId;
      }

      id = R.id.passenger_panel_handle_container;
      FrameLayout passengerPanelHandleContainer = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelHandleContainer == null) {
        break missingId;
      }

      id = R.id.passenger_panel_left_handle;
      View passengerPanelLeftHandle = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelLeftHandle == null) {
        break missingId;
      }

      // Last check. Passing it means the constructor below receives nine non-null views plus the
      // header binding.
      id = R.id.passenger_panel_right_handle;
      View passengerPanelRightHandle = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelRightHandle == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after every lookup, so a root of another type
      // fails with ClassCastException only when all children exist.
      return new SmDefaultViewSeatmapPassengerPanelBinding((CoordinatorLayout) rootView, passengerPanelBackground, passengerPanelSheet, passengerHeader_binding, passengerPanelListContainer, passengerPanelList, passengerPanelDetailsToggle, passengerPanelClickArea, passengerPanelHandleContainer, passengerPanelLeftHandle, passengerPanelRightHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
