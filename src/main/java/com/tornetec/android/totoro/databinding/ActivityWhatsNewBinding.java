/*
 * Binds the activity_whats_new layout. inflate builds the views, and bind finds a shadow
 * separator, an action button, a page indicator and a ViewPager by id and stores them with the
 * ConstraintLayout root. The rootLayout field is the root itself. A missing child stops binding
 * with a NullPointerException that names its resource.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;
import com.garneren.mobile.android.ui.base.components.PageIndicatorView;
import com.garneren.mobile.android.ui.base.components.ShadowSeparatorView;

public final class ActivityWhatsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShadowSeparatorView footerShadow;

  @NonNull
  public final ActionButtonView goToAppButton;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ViewPager pager;

  private ActivityWhatsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ShadowSeparatorView footerShadow,
      @NonNull ActionButtonView goToAppButton, @NonNull PageIndicatorView pageIndicator,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.footerShadow = footerShadow;
    this.goToAppButton = goToAppButton;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView below attaches the root and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsNewBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup here, so a root of the wrong type throws
      // ClassCastException even when children are missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups go footer shadow, button, indicator, pager. The first null breaks out with id left
      // at that view's id, so a missing pager alone reports whats_new_pager.
      id = R.id.whats_new_footer_shadow;
      // findChildViewById returns null rather than throwing when no view below the root has the
      // id.
      ShadowSeparatorView footerShadow = ViewBindings.findChildViewById(rootView, id);
      if (footerShadow == null) {
        break missingId;
      }

      id = R.id.whats_new_go_to_app;
      ActionButtonView goToAppButton = ViewBindings.findChildViewById(rootView, id);
      if (goToAppButton == null) {
        break missingId;
      }

      id = R.id.whats_new_page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.whats_new_pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ActivityWhatsNewBinding((ConstraintLayout) rootView, rootLayout, footerShadow,
          goToAppButton, pageIndicator, pager);
    }
    // getResourceName resolves the numeric id to its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
