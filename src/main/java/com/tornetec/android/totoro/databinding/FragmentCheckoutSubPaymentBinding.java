/*
 * Inflates fragment_checkout_sub_payment and binds three children found by id beneath a
 * LinearLayout root: a NotificationView, a RecyclerView and a TextView. The root is also exposed
 * as parentLayout. Both inflate overloads pass the inflated view to bind, which either returns a
 * binding with every field set or throws, naming the first child it could not find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.tornetec.android.totoro.R;

public final class FragmentCheckoutSubPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than searching for a child with this name.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final NotificationView subPaymentAdditionalInfoText;

  @NonNull
  public final RecyclerView subPaymentList;

  @NonNull
  public final TextView subPaymentTypeTitle;

  private FragmentCheckoutSubPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout,
      @NonNull NotificationView subPaymentAdditionalInfoText,
      @NonNull RecyclerView subPaymentList, @NonNull TextView subPaymentTypeTitle) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.subPaymentAdditionalInfoText = subPaymentAdditionalInfoText;
    this.subPaymentList = subPaymentList;
    this.subPaymentTypeTitle = subPaymentTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutSubPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutSubPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; the parent, if given, only supplies
    // LayoutParams, and attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.fragment_checkout_sub_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutSubPaymentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before a missing child could be reported.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // Lookups run in this order; if subPaymentAdditionalInfoText is found but subPaymentList is
      // not, the exception names subPaymentList and subPaymentTypeTitle is never checked.
      id = R.id.subPaymentAdditionalInfoText;
      NotificationView subPaymentAdditionalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentAdditionalInfoText == null) {
        break missingId;
      }

      id = R.id.subPaymentList;
      RecyclerView subPaymentList = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentList == null) {
        break missingId;
      }

      id = R.id.subPaymentTypeTitle;
      TextView subPaymentTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subPaymentTypeTitle == null) {
        break missingId;
      }

      return new FragmentCheckoutSubPaymentBinding((LinearLayout) rootView, parentLayout,
          subPaymentAdditionalInfoText, subPaymentList, subPaymentTypeTitle);
    }
    // Reached only by a break, so id holds the failed lookup; getResourceName turns it into a
    // readable "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
