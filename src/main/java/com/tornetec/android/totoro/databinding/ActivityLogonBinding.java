/*
 * Binds the activity_logon layout. inflate builds the views, and bind finds the WebView and the
 * Toolbar by id and stores them with the ConstraintLayout root, which is also exposed as
 * rootLayout. Binding fails with a NullPointerException that names the first missing child.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ActivityLogonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView loginWebview;

  @NonNull
  public final Toolbar logonToolbar;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityLogonBinding(@NonNull ConstraintLayout rootView, @NonNull WebView loginWebview,
      @NonNull Toolbar logonToolbar, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.loginWebview = loginWebview;
    this.logonToolbar = logonToolbar;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; addView below does the attaching and needs
    // parent non-null.
    View root = inflater.inflate(R.layout.activity_logon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogonBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    // The WebView is checked first, so if both children are missing the message names
    // login_webview.
    missingId: {
      id = R.id.login_webview;
      WebView loginWebview = ViewBindings.findChildViewById(rootView, id);
      if (loginWebview == null) {
        break missingId;
      }

      id = R.id.logon_toolbar;
      Toolbar logonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logonToolbar == null) {
        break missingId;
      }

      // rootLayout and rootView end up as the same object; the cast fails with ClassCastException
      // when the root is another type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityLogonBinding((ConstraintLayout) rootView, loginWebview, logonToolbar,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
