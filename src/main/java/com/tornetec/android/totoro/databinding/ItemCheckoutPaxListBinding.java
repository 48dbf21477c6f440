/*
 * Holds typed references to the twelve child views of the item_checkout_pax_list layout under a
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes it to bind.
 * bind finds each child by ID in a fixed order and only then calls the private constructor, so
 * every public field of a finished binding is non-null. Callers read the fields directly, and the
 * binding keeps no other state.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemCheckoutPaxListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ancillaryLayout;

  @NonNull
  public final AppCompatTextView baggageOptionText;

  @NonNull
  public final AppCompatTextView handBaggageOptionText;

  @NonNull
  public final AppCompatTextView loungeOptionText;

  @NonNull
  public final AppCompatImageView loyaltyProgram;

  @NonNull
  public final AppCompatTextView mealOptionText;

  @NonNull
  public final AppCompatTextView paxFullName;

  /**
   * Bound as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View paxSeparator;

  @NonNull
  public final AppCompatTextView paxType;

  @NonNull
  public final AppCompatTextView seatOptionText;

  /**
   * Required like every other child, so bind fails if the layout has no view with this ID.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerOptionView;

  @NonNull
  public final AppCompatTextView wifiOptionText;

  @NonNull
  public static ItemCheckoutPaxListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckoutPaxListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attachment
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_checkout_pax_list, parent, false);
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

  /**
   * Private, so the only way to get an instance is through bind, after all twelve lookups have
   * succeeded.
   */
  private ItemCheckoutPaxListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ancillaryLayout, @NonNull AppCompatTextView baggageOptionText,
      @NonNull AppCompatTextView handBaggageOptionText,
      @NonNull AppCompatTextView loungeOptionText, @NonNull AppCompatImageView loyaltyProgram,
      @NonNull AppCompatTextView mealOptionText, @NonNull AppCompatTextView paxFullName,
      @NonNull View paxSeparator, @NonNull AppCompatTextView paxType,
      @NonNull AppCompatTextView seatOptionText, @NonNull ShimmerFrameLayout shimmerOptionView,
      @NonNull AppCompatTextView wifiOptionText) {
    this.rootView = rootView;
    this.ancillaryLayout = ancillaryLayout;
    this.baggageOptionText = baggageOptionText;
    this.handBaggageOptionText = handBaggageOptionText;
    this.loungeOptionText = loungeOptionText;
    this.loyaltyProgram = loyaltyProgram;
    this.mealOptionText = mealOptionText;
    this.paxFullName = paxFullName;
    this.paxSeparator = paxSeparator;
    this.paxType = paxType;
    this.seatOptionText = seatOptionText;
    this.shimmerOptionView = shimmerOptionView;
    this.wifiOptionText = wifiOptionText;
  }

  @NonNull
  public static ItemCheckoutPaxListBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view so a missing one can be named in the error.
    int id;
    // The twelve lookups run in declaration order. Each one assigns id before searching, so a
    // break leaves id on the view that was not found. findChildViewById searches only the
    // descendants of rootView, not rootView itself.
    missingId: {
      id = R.id.ancillaryLayout;
      LinearLayout ancillaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryLayout == null) {
        break missingId;
      }

      id = R.id.baggage_option_text;
      AppCompatTextView baggageOptionText = ViewBindings.findChildViewById(rootView, id);
      if (baggageOptionText == null) {
        break missingId;
      }

      id = R.id.hand_baggage_option_text;
      AppCompatTextView handBaggageOptionText = ViewBindings.findChildViewById(rootView, id);
      if (handBaggageOptionText == null) {
        break missingId;
      }

      id = R.id.lounge_option_text;
      AppCompatTextView loungeOptionText = ViewBindings.findChildViewById(rootView, id);
      if (loungeOptionText == null) {
        break missingId;
      }

      id = R.id.loyalty_program;
      AppCompatImageView loyaltyProgram = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgram == null) {
        break missingId;
      }

      id = R.id.meal_option_text;
      AppCompatTextView mealOptionText = ViewBindings.findChildViewById(rootView, id);
      if (mealOptionText == null) {
        break missingId;
      }

      id = R.id.pax_full_name;
      AppCompatTextView paxFullName = ViewBindings.findChildViewById(rootView, id);
      if (paxFullName == null) {
        break missingId;
      }

      id = R.id.pax_separator;
      View paxSeparator = ViewBindings.findChildViewById(rootView, id);
      if (paxSeparator == null) {
        break missingId;
      }

      id = R.id.pax_type;
      AppCompatTextView paxType = ViewBindings.findChildViewById(rootView, id);
      if (paxType == null) {
        break missingId;
      }

      id = R.id.seat_option_text;
      AppCompatTextView seatOptionText = ViewBindings.findChildViewById(rootView, id);
      if (seatOptionText == null) {
        break missingId;
      }

      id = R.id.shimmer_option_view;
      // findChildViewById returns the type of the variable it is assigned to. If the view with
      // this ID is not a ShimmerFrameLayout, the assignment throws ClassCastException instead of
      // reaching the missing-view error.
      ShimmerFrameLayout shimmerOptionView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOptionView == null) {
        break missingId;
      }

      id = R.id.wifi_option_text;
      AppCompatTextView wifiOptionText = ViewBindings.findChildViewById(rootView, id);
      if (wifiOptionText == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout requires the layout's top element to be one.
      return new ItemCheckoutPaxListBinding((ConstraintLayout) rootView, ancillaryLayout,
          baggageOptionText, handBaggageOptionText, loungeOptionText, loyaltyProgram,
          mealOptionText, paxFullName, paxSeparator, paxType, seatOptionText, shimmerOptionView,
          wifiOptionText);
    }
    // Reached only through a break, with id holding the first missing view. For example, if
    // pax_full_name and pax_type are both absent, the message names pax_full_name because it is
    // looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
