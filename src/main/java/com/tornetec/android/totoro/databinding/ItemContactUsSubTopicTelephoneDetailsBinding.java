/*
 * Exposes the views of one telephone row, including a nested binding for the phone detail block,
 * so an adapter can fill the number, languages, 24/7 text, opening hours and extra info without
 * lookups. inflate inflates detached and hands the root to bind. bind resolves five children in
 * declaration order and throws on the first one missing. The phone detail child is located first
 * and bound by its own binding class before the remaining four lookups run.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_contact_us_sub_topic_telephone_details: a phone row: the number, the spoken languages, the 24/7 label or opening hours, and extra info.
 */
public final class ItemContactUsSubTopicTelephoneDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a binding rather than a View, so callers reach the detail layout's children through
   * that object's fields.
   */
  @NonNull
  public final ItemContactUsPhoneDetailBinding phoneDetail;

  @NonNull
  public final TextView spokenLanguages;

  @NonNull
  public final TextView twentyFourBySeven;

  /**
   * This binding attaches no adapter to the opening-hours RecyclerView.
   */
  @NonNull
  public final RecyclerView openingHourRecyclerView;

  @NonNull
  public final TextView extraInfo;

  private ItemContactUsSubTopicTelephoneDetailsBinding(@NonNull LinearLayout rootView, @NonNull ItemContactUsPhoneDetailBinding phoneDetail, @NonNull TextView spokenLanguages, @NonNull TextView twentyFourBySeven, @NonNull RecyclerView openingHourRecyclerView, @NonNull TextView extraInfo) {
    this.rootView = rootView;
    this.phoneDetail = phoneDetail;
    this.spokenLanguages = spokenLanguages;
    this.twentyFourBySeven = twentyFourBySeven;
    this.openingHourRecyclerView = openingHourRecyclerView;
    this.extraInfo = extraInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicTelephoneDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicTelephoneDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_telephone_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicTelephoneDetailsBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.phone_detail;
      // Looked up as a plain View because the nested binding's bind does the typed work on it.
      View phoneDetail = ViewBindings.findChildViewById(rootView, id);
      if (phoneDetail == null) {
        break missingId;
      }
      // Runs before the later lookups, so any exception thrown inside the nested bind surfaces
      // before spoken_languages and the other views are checked.
      ItemContactUsPhoneDetailBinding binding_phoneDetail = ItemContactUsPhoneDetailBinding.bind(phoneDetail);

      id = R.id.spoken_languages;
      TextView spokenLanguages = ViewBindings.findChildViewById(rootView, id);
      if (spokenLanguages == null) {
        break missingId;
      }

      id = R.id.twenty_four_by_seven;
      TextView twentyFourBySeven = ViewBindings.findChildViewById(rootView, id);
      if (twentyFourBySeven == null) {
        break missingId;
      }

      id = R.id.opening_hour_recycler_view;
      RecyclerView openingHourRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (openingHourRecyclerView == null) {
        break missingId;
      }

      id = R.id.extra_info;
      TextView extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      // The nested binding is stored, not the raw phone_detail view, and the root must be a
      // LinearLayout for the cast to succeed.
      return new ItemContactUsSubTopicTelephoneDetailsBinding((LinearLayout) rootView, binding_phoneDetail, spokenLanguages, twentyFourBySeven, openingHourRecyclerView, extraInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
