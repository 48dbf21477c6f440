/*
 * Binds a check-in confirmation notification row: a LinearLayout root holding a notification view
 * and a vertical spacing view. inflate loads the row and passes it to bind, which looks up the
 * notification first and the spacer second and throws with the first missing id's resource name.
 * On success the private constructor stores all three views in final fields.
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
import com.garneren.mobile.android.ui.base.components.NotificationView;

public final class ItemCheckInConfirmationNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NotificationView checkInConfirmationNotification;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View checkInNotificationVerticalSpace;

  private ItemCheckInConfirmationNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull NotificationView checkInConfirmationNotification,
      @NonNull View checkInNotificationVerticalSpace) {
    this.rootView = rootView;
    this.checkInConfirmationNotification = checkInConfirmationNotification;
    this.checkInNotificationVerticalSpace = checkInNotificationVerticalSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckInConfirmationNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params based on parent. The
    // explicit addView below then attaches it and requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_check_in_confirmation_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckInConfirmationNotificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.check_in_confirmation_notification;
      NotificationView checkInConfirmationNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmationNotification == null) {
        break missingId;
      }

      id = R.id.check_in_notification_vertical_space;
      View checkInNotificationVerticalSpace = ViewBindings.findChildViewById(rootView, id);
      if (checkInNotificationVerticalSpace == null) {
        break missingId;
      }

      // Because the root is cast last, a missing child is reported before a wrong root type would
      // be.
      return new ItemCheckInConfirmationNotificationBinding((LinearLayout) rootView,
          checkInConfirmationNotification, checkInNotificationVerticalSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
