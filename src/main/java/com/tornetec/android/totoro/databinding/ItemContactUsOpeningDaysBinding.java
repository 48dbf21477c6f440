/*
 * Binds the views of item_contact_us_opening_days into typed fields. Both inflate overloads end in
 * bind, which looks up the day and hours TextViews by id and builds the binding through the
 * private constructor, so a new row and an already inflated one fail the same way when a view is
 * missing.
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
 * Binding for item_contact_us_opening_days: one opening day of a contact phone, the day and its hours.
 */
public final class ItemContactUsOpeningDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsOpeningHoursContentDay;

  @NonNull
  public final TextView contactUsOpeningHoursDays;

  /**
   * Private, so every instance comes from bind and holds non-null views of one inflated row.
   */
  private ItemContactUsOpeningDaysBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsOpeningHoursContentDay, @NonNull TextView contactUsOpeningHoursDays) {
    this.rootView = rootView;
    this.contactUsOpeningHoursContentDay = contactUsOpeningHoursContentDay;
    this.contactUsOpeningHoursDays = contactUsOpeningHoursDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsOpeningDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even when not attaching, so the root's layout_width and
   * layout_height become layout params of that parent's type.
   */
  @NonNull
  public static ItemContactUsOpeningDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.item_contact_us_opening_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsOpeningDaysBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // id keeps the last id tried, so after a break the message names the missing view, e.g.
    // contact_us_opening_hours_days when only the day text exists.
    missingId: {
      id = R.id.contact_us_opening_hours_content_day;
      TextView contactUsOpeningHoursContentDay = ViewBindings.findChildViewById(rootView, id);
      if (contactUsOpeningHoursContentDay == null) {
        break missingId;
      }

      id = R.id.contact_us_opening_hours_days;
      TextView contactUsOpeningHoursDays = ViewBindings.findChildViewById(rootView, id);
      if (contactUsOpeningHoursDays == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemContactUsOpeningDaysBinding((LinearLayout) rootView, contactUsOpeningHoursContentDay, contactUsOpeningHoursDays);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
