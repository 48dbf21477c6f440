/*
 * Binds the privacy settings layout: a toolbar, the settings RecyclerView and two link texts, plus
 * the root itself exposed a second time as parentLayout. The inflate overloads create the tree and
 * pass its root to bind. bind takes the root as parentLayout with no lookup, then finds the four
 * children by id in layout order and throws a NullPointerException naming the first one missing. A
 * returned binding therefore holds only non-null views.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for fragment_change_privacy_settings: the views PrivacySettingsFragment looks up.
 */
public final class FragmentChangePrivacySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, public under its layout id; bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final Toolbar privacySettingsToolbar;

  @NonNull
  public final RecyclerView gdprSettingsRecyclerview;

  @NonNull
  public final TextView gdprActionCheckFullCookieLink;

  @NonNull
  public final TextView gdprActionReadPolicyLink;

  private FragmentChangePrivacySettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull Toolbar privacySettingsToolbar, @NonNull RecyclerView gdprSettingsRecyclerview, @NonNull TextView gdprActionCheckFullCookieLink, @NonNull TextView gdprActionReadPolicyLink) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.privacySettingsToolbar = privacySettingsToolbar;
    this.gdprSettingsRecyclerview = gdprSettingsRecyclerview;
    this.gdprActionCheckFullCookieLink = gdprActionCheckFullCookieLink;
    this.gdprActionReadPolicyLink = gdprActionReadPolicyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind needs; a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_change_privacy_settings, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and falls through to the error below, with id
    // still set to the failed lookup.
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException, before any id
      // lookup, so it never produces the missing-view message.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.privacy_settings_toolbar;
      Toolbar privacySettingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsToolbar == null) {
        break missingId;
      }

      id = R.id.gdpr_settings_recyclerview;
      RecyclerView gdprSettingsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (gdprSettingsRecyclerview == null) {
        break missingId;
      }

      // Lookup order decides the reported id: if only the two links are missing, the message names
      // the cookie link, because it is checked first.
      id = R.id.gdpr_action_check_full_cookie_link;
      TextView gdprActionCheckFullCookieLink = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionCheckFullCookieLink == null) {
        break missingId;
      }

      id = R.id.gdpr_action_read_policy_link;
      TextView gdprActionReadPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionReadPolicyLink == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; rootView and parentLayout end up as the same
      // instance.
      return new FragmentChangePrivacySettingsBinding((LinearLayout) rootView, parentLayout, privacySettingsToolbar, gdprSettingsRecyclerview, gdprActionCheckFullCookieLink, gdprActionReadPolicyLink);
    }
    // Only the four looked-up ids can reach here; the parentLayout step has no id and cannot
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
