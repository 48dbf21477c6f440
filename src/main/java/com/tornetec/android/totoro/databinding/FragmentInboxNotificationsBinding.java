/*
 * Binds the fragment_inbox_notifications layout to typed fields: a notification list, plus a
 * placeholder area with its own image, title, message and buttons. inflate creates the tree and
 * hands it to bind. bind looks up eight views by ID, in the order of the constructor's parameters,
 * and builds the binding only when every one is present. A missing view ends the lookups at once,
 * and a NullPointerException names its ID. The binding only holds references; deciding whether the
 * list or the placeholder is shown is left to the caller.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;

public final class FragmentInboxNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper rather than a container: it sets the visibility of the
   * views it references as one unit.
   */
  @NonNull
  public final Group placeholderImageTitleGroup;

  @NonNull
  public final RecyclerView list;

  /**
   * This button and placeholderButton are separate ActionButtonView instances found under
   * different IDs, so wiring one does not affect the other.
   */
  @NonNull
  public final ActionButtonView listPlaceholderButton;

  /**
   * A ConstraintLayout nested inside the root, separate from rootView.
   */
  @NonNull
  public final ConstraintLayout placeholder;

  @NonNull
  public final ActionButtonView placeholderButton;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView placeholderMessage;

  @NonNull
  public final TextView placeholderTitle;

  private FragmentInboxNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group placeholderImageTitleGroup, @NonNull RecyclerView list,
      @NonNull ActionButtonView listPlaceholderButton, @NonNull ConstraintLayout placeholder,
      @NonNull ActionButtonView placeholderButton, @NonNull ImageView placeholderImage,
      @NonNull TextView placeholderMessage, @NonNull TextView placeholderTitle) {
    this.rootView = rootView;
    this.placeholderImageTitleGroup = placeholderImageTitleGroup;
    this.list = list;
    this.listPlaceholderButton = listPlaceholderButton;
    this.placeholder = placeholder;
    this.placeholderButton = placeholderButton;
    this.placeholderImage = placeholderImage;
    this.placeholderMessage = placeholderMessage;
    this.placeholderTitle = placeholderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_inbox_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxNotificationsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom and stop at the first null. If both inbox_notif_list and
    // inbox_notif_placeholder are missing, only inbox_notif_list is reported, because it is
    // checked first.
    missingId: {
      id = R.id.group_inbox_notif_placeholder_image_title;
      Group placeholderImageTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImageTitleGroup == null) {
        break missingId;
      }

      id = R.id.inbox_notif_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.inbox_notif_list_placeholder_button;
      ActionButtonView listPlaceholderButton = ViewBindings.findChildViewById(rootView, id);
      if (listPlaceholderButton == null) {
        break missingId;
      }

      id = R.id.inbox_notif_placeholder;
      ConstraintLayout placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.inbox_notif_placeholder_button;
      ActionButtonView placeholderButton = ViewBindings.findChildViewById(rootView, id);
      if (placeholderButton == null) {
        break missingId;
      }

      id = R.id.inbox_notif_placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.inbox_notif_placeholder_message;
      TextView placeholderMessage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderMessage == null) {
        break missingId;
      }

      id = R.id.inbox_notif_placeholder_title;
      TextView placeholderTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholderTitle == null) {
        break missingId;
      }

      return new FragmentInboxNotificationsBinding((ConstraintLayout) rootView,
          placeholderImageTitleGroup, list, listPlaceholderButton, placeholder, placeholderButton,
          placeholderImage, placeholderMessage, placeholderTitle);
    }
    // The exception carries the full resource name of the one ID that failed, not a list of every
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
