/*
 * Binds the activity_contact_us layout. inflate builds it, and bind finds the container
 * FrameLayout and the Toolbar by id and keeps them with the ConstraintLayout root. The rootLayout
 * field is the same object as the root, so getRoot and rootLayout are interchangeable.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contactUsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityContactUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contactUsContainer, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.contactUsContainer = contactUsContainer;
    this.toolbar = toolbar;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching keeps parent-derived layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // If the container is missing, the toolbar is never looked up, and the error names
      // activity_contact_us_container.
      id = R.id.activity_contact_us_container;
      FrameLayout contactUsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactUsContainer == null) {
        break missingId;
      }

      id = R.id.contact_us_toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootLayout is the root cast once more, not a separate child; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityContactUsBinding((ConstraintLayout) rootView, contactUsContainer, toolbar,
          rootLayout);
    }
    // id still holds the failed lookup here because every break happens right after id is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
