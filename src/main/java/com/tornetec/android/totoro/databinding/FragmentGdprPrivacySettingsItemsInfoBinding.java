/*
 * Binds the views of the fragment_gdpr_privacy_settings_items_info layout, whose root is a
 * ConstraintLayout, to typed fields so callers need no findViewById calls. inflate builds the view
 * tree without attaching it, adds it to the parent only on request, then hands it to bind. bind
 * looks up six child views by ID in a fixed order and either returns a binding holding all of them
 * or throws, naming the first ID it could not find. Fields are final, so a binding never changes
 * after construction.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class FragmentGdprPrivacySettingsItemsInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView acceptanceInfo;

  @NonNull
  public final RecyclerView detailsRecyclerView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Group levelAcceptanceInfoGroup;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so that instances only come from bind, which has already checked that each view is
   * non-null; the parameter order differs from the field order, so match arguments by name when
   * editing.
   */
  private FragmentGdprPrivacySettingsItemsInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull TextView acceptanceInfo,
      @NonNull TextView headerTitle, @NonNull RecyclerView detailsRecyclerView,
      @NonNull Toolbar toolbar, @NonNull Group levelAcceptanceInfoGroup) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.acceptanceInfo = acceptanceInfo;
    this.headerTitle = headerTitle;
    this.detailsRecyclerView = detailsRecyclerView;
    this.toolbar = toolbar;
    this.levelAcceptanceInfoGroup = levelAcceptanceInfoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGdprPrivacySettingsItemsInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent for layout parameters without attaching the view;
    // attaching happens below only on request. When attachToParent is true, parent must not be
    // null, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_gdpr_privacy_settings_items_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGdprPrivacySettingsItemsInfoBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labelled block and skips the constructor. Lookups stop at
    // the first missing view, so only that one is reported even when later ones are also absent.
    missingId: {
      id = R.id.gdpr_content_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_setting_acceptance_info;
      TextView acceptanceInfo = ViewBindings.findChildViewById(rootView, id);
      if (acceptanceInfo == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_setting_header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_item_details_recyclerview;
      RecyclerView detailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.group_privacy_setting_level_acceptance_info;
      Group levelAcceptanceInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (levelAcceptanceInfoGroup == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentGdprPrivacySettingsItemsInfoBinding((ConstraintLayout) rootView,
          scrollView, acceptanceInfo, headerTitle, detailsRecyclerView, toolbar,
          levelAcceptanceInfoGroup);
    }
    // Turns the integer ID of the failed lookup into its full package:type/entry resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
