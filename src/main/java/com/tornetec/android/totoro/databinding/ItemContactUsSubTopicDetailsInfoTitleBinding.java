/*
 * Binds item_contact_us_sub_topic_details_info_title, a LinearLayout with a divider view and a
 * title TextView. ItemContactUsSubTopicDetailsInfoBinding calls bind on its title_item view, and
 * inflate gives the same result for a freshly built row. Lookups go divider first, then title, and
 * throw on the first absent id.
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
 * Binding for item_contact_us_sub_topic_details_info_title: the title line of a sub-topic info row, with its divider.
 */
public final class ItemContactUsSubTopicDetailsInfoTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View because only its presence is checked, so any view class under this id is
   * accepted.
   */
  @NonNull
  public final View dividerContactUsSubtopicItemsInfo;

  @NonNull
  public final TextView titleText;

  private ItemContactUsSubTopicDetailsInfoTitleBinding(@NonNull LinearLayout rootView, @NonNull View dividerContactUsSubtopicItemsInfo, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.dividerContactUsSubtopicItemsInfo = dividerContactUsSubtopicItemsInfo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, and the view is added after inflation
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_details_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoTitleBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.divider_contact_us_subtopic_items_info;
      // Same id as the divider in ItemContactUsSubTopicDetailsTitleBinding. Each lookup stays
      // under its own rootView, so the two do not clash.
      View dividerContactUsSubtopicItemsInfo = ViewBindings.findChildViewById(rootView, id);
      if (dividerContactUsSubtopicItemsInfo == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // When nested, the title_item view must be a LinearLayout for this cast to pass.
      return new ItemContactUsSubTopicDetailsInfoTitleBinding((LinearLayout) rootView, dividerContactUsSubtopicItemsInfo, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
