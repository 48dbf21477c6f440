/*
 * Composes two child bindings into one row. The title and subtitle parts are found by id under the
 * item_contact_us_sub_topic_details_info root, and each is wrapped by its own binding class.
 * inflate builds the tree and calls bind, which first checks that each part's root view exists and
 * then delegates to that part's bind. The nested bind may throw for views inside the part. Callers
 * reach the inner views through titleItem and subtitleItem rather than directly.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_contact_us_sub_topic_details_info: a sub-topic info row: the topic title above the sub-topic label.
 */
public final class ItemContactUsSubTopicDetailsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, built from the view with id title_item.
   */
  @NonNull
  public final ItemContactUsSubTopicDetailsInfoTitleBinding titleItem;

  @NonNull
  public final ItemContactUsSubTopicDetailsInfoSubtitleBinding subtitleItem;

  private ItemContactUsSubTopicDetailsInfoBinding(@NonNull LinearLayout rootView, @NonNull ItemContactUsSubTopicDetailsInfoTitleBinding titleItem, @NonNull ItemContactUsSubTopicDetailsInfoSubtitleBinding subtitleItem) {
    this.rootView = rootView;
    this.titleItem = titleItem;
    this.subtitleItem = subtitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind always receives this row's root. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.title_item;
      View titleItem = ViewBindings.findChildViewById(rootView, id);
      if (titleItem == null) {
        break missingId;
      }
      // Runs before subtitle_item is looked up, so a missing view inside the title part is
      // reported even when subtitle_item is also absent.
      ItemContactUsSubTopicDetailsInfoTitleBinding binding_titleItem = ItemContactUsSubTopicDetailsInfoTitleBinding.bind(titleItem);

      id = R.id.subtitle_item;
      View subtitleItem = ViewBindings.findChildViewById(rootView, id);
      if (subtitleItem == null) {
        break missingId;
      }
      ItemContactUsSubTopicDetailsInfoSubtitleBinding binding_subtitleItem = ItemContactUsSubTopicDetailsInfoSubtitleBinding.bind(subtitleItem);

      // The root must be a LinearLayout, and each nested part must be one too, for its own bind to
      // succeed.
      return new ItemContactUsSubTopicDetailsInfoBinding((LinearLayout) rootView, binding_titleItem, binding_subtitleItem);
    }
    // Only the ids of the two part roots reach here. A missing view inside a part throws from the
    // nested bind with that inner id instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
