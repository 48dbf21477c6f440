/*
 * Binds the item_topic_option layout, whose root is a LinearLayout holding an icon and a title.
 * Both inflate overloads end in bind, which looks up the two children by id and keeps them with
 * the root in final fields. The first missing child stops the lookup with a NullPointerException
 * that names its resource id.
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
 * Binding for item_topic_option: one contact topic: its icon and title.
 */
public final class ItemTopicOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionListTopicItemIcon;

  @NonNull
  public final TextView topicTitle;

  /**
   * Private, so instances come only from bind, after both children have been found.
   */
  private ItemTopicOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView optionListTopicItemIcon, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.optionListTopicItemIcon = optionListTopicItemIcon;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, and the root is then
    // added by hand. In that case parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_topic_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicOptionBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // When a lookup fails, the break leaves id set to that child's id, so the code after the block
    // can name it.
    missingId: {
      id = R.id.option_list_topic_item_icon;
      ImageView optionListTopicItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionListTopicItemIcon == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; a root of any other type fails
      // with ClassCastException.
      return new ItemTopicOptionBinding((LinearLayout) rootView, optionListTopicItemIcon, topicTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
