/*
 * Binds the fragment_inbox_notification layout to typed fields for one notification's title, time,
 * content, image and call-to-action button. inflate creates the view tree and passes it to bind.
 * bind looks up the five views by ID and builds the binding only if all of them are found;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;

public final class FragmentInboxNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Component from the shared UI library; the view under inbox_notif_call_to_action_button must be
   * an ActionButtonView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ActionButtonView callToActionButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private FragmentInboxNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionButtonView callToActionButton, @NonNull TextView content,
      @NonNull ImageView image, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.callToActionButton = callToActionButton;
    this.content = content;
    this.image = image;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached and added to parent only when attachToParent is true; in that
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_inbox_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxNotificationBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // A null from any lookup jumps past the return to the throw below, where id still holds the
    // failed ID. For example, when the image is absent the message names inbox_notif_image and
    // time and title are not checked.
    missingId: {
      id = R.id.inbox_notif_call_to_action_button;
      ActionButtonView callToActionButton = ViewBindings.findChildViewById(rootView, id);
      if (callToActionButton == null) {
        break missingId;
      }

      id = R.id.inbox_notif_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.inbox_notif_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.inbox_notif_time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.inbox_notif_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout makes this throw
      // ClassCastException.
      return new FragmentInboxNotificationBinding((ConstraintLayout) rootView, callToActionButton,
          content, image, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
