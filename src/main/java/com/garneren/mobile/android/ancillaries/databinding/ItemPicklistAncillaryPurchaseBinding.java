/*
 * Wraps one inflated item_picklist_ancillary_purchase row. inflate builds the view tree and hands
 * it to bind, which looks up the seven child views by id in a fixed order and stores them in final
 * fields. Callers then reach the row's layout, tier image, labels, prices and separator through
 * those fields, and the root through getRoot. A missing view stops bind with a
 * NullPointerException, so no binding is built with a null field.
 */
package com.garneren.mobile.android.ancillaries.databinding;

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

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the item_picklist_ancillary_purchase layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class ItemPicklistAncillaryPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView itemPassengerTierLevel;

  @NonNull
  public final TextView mainLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final TextView itemPassengerInitialPrice;

  @NonNull
  public final TextView itemPassengerActualPrice;

  @NonNull
  public final View itemPassengerSeparator;

  /**
   * Private, so instances come only from bind, after every lookup has found its view.
   */
  private ItemPicklistAncillaryPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout, @NonNull ImageView itemPassengerTierLevel, @NonNull TextView mainLabel, @NonNull TextView secondaryLabel, @NonNull TextView itemPassengerInitialPrice, @NonNull TextView itemPassengerActualPrice, @NonNull View itemPassengerSeparator) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.itemPassengerTierLevel = itemPassengerTierLevel;
    this.mainLabel = mainLabel;
    this.secondaryLabel = secondaryLabel;
    this.itemPassengerInitialPrice = itemPassengerInitialPrice;
    this.itemPassengerActualPrice = itemPassengerActualPrice;
    this.itemPassengerSeparator = itemPassengerSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicklistAncillaryPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicklistAncillaryPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand only when attachToParent is true;
    // parent must then be non-null, or addView fails.
    View root = inflater.inflate(R.layout.item_picklist_ancillary_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicklistAncillaryPurchaseBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // The labelled block lets each failed lookup jump to the error path with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.item_layout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_passenger_tier_level;
      // findChildViewById is generic, so a view with the right id but another class fails with
      // ClassCastException at this assignment rather than leading to the missing-view error.
      ImageView itemPassengerTierLevel = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerTierLevel == null) {
        break missingId;
      }

      id = R.id.main_label;
      TextView mainLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainLabel == null) {
        break missingId;
      }

      id = R.id.secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = R.id.item_passenger_initial_price;
      TextView itemPassengerInitialPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerInitialPrice == null) {
        break missingId;
      }

      id = R.id.item_passenger_actual_price;
      TextView itemPassengerActualPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerActualPrice == null) {
        break missingId;
      }

      id = R.id.item_passenger_separator;
      View itemPassengerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemPassengerSeparator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of another class throws
      // ClassCastException.
      return new ItemPicklistAncillaryPurchaseBinding((ConstraintLayout) rootView, itemLayout, itemPassengerTierLevel, mainLabel, secondaryLabel, itemPassengerInitialPrice, itemPassengerActualPrice, itemPassengerSeparator);
    }
    // The id is turned into its full resource name, so the message shows the missing view's name
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
