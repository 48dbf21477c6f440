/*
 * Binds the checkout_miles_payment_view layout, whose root is a LinearLayout, to typed fields for
 * its labels, values, logo, radio button and two ConstraintLayout sections. The inflate overloads
 * inflate the layout detached, optionally add it to a parent, and then pass the root to bind. bind
 * resolves eleven ids in a fixed order and throws with the resource name of the first missing one.
 * firstCardView is not looked up; it is the root itself.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class CheckoutMilesPaymentViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class. A layout whose root is
   * another type fails with ClassCastException in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView amountValue;

  @NonNull
  public final ImageView fbLogo;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root to it rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout firstCardView;

  @NonNull
  public final ConstraintLayout milesDetailView;

  @NonNull
  public final TextView milesLabel;

  @NonNull
  public final TextView milesRestLabel;

  @NonNull
  public final TextView milesRestValue;

  @NonNull
  public final ConstraintLayout milesTopItem;

  @NonNull
  public final TextView milesValue;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final RadioButton paymentSelectButton;

  private CheckoutMilesPaymentViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountLabel, @NonNull TextView amountValue, @NonNull ImageView fbLogo,
      @NonNull LinearLayout firstCardView, @NonNull ConstraintLayout milesDetailView,
      @NonNull TextView milesLabel, @NonNull TextView milesRestLabel,
      @NonNull TextView milesRestValue, @NonNull ConstraintLayout milesTopItem,
      @NonNull TextView milesValue, @NonNull TextView paymentMethodTitle,
      @NonNull RadioButton paymentSelectButton) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.amountValue = amountValue;
    this.fbLogo = fbLogo;
    this.firstCardView = firstCardView;
    this.milesDetailView = milesDetailView;
    this.milesLabel = milesLabel;
    this.milesRestLabel = milesRestLabel;
    this.milesRestValue = milesRestValue;
    this.milesTopItem = milesTopItem;
    this.milesValue = milesValue;
    this.paymentMethodTitle = paymentMethodTitle;
    this.paymentSelectButton = paymentSelectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutMilesPaymentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout parameters from the XML are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutMilesPaymentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout parameters for the
    // root. Attaching is then done by hand, so root is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.checkout_miles_payment_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutMilesPaymentViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step records its id before searching, so a break carries the failing id out of the
    // block. For example, if both miles_label and miles_value are missing, miles_label is reported
    // because it is checked earlier.
    missingId: {
      id = R.id.amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amount_value;
      TextView amountValue = ViewBindings.findChildViewById(rootView, id);
      if (amountValue == null) {
        break missingId;
      }

      id = R.id.fb_logo;
      ImageView fbLogo = ViewBindings.findChildViewById(rootView, id);
      if (fbLogo == null) {
        break missingId;
      }

      // This cast happens partway through the lookups. A root that is not a LinearLayout throws
      // ClassCastException here, even when every earlier child was found.
      LinearLayout firstCardView = (LinearLayout) rootView;

      id = R.id.miles_detail_view;
      ConstraintLayout milesDetailView = ViewBindings.findChildViewById(rootView, id);
      if (milesDetailView == null) {
        break missingId;
      }

      id = R.id.miles_label;
      TextView milesLabel = ViewBindings.findChildViewById(rootView, id);
      if (milesLabel == null) {
        break missingId;
      }

      id = R.id.miles_rest_label;
      TextView milesRestLabel = ViewBindings.findChildViewById(rootView, id);
      if (milesRestLabel == null) {
        break missingId;
      }

      id = R.id.miles_rest_value;
      TextView milesRestValue = ViewBindings.findChildViewById(rootView, id);
      if (milesRestValue == null) {
        break missingId;
      }

      id = R.id.miles_top_item;
      ConstraintLayout milesTopItem = ViewBindings.findChildViewById(rootView, id);
      if (milesTopItem == null) {
        break missingId;
      }

      id = R.id.miles_value;
      TextView milesValue = ViewBindings.findChildViewById(rootView, id);
      if (milesValue == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.payment_select_button;
      RadioButton paymentSelectButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSelectButton == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and firstCardView end up as the
      // same object.
      return new CheckoutMilesPaymentViewBinding((LinearLayout) rootView, amountLabel, amountValue,
          fbLogo, firstCardView, milesDetailView, milesLabel, milesRestLabel, milesRestValue,
          milesTopItem, milesValue, paymentMethodTitle, paymentSelectButton);
    }
    // id names the view that ended the block, and is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
