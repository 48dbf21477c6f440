/*
 * Holds typed references to the privacy-settings screen's toolbar, title, RecyclerView and two
 * accept buttons from the fragment_gdpr_change_privacy_settings layout. inflate creates the view
 * tree and hands it to bind, and bind can also be called directly on a tree the caller inflated.
 * The lookups in bind run in field order and abort on the first absent id, so every public field
 * of a returned binding is non-null. Only the root LinearLayout is private, reachable through
 * getRoot.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_gdpr_change_privacy_settings: the views its screen looks up.
 */
public final class FragmentGdprChangePrivacySettingsBinding implements ViewBinding {
  /**
   * Final and returned by getRoot, so the binding always reports the root it was built with.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar gdprPrivacySettingsToolbar;

  @NonNull
  public final TextView gdprPrivacySettingsTitle;

  /**
   * Only the RecyclerView itself is bound, and this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView gdprPrivacySettingsRecycler;

  @NonNull
  public final Button gdprPrivacySettingsActionAcceptCookieButton;

  @NonNull
  public final Button gdprPrivacySettingsActionAcceptAllCookieButton;

  private FragmentGdprChangePrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar gdprPrivacySettingsToolbar, @NonNull TextView gdprPrivacySettingsTitle, @NonNull RecyclerView gdprPrivacySettingsRecycler, @NonNull Button gdprPrivacySettingsActionAcceptCookieButton, @NonNull Button gdprPrivacySettingsActionAcceptAllCookieButton) {
    this.rootView = rootView;
    this.gdprPrivacySettingsToolbar = gdprPrivacySettingsToolbar;
    this.gdprPrivacySettingsTitle = gdprPrivacySettingsTitle;
    this.gdprPrivacySettingsRecycler = gdprPrivacySettingsRecycler;
    this.gdprPrivacySettingsActionAcceptCookieButton = gdprPrivacySettingsActionAcceptCookieButton;
    this.gdprPrivacySettingsActionAcceptAllCookieButton = gdprPrivacySettingsActionAcceptAllCookieButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGdprChangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent, whose root layout_ attributes stay unresolved
    // until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGdprChangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attachment happens below only when requested. This
    // keeps bind working on the inflated root rather than on the parent.
    View root = inflater.inflate(R.layout.fragment_gdpr_change_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGdprChangePrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    // If the toolbar, title and recycler are found but
    // gdpr_privacy_settings_action_accept_cookie_button is not, the fourth break leaves id at that
    // button's id and the last lookup never runs.
    missingId: {
      id = R.id.gdpr_privacy_settings_toolbar;
      Toolbar gdprPrivacySettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacySettingsToolbar == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_title;
      TextView gdprPrivacySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacySettingsTitle == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_recycler;
      RecyclerView gdprPrivacySettingsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacySettingsRecycler == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_action_accept_cookie_button;
      Button gdprPrivacySettingsActionAcceptCookieButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacySettingsActionAcceptCookieButton == null) {
        break missingId;
      }

      id = R.id.gdpr_privacy_settings_action_accept_all_cookie_button;
      Button gdprPrivacySettingsActionAcceptAllCookieButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprPrivacySettingsActionAcceptAllCookieButton == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new FragmentGdprChangePrivacySettingsBinding((LinearLayout) rootView, gdprPrivacySettingsToolbar, gdprPrivacySettingsTitle, gdprPrivacySettingsRecycler, gdprPrivacySettingsActionAcceptCookieButton, gdprPrivacySettingsActionAcceptAllCookieButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
