/*
 * Binds the item_contact_us_phone_country layout, a LinearLayout holding a paragraph TextView and
 * a CallbackFieldView for the country. inflate creates the view tree and passes it to bind, which
 * resolves the two children in that order. If either is absent, bind throws with the missing id's
 * name. The result gives callers both children as non-null fields, plus the root through getRoot.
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
import com.garneren.mobile.android.ui.base.components.CallbackFieldView;

/**
 * Binding for item_contact_us_phone_country: the country selection row above the phone numbers.
 */
public final class ItemContactUsPhoneCountryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsSelfServicesParagraphText;

  /**
   * A custom view type. bind finds it by id like any other child and does not configure it.
   */
  @NonNull
  public final CallbackFieldView countryField;

  private ItemContactUsPhoneCountryBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsSelfServicesParagraphText, @NonNull CallbackFieldView countryField) {
    this.rootView = rootView;
    this.contactUsSelfServicesParagraphText = contactUsSelfServicesParagraphText;
    this.countryField = countryField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsPhoneCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsPhoneCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives this row's own root. A non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_us_phone_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsPhoneCountryBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.contact_us_self_services_paragraph_text;
      TextView contactUsSelfServicesParagraphText = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSelfServicesParagraphText == null) {
        break missingId;
      }

      id = R.id.country_field;
      // Assigning to CallbackFieldView means a different view class under country_field fails on
      // this line, before the null check.
      CallbackFieldView countryField = ViewBindings.findChildViewById(rootView, id);
      if (countryField == null) {
        break missingId;
      }

      return new ItemContactUsPhoneCountryBinding((LinearLayout) rootView, contactUsSelfServicesParagraphText, countryField);
    }
    // Not reached when both lookups succeed, since the block returns first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
