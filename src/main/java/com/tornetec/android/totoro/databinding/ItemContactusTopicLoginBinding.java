/*
 * Binds the login invitation row: a LinearLayout root holding one NotificationView that callers
 * fill with text and an action. Control follows the same path as the other item bindings here:
 * inflate detached, addView only on request, then bind, which looks up notification_view and
 * throws if it is absent.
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
import com.garneren.mobile.android.ui.base.components.NotificationView;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_contactus_topic_login: the notification inviting to log in, with its action.
 */
public final class ItemContactusTopicLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id name matches the banner layout's, but the lookup is scoped to this binding's root, so
   * the two rows never resolve each other's view.
   */
  @NonNull
  public final NotificationView notificationView;

  private ItemContactusTopicLoginBinding(@NonNull LinearLayout rootView, @NonNull NotificationView notificationView) {
    this.rootView = rootView;
    this.notificationView = notificationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactusTopicLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored because there is no parent to
    // build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactusTopicLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contactus_topic_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactusTopicLoginBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.notification_view;
      NotificationView notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type makes the cast throw
      // ClassCastException.
      return new ItemContactusTopicLoginBinding((LinearLayout) rootView, notificationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
