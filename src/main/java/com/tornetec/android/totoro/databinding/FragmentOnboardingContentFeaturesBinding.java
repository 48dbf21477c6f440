/*
 * Binds the fragment_onboarding_content_features layout to typed fields for a next button and a
 * page indicator inside a ConstraintLayout root. bind looks up the two child views by ID, takes
 * the content layout from the root itself, and throws, naming the first missing ID. inflate
 * creates the tree and delegates to bind.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;

public final class FragmentOnboardingContentFeaturesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the same
   * view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ActionButtonView nextButton;

  /**
   * The view under on_boarding_page_indicator must be a LinearLayout; any other view type there
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout pageIndicator;

  private FragmentOnboardingContentFeaturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionButtonView nextButton, @NonNull LinearLayout pageIndicator,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingContentFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding_content_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingContentFeaturesBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.on_boarding_next_button;
      ActionButtonView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.on_boarding_page_indicator;
      LinearLayout pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and only after both lookups succeed, so a missing
      // child is reported before a wrong root type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new FragmentOnboardingContentFeaturesBinding((ConstraintLayout) rootView, nextButton,
          pageIndicator, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
