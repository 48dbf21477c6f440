/*
 * Holds the views of one inbox notification row. inflate() builds the layout and passes its root
 * to bind(). bind() looks up the description, new label, time and title TextViews by id and
 * returns them, with the root LinearLayout, in a holder whose fields never change. bind() also
 * works on a root inflated elsewhere, as long as it has those ids; a missing id fails with
 * NullPointerException.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_inbox_notification: one notification of the inbox list, its title, text, time and new label.
 */
public final class ItemInboxNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inboxNotifDescription;

  @NonNull
  public final TextView inboxNotifNewLabel;

  @NonNull
  public final TextView inboxNotifTime;

  @NonNull
  public final TextView inboxNotifTitle;

  /**
   * Private, so instances come only from bind(), and only after every view was found.
   */
  private ItemInboxNotificationBinding(@NonNull LinearLayout rootView, @NonNull TextView inboxNotifDescription, @NonNull TextView inboxNotifNewLabel, @NonNull TextView inboxNotifTime, @NonNull TextView inboxNotifTitle) {
    this.rootView = rootView;
    this.inboxNotifDescription = inboxNotifDescription;
    this.inboxNotifNewLabel = inboxNotifNewLabel;
    this.inboxNotifTime = inboxNotifTime;
    this.inboxNotifTitle = inboxNotifTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.item_inbox_notification, parent, false);
    // attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxNotificationBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Leaving this block by break keeps, in id, the first id that was not found.
    missingId: {
      id = R.id.inbox_notif_description;
      TextView inboxNotifDescription = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifDescription == null) {
        break missingId;
      }

      id = R.id.inbox_notif_new_label;
      TextView inboxNotifNewLabel = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifNewLabel == null) {
        break missingId;
      }

      id = R.id.inbox_notif_time;
      TextView inboxNotifTime = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifTime == null) {
        break missingId;
      }

      id = R.id.inbox_notif_title;
      TextView inboxNotifTitle = ViewBindings.findChildViewById(rootView, id);
      if (inboxNotifTitle == null) {
        break missingId;
      }

      return new ItemInboxNotificationBinding((LinearLayout) rootView, inboxNotifDescription, inboxNotifNewLabel, inboxNotifTime, inboxNotifTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    // Example: if only inbox_notif_time is missing, the first two lookups pass, id is set to
    // R.id.inbox_notif_time, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
