/*
 * Binds the sub-topic layout, which holds an included header and a RecyclerView of sub-topics.
 * bind finds the header's view by its include id and binds it through
 * ContactUsSubTopicHeaderBinding.bind, which needs that view's own title and divider; then it
 * finds the recycler. A missing view at either level ends in a NullPointerException naming the
 * missing id, so a returned binding always has a fully bound header.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_contact_us_sub_topic: the header and the list of sub-topics.
 */
public final class FragmentContactUsSubTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View; its getRoot is the view found under
   * contact_us_sub_topic_header.
   */
  @NonNull
  public final ContactUsSubTopicHeaderBinding header;

  @NonNull
  public final RecyclerView subtopicsRecycler;

  private FragmentContactUsSubTopicBinding(@NonNull LinearLayout rootView, @NonNull ContactUsSubTopicHeaderBinding header, @NonNull RecyclerView subtopicsRecycler) {
    this.rootView = rootView;
    this.header = header;
    this.subtopicsRecycler = subtopicsRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactUsSubTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactUsSubTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_contact_us_sub_topic, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactUsSubTopicBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // The header is looked up by the include's id in this layout, not by any id inside the
      // header layout.
      id = R.id.contact_us_sub_topic_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // If the header's title or divider is missing, this nested call throws with that inner id
      // and the recycler is never looked up.
      ContactUsSubTopicHeaderBinding binding_header = ContactUsSubTopicHeaderBinding.bind(header);

      id = R.id.subtopics_recycler;
      // The same id is used in FragmentContactUsSubTopicDetailsBinding; each bind searches only
      // below its own root, so the two do not clash.
      RecyclerView subtopicsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (subtopicsRecycler == null) {
        break missingId;
      }

      return new FragmentContactUsSubTopicBinding((LinearLayout) rootView, binding_header, subtopicsRecycler);
    }
    // Only the ids checked in this method land here: the header include id or subtopics_recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
