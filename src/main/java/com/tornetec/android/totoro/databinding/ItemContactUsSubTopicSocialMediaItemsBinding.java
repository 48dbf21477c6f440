/*
 * Holds the icon and label of one social media row, found once by id so callers can set the image
 * and text directly. inflate always inflates detached, optionally adds the root to the parent,
 * then delegates to bind. bind checks the icon before the label and throws on the first one that
 * is absent.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_contact_us_sub_topic_social_media_items: a social media row: its icon and label.
 */
public final class ItemContactUsSubTopicSocialMediaItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView socialMediaIcon;

  @NonNull
  public final TextView socialMediaLabel;

  /**
   * Private, so instances come only from bind, which has already checked that every field is
   * non-null.
   */
  private ItemContactUsSubTopicSocialMediaItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView socialMediaIcon, @NonNull TextView socialMediaLabel) {
    this.rootView = rootView;
    this.socialMediaIcon = socialMediaIcon;
    this.socialMediaLabel = socialMediaLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicSocialMediaItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicSocialMediaItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_social_media_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicSocialMediaItemsBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // Example: if social_media_icon is found but social_media_label is not, id is left at the
    // label's id and the exception names that resource; when the icon is missing, the label lookup
    // never runs.
    missingId: {
      id = R.id.social_media_icon;
      ImageView socialMediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaIcon == null) {
        break missingId;
      }

      id = R.id.social_media_label;
      TextView socialMediaLabel = ViewBindings.findChildViewById(rootView, id);
      if (socialMediaLabel == null) {
        break missingId;
      }

      // The root view is cast, not looked up, so the layout's top element must be a LinearLayout;
      // any other type throws ClassCastException here.
      return new ItemContactUsSubTopicSocialMediaItemsBinding((LinearLayout) rootView, socialMediaIcon, socialMediaLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
