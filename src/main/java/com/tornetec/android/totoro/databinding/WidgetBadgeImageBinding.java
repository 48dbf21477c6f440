/*
 * Binds the widget_badge_image layout to typed fields. inflate loads the layout and hands its root
 * to bind. bind finds the TextView badge_text and the FrameLayout badge_text_layout, casts the
 * root to FrameLayout and stores all three in an immutable instance. A missing child ends in a
 * NullPointerException naming that ID rather than a half-filled binding.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class WidgetBadgeImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final FrameLayout badgeTextLayout;

  private WidgetBadgeImageBinding(@NonNull FrameLayout rootView, @NonNull TextView badgeText,
      @NonNull FrameLayout badgeTextLayout) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.badgeTextLayout = badgeTextLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBadgeImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBadgeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false so the parent only supplies layout params;
    // attaching happens on the next line, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.widget_badge_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBadgeImageBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.badge_text_layout;
      FrameLayout badgeTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new WidgetBadgeImageBinding((FrameLayout) rootView, badgeText, badgeTextLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
