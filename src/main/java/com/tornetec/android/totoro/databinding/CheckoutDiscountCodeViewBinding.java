/*
 * Binds the views of the checkout_discount_code_view layout: four TextViews, a LinearLayout
 * container and a TextFieldView, each exposed as a typed field. inflate adds the layout's views
 * directly into the caller's parent and then binds that parent, so the parent is the root. bind
 * must resolve all six ids, which it checks in a fixed order. The first one missing ends the
 * lookup with a NullPointerException that carries its resource name.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.TextFieldView;
import com.tornetec.android.totoro.R;

public final class CheckoutDiscountCodeViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate when the binding is created that way, so getRoot gives back
   * the caller's own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView checkoutDiscountAddTitle;

  @NonNull
  public final TextView checkoutDiscountCodePrice;

  @NonNull
  public final TextView checkoutDiscountCodeValue;

  @NonNull
  public final LinearLayout checkoutDiscountContainer;

  @NonNull
  public final TextView checkoutDiscountDelete;

  @NonNull
  public final TextFieldView checkoutDiscountField;

  private CheckoutDiscountCodeViewBinding(@NonNull View rootView,
      @NonNull TextView checkoutDiscountAddTitle, @NonNull TextView checkoutDiscountCodePrice,
      @NonNull TextView checkoutDiscountCodeValue, @NonNull LinearLayout checkoutDiscountContainer,
      @NonNull TextView checkoutDiscountDelete, @NonNull TextFieldView checkoutDiscountField) {
    this.rootView = rootView;
    this.checkoutDiscountAddTitle = checkoutDiscountAddTitle;
    this.checkoutDiscountCodePrice = checkoutDiscountCodePrice;
    this.checkoutDiscountCodeValue = checkoutDiscountCodeValue;
    this.checkoutDiscountContainer = checkoutDiscountContainer;
    this.checkoutDiscountDelete = checkoutDiscountDelete;
    this.checkoutDiscountField = checkoutDiscountField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutDiscountCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent and are not returned separately, so parent is
    // what gets searched by bind.
    inflater.inflate(R.layout.checkout_discount_code_view, parent);
    return CheckoutDiscountCodeViewBinding.bind(parent);
  }

  @NonNull
  public static CheckoutDiscountCodeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path with id already set
    // to the failing id. For example, if checkout_discount_container and checkout_discount_delete
    // are both absent, the exception reports checkout_discount_container, since it comes first.
    missingId: {
      id = R.id.checkout_discount_add_title;
      TextView checkoutDiscountAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountAddTitle == null) {
        break missingId;
      }

      id = R.id.checkout_discount_code_price;
      TextView checkoutDiscountCodePrice = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountCodePrice == null) {
        break missingId;
      }

      id = R.id.checkout_discount_code_value;
      TextView checkoutDiscountCodeValue = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountCodeValue == null) {
        break missingId;
      }

      id = R.id.checkout_discount_container;
      // The lookup result is cast to the declared type on assignment. A view with this id but of
      // another class therefore throws ClassCastException instead of reaching the missing-view
      // path.
      LinearLayout checkoutDiscountContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountContainer == null) {
        break missingId;
      }

      id = R.id.checkout_discount_delete;
      TextView checkoutDiscountDelete = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountDelete == null) {
        break missingId;
      }

      id = R.id.checkout_discount_field;
      // TextFieldView is a custom component type, so the layout must declare this id on that class
      // or a subclass for the assignment to succeed.
      TextFieldView checkoutDiscountField = ViewBindings.findChildViewById(rootView, id);
      if (checkoutDiscountField == null) {
        break missingId;
      }

      return new CheckoutDiscountCodeViewBinding(rootView, checkoutDiscountAddTitle,
          checkoutDiscountCodePrice, checkoutDiscountCodeValue, checkoutDiscountContainer,
          checkoutDiscountDelete, checkoutDiscountField);
    }
    // Only reachable after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
