/*
 * Binds a check-in confirmation actions row: a LinearLayout root with a finish button and a see
 * button, both of a custom action button view type. inflate loads the row and delegates to bind.
 * bind finds the finish button first and the see button second, and throws with the name of the
 * first id it cannot find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;

public final class ItemCheckInConfirmationActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionButtonView checkInConfirmationFinishButton;

  @NonNull
  public final ActionButtonView checkInConfirmationSeeButton;

  private ItemCheckInConfirmationActionBinding(@NonNull LinearLayout rootView,
      @NonNull ActionButtonView checkInConfirmationFinishButton,
      @NonNull ActionButtonView checkInConfirmationSeeButton) {
    this.rootView = rootView;
    this.checkInConfirmationFinishButton = checkInConfirmationFinishButton;
    this.checkInConfirmationSeeButton = checkInConfirmationSeeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInConfirmationActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params. attachToParent then adds the row itself,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_check_in_confirmation_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInConfirmationActionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.check_in_confirmation_finish_button;
      // The generic lookup casts to ActionButtonView on assignment, so a view of another class
      // under this id throws ClassCastException rather than taking the missing-id path.
      ActionButtonView checkInConfirmationFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmationFinishButton == null) {
        break missingId;
      }

      id = R.id.check_in_confirmation_see_button;
      ActionButtonView checkInConfirmationSeeButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmationSeeButton == null) {
        break missingId;
      }

      return new ItemCheckInConfirmationActionBinding((LinearLayout) rootView,
          checkInConfirmationFinishButton, checkInConfirmationSeeButton);
    }
    // id still holds the last lookup attempted, so the message names the button that was not
    // found: the see button when only the finish button exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
