/*
 * Binds the sub-topic header layout, giving typed access to its title text and divider. It is
 * built either through inflate or, as FragmentContactUsSubTopicBinding does, through bind on an
 * included header view found inside a larger layout. bind fails fast with a NullPointerException
 * naming the first missing id.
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
 * Binding for contact_us_sub_topic_header: the sub-topic screen's header: the chosen topic's title above a divider.
 */
public final class ContactUsSubTopicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerDetailsTitleTextView;

  /**
   * Typed only as View, so a view of any class under this id is accepted.
   */
  @NonNull
  public final View contactUsBannerDivider;

  private ContactUsSubTopicHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView headerDetailsTitleTextView, @NonNull View contactUsBannerDivider) {
    this.rootView = rootView;
    this.headerDetailsTitleTextView = headerDetailsTitleTextView;
    this.contactUsBannerDivider = contactUsBannerDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsSubTopicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the header root has no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsSubTopicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means bind always gets the header root itself, never the parent.
    View root = inflater.inflate(R.layout.contact_us_sub_topic_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsSubTopicHeaderBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // The title is checked before the divider, so when both are absent the error names the
      // title's id.
      id = R.id.header_details_title_text_view;
      TextView headerDetailsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerDetailsTitleTextView == null) {
        break missingId;
      }

      id = R.id.contact_us_banner_divider;
      View contactUsBannerDivider = ViewBindings.findChildViewById(rootView, id);
      if (contactUsBannerDivider == null) {
        break missingId;
      }

      // The root must be a LinearLayout; when reached through an include, the included view is
      // what gets cast here.
      return new ContactUsSubTopicHeaderBinding((LinearLayout) rootView, headerDetailsTitleTextView, contactUsBannerDivider);
    }
    // getResourceName yields package, type and entry, such as
    // package:id/contact_us_banner_divider, and throws Resources.NotFoundException for an unknown
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
