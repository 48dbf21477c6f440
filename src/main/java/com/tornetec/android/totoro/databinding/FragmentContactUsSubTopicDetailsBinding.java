/*
 * Binds the sub-topic details layout, a FrameLayout holding a single RecyclerView. inflate builds
 * the tree and bind looks up the recycler, returning a binding or throwing a NullPointerException
 * naming subtopics_recycler when it is absent.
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
 * Binding for fragment_contact_us_sub_topic_details: the rows of the chosen sub-topic's details.
 */
public final class FragmentContactUsSubTopicDetailsBinding implements ViewBinding {
  /**
   * FrameLayout root; bind casts the given view to it and getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView subtopicsRecycler;

  private FragmentContactUsSubTopicDetailsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView subtopicsRecycler) {
    this.rootView = rootView;
    this.subtopicsRecycler = subtopicsRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsSubTopicDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsSubTopicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the FrameLayout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_contact_us_sub_topic_details, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsSubTopicDetailsBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // With one required view, a failed lookup always reports subtopics_recycler.
      id = R.id.subtopics_recycler;
      RecyclerView subtopicsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subtopicsRecycler == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a FrameLayout.
      return new FragmentContactUsSubTopicDetailsBinding((FrameLayout) rootView, subtopicsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
