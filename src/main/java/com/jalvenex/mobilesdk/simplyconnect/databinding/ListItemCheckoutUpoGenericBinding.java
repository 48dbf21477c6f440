/*
 * Binds the list_item_checkout_upo_generic layout, a MaterialCardView row, to typed final fields:
 * an issuer logo, a second image view, a title, an action button, a layout and a barrier. inflate
 * builds the tree and passes it to bind. bind checks the required children by id in a fixed order
 * and builds the binding from them. bind can also wrap an already inflated card. A missing child
 * makes bind throw an exception that names it.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.jalvenex.mobilesdk.simplyconnect.R;

public final class ListItemCheckoutUpoGenericBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView imageviewIssuerLogo;

  @NonNull
  public final ImageView imageviewFirst;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textviewTitle;

  /**
   * imageviewIssuerLogo comes before imageviewFirst in this list. Both are ImageView, so swapping
   * them in the call compiles but binds the wrong views.
   */
  private ListItemCheckoutUpoGenericBinding(@NonNull MaterialCardView rootView,
      @NonNull Barrier barrier, @NonNull MaterialButton buttonAction,
      @NonNull ImageView imageviewIssuerLogo, @NonNull ImageView imageviewFirst,
      @NonNull LinearLayout linearLayout, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonAction = buttonAction;
    this.imageviewIssuerLogo = imageviewIssuerLogo;
    this.imageviewFirst = imageviewFirst;
    this.linearLayout = linearLayout;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheckoutUpoGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the card itself, with parent used only for layout parameters. Attaching
    // follows only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_checkout_upo_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheckoutUpoGenericBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // id holds the lookup in progress, so a break names the first missing view. If
    // imageview_issuer_logo is missing, the first lookup breaks, none of the other six is tried,
    // and the message names imageview_issuer_logo.
    missingId: {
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

      id = R.id.imageview_first;
      ImageView imageviewFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFirst == null) {
        break missingId;
      }

      // A ConstraintLayout with id constraint_layout must exist for bind to succeed. It is checked
      // here in the same way as the stored views.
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

      // The cast requires a MaterialCardView root and runs only after all seven lookups have
      // succeeded.
      return new ListItemCheckoutUpoGenericBinding((MaterialCardView) rootView, barrier,
          buttonAction, imageviewIssuerLogo, imageviewFirst, linearLayout, textviewTitle);
    }
    // getResourceName yields package:id/name, so the message names the missing entry in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
