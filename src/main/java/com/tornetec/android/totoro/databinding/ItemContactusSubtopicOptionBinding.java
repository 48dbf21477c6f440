/*
 * Binds the views of item_contactus_subtopic_option into typed fields. inflate creates the row and
 * delegates to bind, which must find the sub-topic TextView and then the divider before it builds
 * the binding; the first view not found stops the lookup and raises an error naming it.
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
 * Binding for item_contactus_subtopic_option: one sub-topic row and its divider.
 */
public final class ItemContactusSubtopicOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsSubTopicTextView;

  @NonNull
  public final View dividerContactUsSubTopic;

  /**
   * Private: instances are made only by bind, once both child views were found in the same root.
   */
  private ItemContactusSubtopicOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsSubTopicTextView, @NonNull View dividerContactUsSubTopic) {
    this.rootView = rootView;
    this.contactUsSubTopicTextView = contactUsSubTopicTextView;
    this.dividerContactUsSubTopic = dividerContactUsSubTopic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactusSubtopicOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent even when not attaching, so the root's size attributes are read
   * as layout params of that parent.
   */
  @NonNull
  public static ItemContactusSubtopicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.item_contactus_subtopic_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactusSubtopicOptionBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // The text view is checked first, so when both views are missing the message names
    // contact_us_sub_topic_text_view.
    missingId: {
      id = R.id.contact_us_sub_topic_text_view;
      TextView contactUsSubTopicTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSubTopicTextView == null) {
        break missingId;
      }

      // The divider is found as a plain View, so the layout may use any view type for it.
      id = R.id.divider_contact_us_sub_topic;
      View dividerContactUsSubTopic = ViewBindings.findChildViewById(rootView, id);
      if (dividerContactUsSubTopic == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the layout's root is not a LinearLayout.
      return new ItemContactusSubtopicOptionBinding((LinearLayout) rootView, contactUsSubTopicTextView, dividerContactUsSubTopic);
    }
    // Only a break gets here; id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
