/*
 * Binds the contact topic layout, a FrameLayout holding one RecyclerView. bind looks it up and
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_contact_us_topic: the list of contact topics.
 */
public final class FragmentContactUsTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name differs from its layout id: bind fills it from contact_us_topic_recycler.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentContactUsTopicBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps inflate's result the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_contact_us_topic, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsTopicBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.contact_us_topic_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a FrameLayout.
      return new FragmentContactUsTopicBinding((FrameLayout) rootView, recyclerView);
    }
    // With only one lookup, id here is always contact_us_topic_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
