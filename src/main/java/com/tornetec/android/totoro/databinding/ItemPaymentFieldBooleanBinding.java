/*
 * Gives typed access to the item_payment_field_boolean layout: a LinearLayout root with an info
 * TextView and a Material switch. The root comes either from the inflate overloads or from an
 * existing tree, and is then passed to bind. bind looks up both children and throws if either is
 * absent.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemPaymentFieldBooleanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paymentFieldBooleanInfo;

  /**
   * Typed as SwitchMaterial. The lookup result is cast to this type at the assignment in bind, so
   * a view with this id but of another class fails there with a ClassCastException.
   */
  @NonNull
  public final SwitchMaterial paymentFieldBooleanSwitch;

  private ItemPaymentFieldBooleanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentFieldBooleanInfo,
      @NonNull SwitchMaterial paymentFieldBooleanSwitch) {
    this.rootView = rootView;
    this.paymentFieldBooleanInfo = paymentFieldBooleanInfo;
    this.paymentFieldBooleanSwitch = paymentFieldBooleanSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentFieldBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaymentFieldBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so bind receives the LinearLayout root
    // even when attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_payment_field_boolean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaymentFieldBooleanBinding bind(@NonNull View rootView) {
    // Each lookup records its id, so a missing view can be reported after the block.
    int id;
    // Info is looked up before the switch, which decides which id the error names when both are
    // missing.
    missingId: {
      id = R.id.payment_field_boolean_info;
      TextView paymentFieldBooleanInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentFieldBooleanInfo == null) {
        break missingId;
      }

      id = R.id.payment_field_boolean_switch;
      SwitchMaterial paymentFieldBooleanSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paymentFieldBooleanSwitch == null) {
        break missingId;
      }

      return new ItemPaymentFieldBooleanBinding((LinearLayout) rootView, paymentFieldBooleanInfo,
          paymentFieldBooleanSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
