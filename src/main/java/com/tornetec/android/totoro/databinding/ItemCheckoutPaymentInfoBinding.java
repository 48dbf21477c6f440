/*
 * Binds the two text children of the item_checkout_payment_info layout, response_title and
 * response_value, beneath a ConstraintLayout root. inflate creates the views from the resource and
 * delegates to bind, which returns a binding only when both IDs are found.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class ItemCheckoutPaymentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView responseTitle;

  @NonNull
  public final TextView responseValue;

  @NonNull
  public static ItemCheckoutPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent for layout params but does not attach the view; addView below
    // does that. So attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_checkout_payment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemCheckoutPaymentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView responseTitle, @NonNull TextView responseValue) {
    this.rootView = rootView;
    this.responseTitle = responseTitle;
    this.responseValue = responseValue;
  }

  @NonNull
  public static ItemCheckoutPaymentInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // response_title is checked before response_value, so when both are missing the exception
    // names response_title.
    missingId: {
      id = R.id.response_title;
      TextView responseTitle = ViewBindings.findChildViewById(rootView, id);
      if (responseTitle == null) {
        break missingId;
      }

      id = R.id.response_value;
      TextView responseValue = ViewBindings.findChildViewById(rootView, id);
      if (responseValue == null) {
        break missingId;
      }

      return new ItemCheckoutPaymentInfoBinding((ConstraintLayout) rootView, responseTitle,
          responseValue);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
