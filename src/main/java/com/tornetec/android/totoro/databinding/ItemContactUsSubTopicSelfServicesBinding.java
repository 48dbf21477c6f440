/*
 * Binds the views of item_contact_us_sub_topic_self_services into typed fields. Inflating builds
 * the row and passes its root to bind, which needs the single value TextView and builds the
 * binding; binding an existing view skips the inflation but checks the same view.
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
 * Binding for item_contact_us_sub_topic_self_services: one self-service line, plain text or link.
 */
public final class ItemContactUsSubTopicSelfServicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsSubTopicSelfServicesDynamicValue;

  /**
   * Only bind calls this, after the value view was found, so neither field is ever null.
   */
  private ItemContactUsSubTopicSelfServicesBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsSubTopicSelfServicesDynamicValue) {
    this.rootView = rootView;
    this.contactUsSubTopicSelfServicesDynamicValue = contactUsSubTopicSelfServicesDynamicValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicSelfServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing the parent to the inflater without attaching still gives the root layout params that
   * fit that parent.
   */
  @NonNull
  public static ItemContactUsSubTopicSelfServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_self_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicSelfServicesBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // With one required view, a break here can only mean
    // contact_us_sub_topic_self_services_dynamic_value is absent from rootView's tree.
    missingId: {
      id = R.id.contact_us_sub_topic_self_services_dynamic_value;
      TextView contactUsSubTopicSelfServicesDynamicValue = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSubTopicSelfServicesDynamicValue == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root other than a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new ItemContactUsSubTopicSelfServicesBinding((LinearLayout) rootView, contactUsSubTopicSelfServicesDynamicValue);
    }
    // Turns the id into its resource name, e.g. package:id/name, for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
