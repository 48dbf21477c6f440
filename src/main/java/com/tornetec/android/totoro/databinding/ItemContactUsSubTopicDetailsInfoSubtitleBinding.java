/*
 * Binds item_contact_us_sub_topic_details_info_subtitle, a LinearLayout with an indication icon, a
 * label and a navigation icon. It can be used on its own through inflate, or nested, since
 * ItemContactUsSubTopicDetailsInfoBinding calls bind on its subtitle_item view. bind checks the
 * three ids from left to right and throws with the name of the first missing one, so the returned
 * fields are all non-null.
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
 * Binding for item_contact_us_sub_topic_details_info_subtitle: the subtitle line of a sub-topic info row, with its indication and navigation icons.
 */
public final class ItemContactUsSubTopicDetailsInfoSubtitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both this and imgNavigation are plain ImageViews, told apart only by their ids.
   */
  @NonNull
  public final ImageView imgSubtitleItemIndication;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final ImageView imgNavigation;

  private ItemContactUsSubTopicDetailsInfoSubtitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgSubtitleItemIndication, @NonNull TextView subtitleLabel, @NonNull ImageView imgNavigation) {
    this.rootView = rootView;
    this.imgSubtitleItemIndication = imgSubtitleItemIndication;
    this.subtitleLabel = subtitleLabel;
    this.imgNavigation = imgNavigation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added only if requested, so bind works on this row's root in both
    // cases.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_details_info_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicDetailsInfoSubtitleBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // When nested, a missing id here throws from inside the outer bind, and the message names this
    // inner id rather than subtitle_item.
    missingId: {
      id = R.id.img_subtitle_item_indication;
      ImageView imgSubtitleItemIndication = ViewBindings.findChildViewById(rootView, id);
      if (imgSubtitleItemIndication == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.img_navigation;
      ImageView imgNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imgNavigation == null) {
        break missingId;
      }

      // When nested, the subtitle_item view itself must be a LinearLayout for this cast to pass.
      return new ItemContactUsSubTopicDetailsInfoSubtitleBinding((LinearLayout) rootView, imgSubtitleItemIndication, subtitleLabel, imgNavigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
