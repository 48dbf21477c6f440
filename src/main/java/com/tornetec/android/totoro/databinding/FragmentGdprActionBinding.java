/*
 * Wraps the fragment_gdpr_action layout so its screen reaches the title, the three link texts and
 * the accept and reject buttons through typed fields instead of repeated lookups. Callers get an
 * instance from inflate, which builds the view tree and then delegates to bind, or by calling bind
 * on a tree they already have. bind resolves every child by id and stops at the first missing one,
 * throwing with its name, so a constructed binding never holds a null view. The root LinearLayout
 * is kept private and exposed through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for fragment_gdpr_action: the views its screen looks up.
 */
public final class FragmentGdprActionBinding implements ViewBinding {
  /**
   * Same object as parentLayout, because bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gdprActionTitle;

  @NonNull
  public final TextView gdprActionChangeCookieSettingsLink;

  @NonNull
  public final TextView gdprActionReadPolicyLink;

  @NonNull
  public final TextView gdprActionCheckFullCookieLink;

  @NonNull
  public final Button gdprActionAcceptButton;

  @NonNull
  public final Button gdprActionRejectButton;

  /**
   * Not looked up by id: bind hands the root itself to this field, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout parentLayout;

  private FragmentGdprActionBinding(@NonNull LinearLayout rootView, @NonNull TextView gdprActionTitle, @NonNull TextView gdprActionChangeCookieSettingsLink, @NonNull TextView gdprActionReadPolicyLink, @NonNull TextView gdprActionCheckFullCookieLink, @NonNull Button gdprActionAcceptButton, @NonNull Button gdprActionRejectButton, @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.gdprActionTitle = gdprActionTitle;
    this.gdprActionChangeCookieSettingsLink = gdprActionChangeCookieSettingsLink;
    this.gdprActionReadPolicyLink = gdprActionReadPolicyLink;
    this.gdprActionCheckFullCookieLink = gdprActionCheckFullCookieLink;
    this.gdprActionAcceptButton = gdprActionAcceptButton;
    this.gdprActionRejectButton = gdprActionRejectButton;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGdprActionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGdprActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the view is added by hand below, while a non-null parent
    // still supplies the layout params. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_gdpr_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGdprActionBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves the block with id holding the lookup that failed. For example, if the
    // title is found but gdpr_action_change_cookie_settings_link is not, id ends as that link's id
    // and the thrown message names it.
    missingId: {
      id = R.id.gdpr_action_title;
      TextView gdprActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionTitle == null) {
        break missingId;
      }

      id = R.id.gdpr_action_change_cookie_settings_link;
      TextView gdprActionChangeCookieSettingsLink = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionChangeCookieSettingsLink == null) {
        break missingId;
      }

      id = R.id.gdpr_action_read_policy_link;
      TextView gdprActionReadPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionReadPolicyLink == null) {
        break missingId;
      }

      id = R.id.gdpr_action_check_full_cookie_link;
      TextView gdprActionCheckFullCookieLink = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionCheckFullCookieLink == null) {
        break missingId;
      }

      id = R.id.gdpr_action_accept_button;
      Button gdprActionAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionAcceptButton == null) {
        break missingId;
      }

      id = R.id.gdpr_action_reject_button;
      Button gdprActionRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (gdprActionRejectButton == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout, and that one object fills
      // both rootView and parentLayout.
      return new FragmentGdprActionBinding((LinearLayout) rootView, gdprActionTitle, gdprActionChangeCookieSettingsLink, gdprActionReadPolicyLink, gdprActionCheckFullCookieLink, gdprActionAcceptButton, gdprActionRejectButton, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
