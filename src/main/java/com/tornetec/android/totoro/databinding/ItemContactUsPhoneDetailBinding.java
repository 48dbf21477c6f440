/*
 * Binds item_contact_us_phone_detail, a LinearLayout row with four TextViews for a phone's title,
 * number, extension and subtitle. inflate builds the row and routes it through bind, and bind
 * alone wraps a row the caller already has. bind checks the four ids in the order title, number,
 * extension, subtitle and throws on the first absent one. As a result, each field of a returned
 * binding is non-null.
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
 * Binding for item_contact_us_phone_detail: a phone number with its title, subtitle and extension.
 */
public final class ItemContactUsPhoneDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView phoneNumber;

  /**
   * Required like the other three: bind throws if the layout has no phone_extension view.
   */
  @NonNull
  public final TextView phoneExtension;

  @NonNull
  public final TextView phoneSubtitle;

  private ItemContactUsPhoneDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneTitle, @NonNull TextView phoneNumber, @NonNull TextView phoneExtension, @NonNull TextView phoneSubtitle) {
    this.rootView = rootView;
    this.phoneTitle = phoneTitle;
    this.phoneNumber = phoneNumber;
    this.phoneExtension = phoneExtension;
    this.phoneSubtitle = phoneSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsPhoneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsPhoneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned root is the row itself and not the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_us_phone_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsPhoneDetailBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // With title and number present but no phone_extension, the third break fires. phone_subtitle
    // is then never looked up, and the message names phone_extension.
    missingId: {
      id = R.id.phone_title;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_extension;
      TextView phoneExtension = ViewBindings.findChildViewById(rootView, id);
      if (phoneExtension == null) {
        break missingId;
      }

      id = R.id.phone_subtitle;
      TextView phoneSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneSubtitle == null) {
        break missingId;
      }

      // The cast requires the row's top element to be a LinearLayout.
      return new ItemContactUsPhoneDetailBinding((LinearLayout) rootView, phoneTitle, phoneNumber, phoneExtension, phoneSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
