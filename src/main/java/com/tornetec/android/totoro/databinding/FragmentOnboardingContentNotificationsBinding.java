/*
 * Binds the fragment_onboarding_content_notifications layout to typed fields: an app logo, a
 * title, a subtitle, a next button and a page indicator inside a ConstraintLayout root. bind looks
 * up five child views by ID, takes the content layout from the root itself, and throws a
 * NullPointerException naming the first missing ID. inflate creates the view tree and passes it to
 * bind. The next button and page indicator use the same IDs as in
 * FragmentOnboardingContentFeaturesBinding.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.ActionButtonView;

public final class FragmentOnboardingContentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Same object as rootView; both fields refer to the root ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ActionButtonView nextButton;

  @NonNull
  public final LinearLayout pageIndicator;

  /**
   * The parameter order differs from the field order, and title and subTitle are both TextViews,
   * so swapping those two arguments would still compile.
   */
  private FragmentOnboardingContentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appLogo, @NonNull ActionButtonView nextButton,
      @NonNull LinearLayout pageIndicator, @NonNull TextView subTitle, @NonNull TextView title,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.nextButton = nextButton;
    this.pageIndicator = pageIndicator;
    this.subTitle = subTitle;
    this.title = title;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingContentNotificationsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_onboarding_content_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingContentNotificationsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so a missing view can be named in the exception.
    int id;
    // The five lookups stop at the first null. For example, if onboarding_notifications_sub_title
    // is absent, the title is never checked and the message names the subtitle's ID.
    missingId: {
      id = R.id.image_app_logo;
      ImageView appLogo = ViewBindings.findChildViewById(rootView, id);
      if (appLogo == null) {
        break missingId;
      }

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

      id = R.id.onboarding_notifications_sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_notifications_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast comes after all the lookups; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new FragmentOnboardingContentNotificationsBinding((ConstraintLayout) rootView, appLogo,
          nextButton, pageIndicator, subTitle, title, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
