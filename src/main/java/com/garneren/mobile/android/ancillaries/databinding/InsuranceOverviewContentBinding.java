/*
 * Holds typed references to the six required child views of the insurance_overview_content layout,
 * plus its root, so callers reach them without repeated lookups. Either inflate overload produces
 * the view and passes it to bind, and bind can also be called directly on a view inflated
 * elsewhere. bind checks every child in a fixed order and builds the holder only when all are
 * present; otherwise it throws, naming the first absent id.
 */
package com.garneren.mobile.android.ancillaries.databinding;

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

import com.garneren.mobile.android.ancillaries.R;
import com.garneren.mobile.android.ui.base.components.NotificationView;

public final class InsuranceOverviewContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout insuranceCardListContainer;

  @NonNull
  public final ImageView insuranceCardLogoImage;

  @NonNull
  public final TextView insuranceCardLogoText;

  @NonNull
  public final NotificationView insuranceOverviewInformation;

  @NonNull
  public final TextView insuranceOverviewText;

  @NonNull
  public final TextView insuranceOverviewTitle;

  private InsuranceOverviewContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout insuranceCardListContainer, @NonNull ImageView insuranceCardLogoImage,
      @NonNull TextView insuranceCardLogoText,
      @NonNull NotificationView insuranceOverviewInformation,
      @NonNull TextView insuranceOverviewText, @NonNull TextView insuranceOverviewTitle) {
    this.rootView = rootView;
    this.insuranceCardListContainer = insuranceCardListContainer;
    this.insuranceCardLogoImage = insuranceCardLogoImage;
    this.insuranceCardLogoText = insuranceCardLogoText;
    this.insuranceOverviewInformation = insuranceOverviewInformation;
    this.insuranceOverviewText = insuranceOverviewText;
    this.insuranceOverviewTitle = insuranceOverviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceOverviewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout params and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsuranceOverviewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the view itself afterwards, so root is the inflated
    // layout rather than the parent, which is what bind needs; a given parent still supplies
    // layout params. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.insurance_overview_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceOverviewContentBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below, so only a full
    // set of views reaches the constructor.
    missingId: {
      id = R.id.insurance_card_list_container;
      LinearLayout insuranceCardListContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardListContainer == null) {
        break missingId;
      }

      id = R.id.insurance_card_logo_image;
      ImageView insuranceCardLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardLogoImage == null) {
        break missingId;
      }

      id = R.id.insurance_card_logo_text;
      TextView insuranceCardLogoText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardLogoText == null) {
        break missingId;
      }

      id = R.id.insurance_overview_information;
      NotificationView insuranceOverviewInformation = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewInformation == null) {
        break missingId;
      }

      id = R.id.insurance_overview_text;
      TextView insuranceOverviewText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewText == null) {
        break missingId;
      }

      id = R.id.insurance_overview_title;
      TextView insuranceOverviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOverviewTitle == null) {
        break missingId;
      }

      return new InsuranceOverviewContentBinding((ConstraintLayout) rootView,
          insuranceCardListContainer, insuranceCardLogoImage, insuranceCardLogoText,
          insuranceOverviewInformation, insuranceOverviewText, insuranceOverviewTitle);
    }
    // getResourceName turns the numeric id into a readable name for the message; for example, if
    // both the list container and the title are absent, the container is reported because it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
