package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for activity_share_flight. The root is a LinearLayout that is also parentLayout, with a
 * nested binding for the included share layout.
 */
public final class ActivityShareFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final LayoutShareFlightBinding shareLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityShareFlightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout, @NonNull LayoutShareFlightBinding shareLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.shareLayout = shareLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareFlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_flight, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareFlightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // parentLayout is the root itself, with no lookup, so the root must be a LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // The included layout is found by its include id; a view missing inside it makes the
      // nested bind throw with that inner id.
      id = R.id.share_layout;
      View shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }
      LayoutShareFlightBinding binding_shareLayout = LayoutShareFlightBinding.bind(shareLayout);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityShareFlightBinding((LinearLayout) rootView, parentLayout,
          binding_shareLayout, toolbar);
    }
    // id still holds the last id tried, which is the first one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
