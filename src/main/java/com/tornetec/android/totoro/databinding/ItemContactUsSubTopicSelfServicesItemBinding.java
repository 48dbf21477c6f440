/*
 * Wraps one inflated self-services row so callers reach its text view and its nested RecyclerView
 * through fields instead of repeated lookups. Both inflate overloads end in bind, and the
 * one-argument form passes no parent and no attachment. bind resolves the two children by id in a
 * fixed order and builds the binding. A binding is only created when both children are found;
 * otherwise bind throws and no partly filled object is returned.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_contact_us_sub_topic_self_services_item: a self-services row: a paragraph (or link) or the list of service items.
 */
public final class ItemContactUsSubTopicSelfServicesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactUsSelfServicesParagraphOrLinkText;

  /**
   * Only the RecyclerView itself is held here; this binding sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView serviceItemsRecyclerView;

  private ItemContactUsSubTopicSelfServicesItemBinding(@NonNull LinearLayout rootView, @NonNull TextView contactUsSelfServicesParagraphOrLinkText, @NonNull RecyclerView serviceItemsRecyclerView) {
    this.rootView = rootView;
    this.contactUsSelfServicesParagraphOrLinkText = contactUsSelfServicesParagraphOrLinkText;
    this.serviceItemsRecyclerView = serviceItemsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactUsSubTopicSelfServicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactUsSubTopicSelfServicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching still lets the inflater build layout params for the root
    // from it; with parent null the root's layout_ attributes are ignored.
    View root = inflater.inflate(R.layout.item_contact_us_sub_topic_self_services_item, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactUsSubTopicSelfServicesItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // id always holds the id of the most recent lookup, so breaking out leaves it naming the view
    // that was not found.
    missingId: {
      id = R.id.contact_us_self_services_paragraph_or_link_text;
      TextView contactUsSelfServicesParagraphOrLinkText = ViewBindings.findChildViewById(rootView, id);
      if (contactUsSelfServicesParagraphOrLinkText == null) {
        break missingId;
      }

      id = R.id.service_items_recycler_view;
      RecyclerView serviceItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (serviceItemsRecyclerView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so the layout's top element itself must be a
      // LinearLayout or this throws ClassCastException.
      return new ItemContactUsSubTopicSelfServicesItemBinding((LinearLayout) rootView, contactUsSelfServicesParagraphOrLinkText, serviceItemsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
