/*
 * Binds the list_item_checkout_upo_card layout, a MaterialCardView row, to typed final fields. The
 * row holds EditText fields, an ExpiryEditText, three CheckoutErrorTextView views, two
 * DropDownList views, image views, nested LinearLayouts, a button and six text views. inflate
 * builds the tree and passes it to bind. bind resolves twenty-five required children by id in a
 * fixed order and hands all of them to the private constructor. bind can also wrap an already
 * inflated card. The first missing child stops the lookups and raises an exception naming it, so a
 * built instance never holds a null field.
 */
package com.jalvenex.mobilesdk.simplyconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.jalvenex.mobilesdk.core.view.CheckoutErrorTextView;
import com.jalvenex.mobilesdk.simplyconnect.R;
import com.jalvenex.mobilesdk.simplyconnect.views.DropDownList;
import com.jalvenex.mobilesdk.simplyconnect.views.ExpiryEditText;

public final class ListItemCheckoutUpoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  /**
   * bind requires cardCvvEdittext and dropdownCardCvv together, so the layout must declare both
   * ids, along with linear_layout_card_cvv_edittext and linear_layout_card_cvv_dropdown.
   */
  @NonNull
  public final EditText cardCvvEdittext;

  /**
   * One of three CheckoutErrorTextView fields, one each for cvv, expiration and number. Each is
   * looked up on its own, so dropping any one from the layout makes bind fail.
   */
  @NonNull
  public final CheckoutErrorTextView cardCvvError;

  /**
   * Typed as ExpiryEditText and not plain EditText, so the view with id card_expiration_edittext
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ExpiryEditText cardExpirationEdittext;

  @NonNull
  public final CheckoutErrorTextView cardExpirationError;

  @NonNull
  public final EditText cardNumberEdittext;

  @NonNull
  public final CheckoutErrorTextView cardNumberError;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Both DropDownList fields are required by bind, so the layout must declare both dropdown ids.
   */
  @NonNull
  public final DropDownList dropdownCardCvv;

  @NonNull
  public final DropDownList dropdownCardNumber;

  @NonNull
  public final ImageView imageviewFirst;

  @NonNull
  public final ImageView imageviewIssuerLogo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutCardCvvDropdown;

  @NonNull
  public final LinearLayout linearLayoutCardCvvEdittext;

  @NonNull
  public final LinearLayout linearLayoutHeader2;

  @NonNull
  public final LinearLayout linearLayoutHeader3;

  @NonNull
  public final LinearLayout linearLayoutMain;

  /**
   * The five fields map to textview_added_on_value and to textview_added_on_value_2 through _5.
   * The unsuffixed id goes with the unsuffixed field, and each suffix matches its field number.
   */
  @NonNull
  public final TextView textviewAddedOnValue;

  @NonNull
  public final TextView textviewAddedOnValue2;

  @NonNull
  public final TextView textviewAddedOnValue3;

  @NonNull
  public final TextView textviewAddedOnValue4;

  @NonNull
  public final TextView textviewAddedOnValue5;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Takes the children in alphabetical field order, which differs from the lookup order in bind.
   * Many arguments share a type, such as LinearLayout, TextView or CheckoutErrorTextView, so a
   * swap in the call still compiles but binds the wrong views; match names when editing it.
   */
  private ListItemCheckoutUpoCardBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialButton buttonAction,
      @NonNull EditText cardCvvEdittext, @NonNull CheckoutErrorTextView cardCvvError,
      @NonNull ExpiryEditText cardExpirationEdittext,
      @NonNull CheckoutErrorTextView cardExpirationError, @NonNull EditText cardNumberEdittext,
      @NonNull CheckoutErrorTextView cardNumberError, @NonNull ConstraintLayout constraintLayout,
      @NonNull DropDownList dropdownCardCvv, @NonNull DropDownList dropdownCardNumber,
      @NonNull ImageView imageviewFirst, @NonNull ImageView imageviewIssuerLogo,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutCardCvvDropdown,
      @NonNull LinearLayout linearLayoutCardCvvEdittext,
      @NonNull LinearLayout linearLayoutHeader2, @NonNull LinearLayout linearLayoutHeader3,
      @NonNull LinearLayout linearLayoutMain, @NonNull TextView textviewAddedOnValue,
      @NonNull TextView textviewAddedOnValue2, @NonNull TextView textviewAddedOnValue3,
      @NonNull TextView textviewAddedOnValue4, @NonNull TextView textviewAddedOnValue5,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.cardCvvEdittext = cardCvvEdittext;
    this.cardCvvError = cardCvvError;
    this.cardExpirationEdittext = cardExpirationEdittext;
    this.cardExpirationError = cardExpirationError;
    this.cardNumberEdittext = cardNumberEdittext;
    this.cardNumberError = cardNumberError;
    this.constraintLayout = constraintLayout;
    this.dropdownCardCvv = dropdownCardCvv;
    this.dropdownCardNumber = dropdownCardNumber;
    this.imageviewFirst = imageviewFirst;
    this.imageviewIssuerLogo = imageviewIssuerLogo;
    this.linearLayout = linearLayout;
    this.linearLayoutCardCvvDropdown = linearLayoutCardCvvDropdown;
    this.linearLayoutCardCvvEdittext = linearLayoutCardCvvEdittext;
    this.linearLayoutHeader2 = linearLayoutHeader2;
    this.linearLayoutHeader3 = linearLayoutHeader3;
    this.linearLayoutMain = linearLayoutMain;
    this.textviewAddedOnValue = textviewAddedOnValue;
    this.textviewAddedOnValue2 = textviewAddedOnValue2;
    this.textviewAddedOnValue3 = textviewAddedOnValue3;
    this.textviewAddedOnValue4 = textviewAddedOnValue4;
    this.textviewAddedOnValue5 = textviewAddedOnValue5;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckoutUpoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the card itself, with layout parameters taken from parent. The
    // card is added to parent only when attachToParent is true, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_checkout_upo_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutUpoCardBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the first missing view. For
    // example, if the first five lookups succeed but imageview_issuer_logo is absent, the sixth
    // lookup breaks, id is R.id.imageview_issuer_logo, and the nineteen later lookups never run.
    missingId: {
      id = R.id.card_cvv_edittext;
      EditText cardCvvEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardCvvEdittext == null) {
        break missingId;
      }

      id = R.id.card_cvv_error;
      CheckoutErrorTextView cardCvvError = ViewBindings.findChildViewById(rootView, id);
      if (cardCvvError == null) {
        break missingId;
      }

      id = R.id.linear_layout_card_cvv_edittext;
      LinearLayout linearLayoutCardCvvEdittext = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCardCvvEdittext == null) {
        break missingId;
      }

      id = R.id.dropdown_card_cvv;
      DropDownList dropdownCardCvv = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCardCvv == null) {
        break missingId;
      }

      id = R.id.dropdown_card_number;
      DropDownList dropdownCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (dropdownCardNumber == null) {
        break missingId;
      }

      id = R.id.imageview_issuer_logo;
      ImageView imageviewIssuerLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewIssuerLogo == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.card_expiration_edittext;
      // A view with this id that is a plain EditText fails here with ClassCastException, not with
      // the missing-view exception, because the null check only catches absence.
      ExpiryEditText cardExpirationEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationEdittext == null) {
        break missingId;
      }

      id = R.id.card_expiration_error;
      CheckoutErrorTextView cardExpirationError = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationError == null) {
        break missingId;
      }

      id = R.id.linear_layout_card_cvv_dropdown;
      LinearLayout linearLayoutCardCvvDropdown = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCardCvvDropdown == null) {
        break missingId;
      }

      id = R.id.imageview_first;
      ImageView imageviewFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFirst == null) {
        break missingId;
      }

      id = R.id.linear_layout_header_2;
      LinearLayout linearLayoutHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHeader2 == null) {
        break missingId;
      }

      id = R.id.linear_layout_header_3;
      LinearLayout linearLayoutHeader3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHeader3 == null) {
        break missingId;
      }

      id = R.id.constraint_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.card_number_error;
      CheckoutErrorTextView cardNumberError = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberError == null) {
        break missingId;
      }

      // The number field is searched after its error view. The order only decides which id is
      // reported when several are missing.
      id = R.id.card_number_edittext;
      EditText cardNumberEdittext = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberEdittext == null) {
        break missingId;
      }

      id = R.id.linear_layout_main;
      LinearLayout linearLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMain == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The five added-on value views are looked up last. A layout missing one of these and also
      // an earlier view reports the earlier view.
      id = R.id.textview_added_on_value;
      TextView textviewAddedOnValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewAddedOnValue == null) {
        break missingId;
      }

      id = R.id.textview_added_on_value_2;
      TextView textviewAddedOnValue2 = ViewBindings.findChildViewById(rootView, id);
      if (textviewAddedOnValue2 == null) {
        break missingId;
      }

      id = R.id.textview_added_on_value_3;
      TextView textviewAddedOnValue3 = ViewBindings.findChildViewById(rootView, id);
      if (textviewAddedOnValue3 == null) {
        break missingId;
      }

      id = R.id.textview_added_on_value_4;
      TextView textviewAddedOnValue4 = ViewBindings.findChildViewById(rootView, id);
      if (textviewAddedOnValue4 == null) {
        break missingId;
      }

      id = R.id.textview_added_on_value_5;
      TextView textviewAddedOnValue5 = ViewBindings.findChildViewById(rootView, id);
      if (textviewAddedOnValue5 == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root. It runs only after all twenty-five children
      // were found, so a wrong root type surfaces as ClassCastException and not as a missing-view
      // error.
      return new ListItemCheckoutUpoCardBinding((MaterialCardView) rootView, barrier, buttonAction,
          cardCvvEdittext, cardCvvError, cardExpirationEdittext, cardExpirationError,
          cardNumberEdittext, cardNumberError, constraintLayout, dropdownCardCvv,
          dropdownCardNumber, imageviewFirst, imageviewIssuerLogo, linearLayout,
          linearLayoutCardCvvDropdown, linearLayoutCardCvvEdittext, linearLayoutHeader2,
          linearLayoutHeader3, linearLayoutMain, textviewAddedOnValue, textviewAddedOnValue2,
          textviewAddedOnValue3, textviewAddedOnValue4, textviewAddedOnValue5, textviewTitle);
    }
    // Converts the id into package:id/name form, for example ending in id/card_cvv_error when the
    // second lookup broke, so the message names the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
