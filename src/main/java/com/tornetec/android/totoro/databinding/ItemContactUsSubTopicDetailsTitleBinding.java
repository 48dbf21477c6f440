/*
 * Binds item_contact_us_sub_topic_details_title, a section header row made of a divider and a
 * header TextView under a LinearLayout root. inflate produces the row and delegates to bind, which
 * resolves the divider and then header_title_text. If either is absent, bind throws with the
 * missing id's name.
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
 * Binding for item_contact_us_sub_topic_details_title: a section header of the sub-topic details, with its divider.
 */
public final class ItemContactUsSubTopicDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same divider id as the info-title row, and the two rows differ by header_title_text
   * versus title_text.
   */
  @NonNull
  public final View dividerContactUsSubtopicItemsInfo;

  @NonNull
  public final TextView headerTitleText;

  private ItemContactUsSubTopicDetailsTitleBinding(@NonNull LinearLayout rootView, @NonNull View dividerContactUsSubtopicItemsInfo, @NonNull TextView headerTitleText) {
    this.rootView = rootView;
    this.dividerContactUsSubtopicItemsInfo = dividerContactUsSubtopicItemsInfo;
    this.headerTitleText = headerTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets this header's own root. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsTitleBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // If the divider is present but header_title_text is not, the second break leaves id at
    // header_title_text for the message.
    missingId: {
      id = R.id.divider_contact_us_subtopic_items_info;
      View dividerContactUsSubtopicItemsInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerContactUsSubtopicItemsInfo == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      TextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleText == null) {
        break missingId;
      }

      return new ItemContactUsSubTopicDetailsTitleBinding((LinearLayout) rootView, dividerContactUsSubtopicItemsInfo, headerTitleText);
    }
    // getResourceName runs only on failure, so a successful bind does no resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
