/*
 * Binds the list_item_checkout_google_pay layout, a MaterialCardView row that carries a PayButton,
 * to typed final fields. inflate creates the tree and passes it to bind. bind resolves six
 * required children by id in a fixed order and hands them to the private constructor. bind can
 * also wrap a card that was inflated elsewhere. Any missing child stops bind with an exception
 * that names its id, so a built instance never holds a null field.
 */
package com.jalvenex.mobilesdk.simplyconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.wallet.button.PayButton;
import com.google.android.material.card.MaterialCardView;
import com.jalvenex.mobilesdk.simplyconnect.R;

public final class ListItemCheckoutGooglePayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Filled from R.id.imageview_first, not from an id with its own name, so the layout entry with
   * that id must be an ImageView.
   */
  @NonNull
  public final ImageView imageViewArrow;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final PayButton payButton;

  @NonNull
  public final TextView textViewTitle;

  private ListItemCheckoutGooglePayBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageViewArrow, @NonNull LinearLayout linearLayout,
      @NonNull PayButton payButton, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.constraintLayout = constraintLayout;
    this.imageViewArrow = imageViewArrow;
    this.linearLayout = linearLayout;
    this.payButton = payButton;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckoutGooglePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout parameters, so the card itself is returned. It is
    // added to parent afterwards only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_checkout_google_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutGooglePayBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The lookups run in this order and stop at the first miss, leaving id on that entry. If
    // pay_button is absent, the image, layout, title and barrier are never searched, and the
    // message names pay_button.
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.pay_button;
      // A view with id pay_button that is not a PayButton fails with ClassCastException at this
      // assignment, not with the missing-view exception, because the null check only catches
      // absence.
      PayButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.imageview_first;
      ImageView imageViewArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageViewArrow == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView. The cast throws otherwise, and it runs only after all
      // six children were found.
      return new ListItemCheckoutGooglePayBinding((MaterialCardView) rootView, barrier,
          constraintLayout, imageViewArrow, linearLayout, payButton, textViewTitle);
    }
    // Turns the numeric id into its resource name, in package:id/name form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
