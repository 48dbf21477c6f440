/*
 * Binds the share-flight dialog layout, exposing its outer container, dialog header parts, title,
 * top image, a contact list and a text view as final fields. inflate loads the layout and
 * delegates to bind, which looks up the seven child views in a fixed order and stops at the first
 * one that is absent. The layout and most ids come from one fully qualified resource class, while
 * the container id comes from the imported R class, so both must resolve to views in the same
 * inflated tree. The root itself is cast to LinearLayout and kept apart from the child named
 * container.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvomex.sdk.R;

public final class FragmentShareUmFlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogHeaderTop;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dialogTopDrawable;

  @NonNull
  public final RecyclerView kidsSoloShareContactList;

  @NonNull
  public final TextView kidsSoloShareUmText;

  private FragmentShareUmFlightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RelativeLayout dialogContainer,
      @NonNull FrameLayout dialogHeaderTop, @NonNull TextView dialogTitle,
      @NonNull ImageView dialogTopDrawable, @NonNull RecyclerView kidsSoloShareContactList,
      @NonNull TextView kidsSoloShareUmText) {
    this.rootView = rootView;
    this.container = container;
    this.dialogContainer = dialogContainer;
    this.dialogHeaderTop = dialogHeaderTop;
    this.dialogTitle = dialogTitle;
    this.dialogTopDrawable = dialogTopDrawable;
    this.kidsSoloShareContactList = kidsSoloShareContactList;
    this.kidsSoloShareUmText = kidsSoloShareUmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareUmFlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is read from the fully qualified resource class, not the imported R. parent
    // only supplies layout params here. Attaching is done explicitly below and needs a non-null
    // parent.
    View root = inflater.inflate(
        com.garneren.mobile.android.gomobile.klm.R.layout.fragment_share_um_flight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareUmFlightBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several views are absent: with container
      // and dialog_title both absent, only container is named in the exception.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.dialog_container;
      RelativeLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.dialog_header_top;
      FrameLayout dialogHeaderTop = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeaderTop == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.dialog_top_drawable;
      ImageView dialogTopDrawable = ViewBindings.findChildViewById(rootView, id);
      if (dialogTopDrawable == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.kids_solo_share_contact_list;
      // The RecyclerView is only located here; no adapter or layout manager is set on it in this
      // class.
      RecyclerView kidsSoloShareContactList = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloShareContactList == null) {
        break missingId;
      }

      id = com.garneren.mobile.android.gomobile.klm.R.id.kids_solo_share_um_text;
      TextView kidsSoloShareUmText = ViewBindings.findChildViewById(rootView, id);
      if (kidsSoloShareUmText == null) {
        break missingId;
      }

      return new FragmentShareUmFlightBinding((LinearLayout) rootView, container, dialogContainer,
          dialogHeaderTop, dialogTitle, dialogTopDrawable, kidsSoloShareContactList,
          kidsSoloShareUmText);
    }
    // Reached only through a break, so id holds the first missing view. getResourceName turns it
    // into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
