/*
 * Binds a calendar row in settings: a FrameLayout root holding a check image, a color image and a
 * text label. inflate creates the row from item_settings_calendar and hands it to bind. bind looks
 * up the three children in a fixed order and stops at the first one that is absent, throwing an
 * exception that names it.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ItemSettingsCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ImageView color;

  @NonNull
  public final TextView label;

  private ItemSettingsCalendarBinding(@NonNull FrameLayout rootView, @NonNull ImageView check,
      @NonNull ImageView color, @NonNull TextView label) {
    this.rootView = rootView;
    this.check = check;
    this.color = color;
    this.label = label;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately, so the binding's
    // root is the inflated row and never the parent.
    View root = inflater.inflate(R.layout.item_settings_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run check, color, label in that order; if check is missing, color and label are
    // never searched and the error reports the check's ID.
    missingId: {
      id = R.id.setting_calendar_item_check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.setting_calendar_item_color;
      ImageView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.setting_calendar_item_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemSettingsCalendarBinding((FrameLayout) rootView, check, color, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
