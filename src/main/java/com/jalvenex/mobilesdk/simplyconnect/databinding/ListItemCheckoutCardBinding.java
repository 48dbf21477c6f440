/*
 * Ties the list_item_checkout_card layout, rooted in a MaterialCardView, to 35 typed children.
 * These include EditTexts, a CreditCardEditText, an ExpiryEditText, five CheckoutErrorTextViews,
 * two DropDownLists, eight LinearLayouts, image views, a button, a check box, text views and a
 * Barrier. inflate builds the tree and passes its root to bind, which finds each child by id in a
 * fixed order and calls the private constructor only when every one exists. Callers then read the
 * public final fields. The first missing child aborts bind with a NullPointerException naming its
 * id.
 */
package com.jalvenex.mobilesdk.simplyconnect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.jalvenex.mobilesdk.simplyconnect.views.CreditCardEditText;
import com.jalvenex.mobilesdk.simplyconnect.views.DropDownList;
import com.jalvenex.mobilesdk.simplyconnect.views.ExpiryEditText;

public final class ListItemCheckoutCardBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type is narrowed to MaterialCardView so callers need no
   * cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView cardIcon;

  /**
   * Each public field is final and set once by the private constructor, so the references never
   * change; the views themselves stay mutable.
   */
  @NonNull
  public final EditText firstInput;

  /**
   * The five CheckoutErrorTextView fields share one type, so only their ids in bind and their
   * positions in the constructor keep them apart.
   */
  @NonNull
  public final CheckoutErrorTextView firstError;

  /**
   * This is one of eight required LinearLayout fields, told apart only by id and constructor
   * position.
   */
  @NonNull
  public final LinearLayout firstRow;

  /**
   * bind requires both DropDownList views and expiryInput, so the layout must declare all three.
   */
  @NonNull
  public final DropDownList monthSpinner;

  @NonNull
  public final DropDownList yearSpinner;

  @NonNull
  public final LinearLayout expiryRow;

  @NonNull
  public final ExpiryEditText expiryInput;

  @NonNull
  public final CheckoutErrorTextView expiryError;

  @NonNull
  public final LinearLayout cvvRow;

  @NonNull
  public final EditText cvvInput;

  @NonNull
  public final CheckoutErrorTextView cvvError;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final ImageView cvvIcon;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final LinearLayout fifthRow;

  @NonNull
  public final ImageView cardBrandIcon;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CreditCardEditText cardNumberInput;

  @NonNull
  public final CheckoutErrorTextView cardNumberError;

  @NonNull
  public final LinearLayout sixthRow;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final CheckoutErrorTextView holderError;

  @NonNull
  public final EditText holderInput;

  @NonNull
  public final LinearLayout seventhRow;

  @NonNull
  public final CheckBox saveCheckBox;

  @NonNull
  public final TextView saveLabel;

  /**
   * A ConstraintLayout Barrier is a View, so it is held and required like the other children.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * This field and the six after it are plain TextViews; together with saveLabel they make eight
   * parameters of the same type.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView statusText;

  /**
   * Takes all 36 views by position. Same-typed arguments, such as the eight TextViews or the eight
   * LinearLayouts, can be swapped with no compile error, so the call in bind must match this order
   * exactly.
   */
  private ListItemCheckoutCardBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView cardIcon, @NonNull EditText firstInput,
      @NonNull CheckoutErrorTextView firstError, @NonNull LinearLayout firstRow,
      @NonNull DropDownList monthSpinner, @NonNull DropDownList yearSpinner,
      @NonNull LinearLayout expiryRow, @NonNull ExpiryEditText expiryInput,
      @NonNull CheckoutErrorTextView expiryError, @NonNull LinearLayout cvvRow,
      @NonNull EditText cvvInput, @NonNull CheckoutErrorTextView cvvError,
      @NonNull LinearLayout thirdRow, @NonNull ImageView cvvIcon,
      @NonNull LinearLayout fourthRow, @NonNull LinearLayout fifthRow,
      @NonNull ImageView cardBrandIcon, @NonNull ConstraintLayout contentLayout,
      @NonNull CreditCardEditText cardNumberInput, @NonNull CheckoutErrorTextView cardNumberError,
      @NonNull LinearLayout sixthRow, @NonNull MaterialButton deleteButton,
      @NonNull CheckoutErrorTextView holderError, @NonNull EditText holderInput,
      @NonNull LinearLayout seventhRow, @NonNull CheckBox saveCheckBox, @NonNull TextView saveLabel,
      @NonNull Barrier barrier, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView errorText, @NonNull TextView footerText, @NonNull TextView helperText,
      @NonNull TextView warningText, @NonNull TextView statusText) {
    // The constructor only stores references; no view is configured here.
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.firstInput = firstInput;
    this.firstError = firstError;
    this.firstRow = firstRow;
    this.monthSpinner = monthSpinner;
    this.yearSpinner = yearSpinner;
    this.expiryRow = expiryRow;
    this.expiryInput = expiryInput;
    this.expiryError = expiryError;
    this.cvvRow = cvvRow;
    this.cvvInput = cvvInput;
    this.cvvError = cvvError;
    this.thirdRow = thirdRow;
    this.cvvIcon = cvvIcon;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.cardBrandIcon = cardBrandIcon;
    this.contentLayout = contentLayout;
    this.cardNumberInput = cardNumberInput;
    this.cardNumberError = cardNumberError;
    this.sixthRow = sixthRow;
    this.deleteButton = deleteButton;
    this.holderError = holderError;
    this.holderInput = holderInput;
    this.seventhRow = seventhRow;
    this.saveCheckBox = saveCheckBox;
    this.saveLabel = saveLabel;
    this.barrier = barrier;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.errorText = errorText;
    this.footerText = footerText;
    this.helperText = helperText;
    this.warningText = warningText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists. parent may be null only when attachToParent is false,
   * since addView is called on it.
   */
  @NonNull
  public static ListItemCheckoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the card itself, which bind needs. A non-null parent
    // still turns the card's layout_ attributes into LayoutParams.
    View root = inflater.inflate(R.layout.list_item_checkout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the card was attached, and attaching does not affect it, because
    // lookups search only the card's own subtree.
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is declared without a value, but every break follows an assignment, which lets Java
    // accept its read after this labeled block. The block's only other exit is the return at its
    // end.
    missingId: {
      id = R.id.c;
      // findChildViewById searches the card's descendants, never the card, and casts the match to
      // the declared type. A view of another type at this id throws ClassCastException instead of
      // reaching the missing-view path.
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.g;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.h;
      CheckoutErrorTextView firstError = ViewBindings.findChildViewById(rootView, id);
      if (firstError == null) {
        break missingId;
      }

      id = R.id.i;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.j;
      // monthSpinner and yearSpinner share the DropDownList type and differ only by id.
      DropDownList monthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (monthSpinner == null) {
        break missingId;
      }

      id = R.id.k;
      DropDownList yearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (yearSpinner == null) {
        break missingId;
      }

      id = R.id.o;
      LinearLayout expiryRow = ViewBindings.findChildViewById(rootView, id);
      if (expiryRow == null) {
        break missingId;
      }

      id = R.id.p;
      // expiryInput is required together with both spinners; if any of the three is absent, bind
      // stops at the first one in this order.
      ExpiryEditText expiryInput = ViewBindings.findChildViewById(rootView, id);
      if (expiryInput == null) {
        break missingId;
      }

      id = R.id.q;
      CheckoutErrorTextView expiryError = ViewBindings.findChildViewById(rootView, id);
      if (expiryError == null) {
        break missingId;
      }

      id = R.id.r;
      LinearLayout cvvRow = ViewBindings.findChildViewById(rootView, id);
      if (cvvRow == null) {
        break missingId;
      }

      // cvvInput, firstInput and holderInput are declared as EditText, so any EditText subclass at
      // these ids also passes the cast.
      id = R.id.v;
      EditText cvvInput = ViewBindings.findChildViewById(rootView, id);
      if (cvvInput == null) {
        break missingId;
      }

      id = R.id.w;
      CheckoutErrorTextView cvvError = ViewBindings.findChildViewById(rootView, id);
      if (cvvError == null) {
        break missingId;
      }

      id = R.id.x;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.y;
      ImageView cvvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvvIcon == null) {
        break missingId;
      }

      id = R.id.z;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.A;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.C;
      ImageView cardBrandIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandIcon == null) {
        break missingId;
      }

      id = R.id.E;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.F;
      // cardNumberInput must be a CreditCardEditText; a plain EditText at this id fails the cast
      // on assignment.
      CreditCardEditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.G;
      CheckoutErrorTextView cardNumberError = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberError == null) {
        break missingId;
      }

      id = R.id.H;
      LinearLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.I;
      // deleteButton must be a MaterialButton; a plain Button at this id would fail the cast.
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.J;
      CheckoutErrorTextView holderError = ViewBindings.findChildViewById(rootView, id);
      if (holderError == null) {
        break missingId;
      }

      id = R.id.K;
      EditText holderInput = ViewBindings.findChildViewById(rootView, id);
      if (holderInput == null) {
        break missingId;
      }

      id = R.id.L;
      LinearLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
      if (seventhRow == null) {
        break missingId;
      }

      id = R.id.P;
      CheckBox saveCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveCheckBox == null) {
        break missingId;
      }

      id = R.id.Q;
      TextView saveLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLabel == null) {
        break missingId;
      }

      id = R.id.R;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.S;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.T;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.U;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.V;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.W;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = R.id.Y;
      // Worked case: if only the warningText and statusText views are missing, the 33 earlier
      // checks pass. The break leaves id set to warningText's id, and statusText is never
      // searched.
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = R.id.Z;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all 35 lookups succeed; a root that isn't a MaterialCardView throws
      // ClassCastException here.
      return new ListItemCheckoutCardBinding((MaterialCardView) rootView, cardIcon, firstInput,
          firstError, firstRow, monthSpinner, yearSpinner, expiryRow, expiryInput, expiryError,
          cvvRow, cvvInput, cvvError, thirdRow, cvvIcon, fourthRow, fifthRow, cardBrandIcon,
          contentLayout, cardNumberInput, cardNumberError, sixthRow, deleteButton, holderError,
          holderInput, seventhRow, saveCheckBox, saveLabel, barrier, titleText, subtitleText,
          errorText, footerText, helperText, warningText, statusText);
    }
    // getResourceName turns the saved id into its package:type/name string. An id unknown to these
    // resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
