/*
 * Binds the insurance_overview_fragment layout: an app bar, a toolbar, a scroll container and an
 * included content section whose views are bound by InsuranceOverviewContentBinding. Inflation
 * flows into bind, which resolves each child by id in order, hands the included section to the
 * nested binding, and throws naming the first missing id.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;
import com.google.android.material.appbar.AppBarLayout;

public final class InsuranceOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout insuranceOverviewAppbar;

  @NonNull
  public final ScrollView insuranceOverviewContainer;

  /**
   * A nested binding rather than a view; its own fields reach the content section's children, and
   * its getRoot is the view found under insurance_overview_content.
   */
  @NonNull
  public final InsuranceOverviewContentBinding insuranceOverviewContent;

  @NonNull
  public final Toolbar insuranceOverviewToolbar;

  @NonNull
  public final ConstraintLayout parentLayout;

  private InsuranceOverviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout insuranceOverviewAppbar, @NonNull ScrollView insuranceOverviewContainer,
      @NonNull InsuranceOverviewContentBinding insuranceOverviewContent,
      @NonNull Toolbar insuranceOverviewToolbar, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.insuranceOverviewAppbar = insuranceOverviewAppbar;
    this.insuranceOverviewContainer = insuranceOverviewContainer;
    this.insuranceOverviewContent = insuranceOverviewContent;
    this.insuranceOverviewToolbar = insuranceOverviewToolbar;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsuranceOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root, not the parent, is bound; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.insurance_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceOverviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.insurance_overview_appbar;
      AppBarLayout insuranceOverviewAppbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewAppbar == null) {
        break missingId;
      }

      id = R.id.insurance_overview_container;
      ScrollView insuranceOverviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewContainer == null) {
        break missingId;
      }

      id = R.id.insurance_overview_content;
      // Looked up as a plain View because its children are resolved by the nested binding.
      View insuranceOverviewContent = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewContent == null) {
        break missingId;
      }
      // The nested bind throws on its own if one of the section's children is missing, so the
      // message then names that inner id rather than insurance_overview_content, and the toolbar
      // check below is never reached.
      InsuranceOverviewContentBinding binding_insuranceOverviewContent = InsuranceOverviewContentBinding.bind(insuranceOverviewContent);

      id = R.id.insurance_overview_toolbar;
      Toolbar insuranceOverviewToolbar = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewToolbar == null) {
        break missingId;
      }

      // No lookup here: parentLayout is the root view itself, so it and getRoot return the same
      // object, and a root that is not a ConstraintLayout fails with a ClassCastException at this
      // cast.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new InsuranceOverviewFragmentBinding((ConstraintLayout) rootView,
          insuranceOverviewAppbar, insuranceOverviewContainer, binding_insuranceOverviewContent,
          insuranceOverviewToolbar, parentLayout);
    }
    // Reached only through a break, where id still names the outer child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
