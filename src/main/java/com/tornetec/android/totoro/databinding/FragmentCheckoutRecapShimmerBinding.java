/*
 * Holds typed references to five views inside a layout whose root is a ShimmerFrameLayout from the
 * Facebook shimmer library. The payment-methods binding above obtains one through bind for its
 * checkout_recap_shimmer include. inflate creates the layout and passes the root to bind. bind
 * checks each child in order, then casts the root, and throws a NullPointerException naming the
 * first missing ID.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class FragmentCheckoutRecapShimmerBinding implements ViewBinding {
  /**
   * Typed as ShimmerFrameLayout, so callers can use the root's shimmer methods from getRoot
   * without a cast.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View checkoutRecapImageShimmer;

  @NonNull
  public final View checkoutRecapSubtitleShimmer;

  @NonNull
  public final View checkoutRecapTitleShimmer;

  @NonNull
  public final View checkoutShimmerSpace;

  @NonNull
  public final View line;

  private FragmentCheckoutRecapShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull View checkoutRecapImageShimmer, @NonNull View checkoutRecapSubtitleShimmer,
      @NonNull View checkoutRecapTitleShimmer, @NonNull View checkoutShimmerSpace,
      @NonNull View line) {
    this.rootView = rootView;
    this.checkoutRecapImageShimmer = checkoutRecapImageShimmer;
    this.checkoutRecapSubtitleShimmer = checkoutRecapSubtitleShimmer;
    this.checkoutRecapTitleShimmer = checkoutRecapTitleShimmer;
    this.checkoutShimmerSpace = checkoutShimmerSpace;
    this.line = line;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutRecapShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutRecapShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_checkout_recap_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutRecapShimmerBinding bind(@NonNull View rootView) {
    int id;
    // As in the payment-methods binding, id is set before each lookup, so the error path after
    // this block reports the view that failed.
    missingId: {
      id = R.id.checkout_recap_image_shimmer;
      View checkoutRecapImageShimmer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapImageShimmer == null) {
        break missingId;
      }

      id = R.id.checkout_recap_subtitle_shimmer;
      View checkoutRecapSubtitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapSubtitleShimmer == null) {
        break missingId;
      }

      id = R.id.checkout_recap_title_shimmer;
      View checkoutRecapTitleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapTitleShimmer == null) {
        break missingId;
      }

      id = R.id.checkout_shimmer_space;
      View checkoutShimmerSpace = ViewBindings.findChildViewById(rootView, id);
      if (checkoutShimmerSpace == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast happens only after all five children are found. A root that is not a
      // ShimmerFrameLayout but has every child fails with a ClassCastException, not the missing-ID
      // message.
      return new FragmentCheckoutRecapShimmerBinding((ShimmerFrameLayout) rootView,
          checkoutRecapImageShimmer, checkoutRecapSubtitleShimmer, checkoutRecapTitleShimmer,
          checkoutShimmerSpace, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
