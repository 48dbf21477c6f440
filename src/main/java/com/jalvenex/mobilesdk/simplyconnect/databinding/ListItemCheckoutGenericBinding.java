/*
 * Binds the list_item_checkout_generic layout, whose root is a MaterialCardView, to typed final
 * fields: a button, a checkbox, two image views, a title, two layouts and a barrier. inflate
 * builds the view tree from the layout and hands it to bind. bind finds the eight required child
 * views by id and passes them to the private constructor. Callers that already hold an inflated
 * card can call bind directly. The fields never change after construction, so one instance stays
 * tied to one view tree. A missing child makes bind throw, so a built instance never holds a null
 * field.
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

public final class ListItemCheckoutGenericBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageviewFirst;

  @NonNull
  public final ImageView imageviewSecond;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found under rootView.
   */
  private ListItemCheckoutGenericBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialButton buttonAction, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageviewFirst,
      @NonNull ImageView imageviewSecond, @NonNull LinearLayout linearLayout,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.checkbox = checkbox;
    this.constraintLayout = constraintLayout;
    this.imageviewFirst = imageviewFirst;
    this.imageviewSecond = imageviewSecond;
    this.linearLayout = linearLayout;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckoutGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without attaching, so root is the card itself and not the parent. Attaching happens
    // in the next step, and only when asked; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.list_item_checkout_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutGenericBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id always holds the id now being looked up, so after a break it names the first missing
    // view. For example, if linear_layout and both image views exist but constraint_layout does
    // not, id is R.id.constraint_layout and the four later lookups never run.
    missingId: {
      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.imageview_first;
      ImageView imageviewFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFirst == null) {
        break missingId;
      }

      id = R.id.imageview_second;
      ImageView imageviewSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSecond == null) {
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

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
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

      // The cast needs a MaterialCardView root and throws ClassCastException for any other root
      // type.
      return new ListItemCheckoutGenericBinding((MaterialCardView) rootView, barrier, buttonAction,
          checkbox, constraintLayout, imageviewFirst, imageviewSecond, linearLayout, textviewTitle);
    }
    // getResourceName gives the full package:id/name form, so the message ends in something like
    // id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
