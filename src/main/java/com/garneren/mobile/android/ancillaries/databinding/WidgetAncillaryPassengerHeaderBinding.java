/*
 * Binds the views of a merge layout to typed fields. `inflate` adds the layout's views to the
 * given parent and then passes that parent to `bind`. `bind` looks up all sixteen views by id
 * under that root. It builds the binding only when every one is found; otherwise it throws
 * `NullPointerException`. The fields are final and set once in the private constructor, so a
 * binding never changes which views it refers to.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the widget_ancillary_passenger_header layout, a merge layout inflated into
 * its parent, each looked up once in bind so callers never repeat findViewById.
 */
public final class WidgetAncillaryPassengerHeaderBinding implements ViewBinding {
  /**
   * The view the lookups ran under. When built by `inflate` this is the parent the layout was
   * merged into, not a view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CoordinatorLayout ancillaryPassengerCoordinatorLayout;

  @NonNull
  public final View ancillaryPassengerOverlay;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ConstraintLayout ancillaryPassengerHeader;

  @NonNull
  public final View passengerHeaderPanel;

  @NonNull
  public final TextView passengerHeaderLabel;

  @NonNull
  public final TextView passengerHeaderName;

  @NonNull
  public final ImageView passengerHeaderTierLevel;

  @NonNull
  public final TextView passengerHeaderInitialPrice;

  @NonNull
  public final TextView passengerHeaderActualPrice;

  @NonNull
  public final View passengerHeaderSeparator;

  @NonNull
  public final ImageView arrowLeft;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final View passengerHeaderHandler;

  @NonNull
  public final RecyclerView passengerList;

  @NonNull
  public final View passengerPanelBottomView;

  private WidgetAncillaryPassengerHeaderBinding(@NonNull View rootView, @NonNull CoordinatorLayout ancillaryPassengerCoordinatorLayout, @NonNull View ancillaryPassengerOverlay, @NonNull LinearLayout bottomSheet, @NonNull ConstraintLayout ancillaryPassengerHeader, @NonNull View passengerHeaderPanel, @NonNull TextView passengerHeaderLabel, @NonNull TextView passengerHeaderName, @NonNull ImageView passengerHeaderTierLevel, @NonNull TextView passengerHeaderInitialPrice, @NonNull TextView passengerHeaderActualPrice, @NonNull View passengerHeaderSeparator, @NonNull ImageView arrowLeft, @NonNull ImageView arrowRight, @NonNull View passengerHeaderHandler, @NonNull RecyclerView passengerList, @NonNull View passengerPanelBottomView) {
    this.rootView = rootView;
    this.ancillaryPassengerCoordinatorLayout = ancillaryPassengerCoordinatorLayout;
    this.ancillaryPassengerOverlay = ancillaryPassengerOverlay;
    this.bottomSheet = bottomSheet;
    this.ancillaryPassengerHeader = ancillaryPassengerHeader;
    this.passengerHeaderPanel = passengerHeaderPanel;
    this.passengerHeaderLabel = passengerHeaderLabel;
    this.passengerHeaderName = passengerHeaderName;
    this.passengerHeaderTierLevel = passengerHeaderTierLevel;
    this.passengerHeaderInitialPrice = passengerHeaderInitialPrice;
    this.passengerHeaderActualPrice = passengerHeaderActualPrice;
    this.passengerHeaderSeparator = passengerHeaderSeparator;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.passengerHeaderHandler = passengerHeaderHandler;
    this.passengerList = passengerList;
    this.passengerPanelBottomView = passengerPanelBottomView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // For a binding made by `inflate` this is the caller's parent `ViewGroup`, so the root also
    // holds whatever children the parent had before.
    return rootView;
  }

  @NonNull
  public static WidgetAncillaryPassengerHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout has no root of its own: its views are added to parent, which becomes the root.
    if (parent == null) {
      // The check runs even though the parameter is `@NonNull`, because that annotation is not
      // enforced at runtime. A null parent fails here with the name "parent" instead of deeper
      // inside the inflater.
      throw new NullPointerException("parent");
    }
    // A non-null root with no attach flag means the views are attached to parent. `LayoutInflater`
    // requires this for a merge layout and throws an `InflateException` when it is not given a
    // root to attach to.
    inflater.inflate(R.layout.widget_ancillary_passenger_header, parent);
    // The merged children now live under parent, so parent is the view `bind` has to search.
    return bind(parent);
  }

  @NonNull
  public static WidgetAncillaryPassengerHeaderBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block while `id` still holds the id just
    // tried. The code after the block uses it to build the message. The block is only left
    // normally through the return at its end.
    missingId: {
      // The lookups run one by one and the first miss stops the rest. If, say, both `arrow_left`
      // and `arrow_right` are absent, only `arrow_left` is reported.
      id = R.id.ancillary_passenger_coordinator_layout;
      // The result is assigned straight to the field's type. A view with this id but of another
      // class would fail with a `ClassCastException` rather than be reported as missing.
      CoordinatorLayout ancillaryPassengerCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryPassengerCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.ancillary_passenger_overlay;
      View ancillaryPassengerOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryPassengerOverlay == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.ancillary_passenger_header;
      ConstraintLayout ancillaryPassengerHeader = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryPassengerHeader == null) {
        break missingId;
      }

      id = R.id.passenger_header_panel;
      View passengerHeaderPanel = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderPanel == null) {
        break missingId;
      }

      id = R.id.passenger_header_label;
      TextView passengerHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderLabel == null) {
        break missingId;
      }

      id = R.id.passenger_header_name;
      TextView passengerHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderName == null) {
        break missingId;
      }

      id = R.id.passenger_header_tier_level;
      ImageView passengerHeaderTierLevel = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderTierLevel == null) {
        break missingId;
      }

      id = R.id.passenger_header_initial_price;
      TextView passengerHeaderInitialPrice = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderInitialPrice == null) {
        break missingId;
      }

      id = R.id.passenger_header_actual_price;
      TextView passengerHeaderActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderActualPrice == null) {
        break missingId;
      }

      id = R.id.passenger_header_separator;
      View passengerHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.arrow_left;
      ImageView arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.passenger_header_handler;
      View passengerHeaderHandler = ViewBindings.findChildViewById(rootView, id);
      if (passengerHeaderHandler == null) {
        break missingId;
      }

      id = R.id.passenger_list;
      // The `RecyclerView` is only located here; nothing in this class sets its adapter or layout
      // manager.
      RecyclerView passengerList = ViewBindings.findChildViewById(rootView, id);
      if (passengerList == null) {
        break missingId;
      }

      id = R.id.passenger_panel_bottom_view;
      View passengerPanelBottomView = ViewBindings.findChildViewById(rootView, id);
      if (passengerPanelBottomView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, in the same order as the
      // constructor's parameters.
      return new WidgetAncillaryPassengerHeaderBinding(rootView, ancillaryPassengerCoordinatorLayout, ancillaryPassengerOverlay, bottomSheet, ancillaryPassengerHeader, passengerHeaderPanel, passengerHeaderLabel, passengerHeaderName, passengerHeaderTierLevel, passengerHeaderInitialPrice, passengerHeaderActualPrice, passengerHeaderSeparator, arrowLeft, arrowRight, passengerHeaderHandler, passengerList, passengerPanelBottomView);
    }
    // The resource name (package, type and entry) is used instead of the raw int so the message
    // tells which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
