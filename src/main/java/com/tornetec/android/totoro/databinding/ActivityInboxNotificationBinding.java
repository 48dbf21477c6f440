/*
 * Binds the activity_inbox_notification layout. inflate builds the views, and bind finds a header
 * text, a toolbar, a fragment container FrameLayout and a settings image by id, then keeps them
 * with the ConstraintLayout root. The rootLayout field refers to the root itself. A missing child
 * stops binding with a NullPointerException naming its resource.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ActivityInboxNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkInConfirmationHeader;

  @NonNull
  public final Toolbar inboxNotifToolbar;

  @NonNull
  public final FrameLayout inboxNotifFragmentContainer;

  @NonNull
  public final AppCompatImageView inboxNotifSetting;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityInboxNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkInConfirmationHeader, @NonNull Toolbar inboxNotifToolbar,
      @NonNull FrameLayout inboxNotifFragmentContainer,
      @NonNull AppCompatImageView inboxNotifSetting, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.checkInConfirmationHeader = checkInConfirmationHeader;
    this.inboxNotifToolbar = inboxNotifToolbar;
    this.inboxNotifFragmentContainer = inboxNotifFragmentContainer;
    this.inboxNotifSetting = inboxNotifSetting;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is done by addView below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_inbox_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxNotificationBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Four lookups run in order, and the first null breaks out with id set to that view. A missing
    // toolbar, for example, reports inbox_notif_activity_toolbar even if the settings image is
    // also missing.
    missingId: {
      // The header field is bound from the id check_in_confirmation_header_toolbar, so this id,
      // not the field name, must match the layout.
      id = R.id.check_in_confirmation_header_toolbar;
      TextView checkInConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmationHeader == null) {
        break missingId;
      }

      id = R.id.inbox_notif_activity_toolbar;
      Toolbar inboxNotifToolbar = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifToolbar == null) {
        break missingId;
      }

      id = R.id.inbox_notif_fragment_container;
      FrameLayout inboxNotifFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifFragmentContainer == null) {
        break missingId;
      }

      id = R.id.inbox_notif_setting;
      AppCompatImageView inboxNotifSetting = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifSetting == null) {
        break missingId;
      }

      // No lookup is done for rootLayout; it is the root cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityInboxNotificationBinding((ConstraintLayout) rootView,
          checkInConfirmationHeader, inboxNotifToolbar, inboxNotifFragmentContainer,
          inboxNotifSetting, rootLayout);
    }
    // getResourceName converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
