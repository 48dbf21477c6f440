/*
 * Ties the list_item_checkout_apm_dynamic layout, rooted in a MaterialCardView, to nine typed
 * children: two LinearLayouts, two ImageViews, a ConstraintLayout, a MaterialButton, a CheckBox, a
 * TextView and a Barrier. inflate builds the tree and passes its root to bind, which finds each
 * child by id in a fixed order. bind calls the private constructor only when all nine exist, and
 * otherwise throws a NullPointerException naming the first missing id.
 */
package com.jalvenex.mobilesdk.simplyconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.jalvenex.mobilesdk.simplyconnect.R;

public final class ListItemCheckoutApmDynamicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Barrier barrier;

  private ListItemCheckoutApmDynamicBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout, @NonNull ImageView icon,
      @NonNull ImageView arrowIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialButton actionButton, @NonNull CheckBox checkBox, @NonNull TextView titleText,
      @NonNull Barrier barrier) {
    this.rootView = rootView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.icon = icon;
    this.arrowIcon = arrowIcon;
    this.contentLayout = contentLayout;
    this.actionButton = actionButton;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.barrier = barrier;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists, so callers pass the parent and the flag. parent may be
   * null only when attachToParent is false, since addView is called on it.
   */
  @NonNull
  public static ListItemCheckoutApmDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the card itself rather than the parent, which is
    // what bind needs. The parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.list_item_checkout_apm_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutApmDynamicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only the card's descendants and casts the match to the declared
      // type. A view of another type at this id throws ClassCastException, not the missing-view
      // error.
      id = R.id.f;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.o;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.C;
      // icon and arrowIcon share the ImageView type, so only their ids and the constructor's
      // argument order keep them apart.
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.E;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.I;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.P;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.Q;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.R;
      // Barrier is a View subclass, so it is looked up and required like any visible child.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Reached only after all nine lookups pass; a root that is not a MaterialCardView throws
      // ClassCastException here.
      return new ListItemCheckoutApmDynamicBinding((MaterialCardView) rootView, leftLayout,
          rightLayout, icon, arrowIcon, contentLayout, actionButton, checkBox, titleText, barrier);
    }
    // Worked case: with only the check box and barrier views absent, seven checks pass and the
    // break happens at the check box. id is still set to the check box's id, and its name fills
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
