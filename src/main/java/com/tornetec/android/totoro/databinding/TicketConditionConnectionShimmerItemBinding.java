/*
 * Binds the shimmer version of the ticket condition connection item, whose root must be a
 * ShimmerFrameLayout. It needs only two child views, a title view and a NotificationView. inflate
 * creates the layout detached, attaches it to the parent only when asked, and passes the root to
 * bind, which throws an exception naming the first id it cannot find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.NotificationView;
import com.tornetec.android.totoro.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class TicketConditionConnectionShimmerItemBinding implements ViewBinding {
  /**
   * Kept as ShimmerFrameLayout so callers can control the shimmer through getRoot without casting.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Typed as plain View, although the non-shimmer item binds a TextView under the same id name, so
   * any view class under this id binds here.
   */
  @NonNull
  public final View checkoutConditionTitle;

  @NonNull
  public final NotificationView conditionInfoShimmerView;

  private TicketConditionConnectionShimmerItemBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View checkoutConditionTitle, @NonNull NotificationView conditionInfoShimmerView) {
    this.rootView = rootView;
    this.checkoutConditionTitle = checkoutConditionTitle;
    this.conditionInfoShimmerView = conditionInfoShimmerView;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketConditionConnectionShimmerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TicketConditionConnectionShimmerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams. Attaching happens below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ticket_condition_connection_shimmer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TicketConditionConnectionShimmerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that, after a break, the exception can name it.
      id = R.id.checkout_condition_title;
      View checkoutConditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutConditionTitle == null) {
        break missingId;
      }

      id = R.id.conditionInfoShimmerView;
      NotificationView conditionInfoShimmerView = ViewBindings.findChildViewById(rootView, id);
      if (conditionInfoShimmerView == null) {
        break missingId;
      }

      // Both views were found. The root is cast only now, so a wrong root class throws
      // ClassCastException only after the required children were confirmed.
      return new TicketConditionConnectionShimmerItemBinding((ShimmerFrameLayout) rootView,
          checkoutConditionTitle, conditionInfoShimmerView);
    }
    // Reached only through a break. id then holds the first view that was not found, and it is
    // turned into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
