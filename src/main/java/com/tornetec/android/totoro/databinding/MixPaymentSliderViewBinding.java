/*
 * Maps the views of the mix payment slider layout onto typed public fields, so callers can use
 * them without looking each one up. bind searches the views under a root for seventeen fixed ids
 * in a set order. It builds an instance only when every id is found; otherwise it throws an
 * exception that names the first id it could not find. inflate needs a parent: it adds the
 * layout's views straight into that parent and then binds the parent itself, so the binding's root
 * is the caller's container and not a new view.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

/**
 * Every public field is final and set once by the private constructor, so a binding always holds
 * the same view objects it was created with.
 */
public final class MixPaymentSliderViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. When the binding comes from inflate, this is the caller's
   * parent ViewGroup, because the layout's children are added directly into it.
   */
  @NonNull
  private final View rootView;

  /**
   * A Compose host inside this view-based layout. Compose content must be set on it separately;
   * binding only locates it.
   */
  @NonNull
  public final ComposeView ancillariesPaymentOption;

  /**
   * A Guideline only positions siblings in a ConstraintLayout and draws nothing. It is still
   * required here, so bind fails if the layout drops it.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView mixPaymentSliderCardTierLevel;

  @NonNull
  public final ConstraintLayout mixPaymentSliderInformationWrapper;

  @NonNull
  public final ImageView mixPaymentSliderMainIcon;

  @NonNull
  public final TextView mixPaymentSliderMainLabel;

  @NonNull
  public final TextView mixPaymentSliderMainValue;

  @NonNull
  public final TextView mixPaymentSliderMilesMax;

  @NonNull
  public final TextView mixPaymentSliderMilesMin;

  @NonNull
  public final ConstraintLayout mixPaymentSliderProgressWrapper;

  @NonNull
  public final ImageView mixPaymentSliderSecondaryIcon;

  @NonNull
  public final TextView mixPaymentSliderSecondaryLabel;

  @NonNull
  public final TextView mixPaymentSliderSecondaryValue;

  @NonNull
  public final TextView mixPaymentSliderTitle;

  @NonNull
  public final TextView mixPaymentSliderTotalMiles;

  @NonNull
  public final TextView mixPaymentSliderTotalMilesLabel;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View topDivider;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already found.
   */
  private MixPaymentSliderViewBinding(@NonNull View rootView,
      @NonNull ComposeView ancillariesPaymentOption, @NonNull Guideline guidelineCenter,
      @NonNull ImageView mixPaymentSliderCardTierLevel,
      @NonNull ConstraintLayout mixPaymentSliderInformationWrapper,
      @NonNull ImageView mixPaymentSliderMainIcon, @NonNull TextView mixPaymentSliderMainLabel,
      @NonNull TextView mixPaymentSliderMainValue, @NonNull TextView mixPaymentSliderMilesMax,
      @NonNull TextView mixPaymentSliderMilesMin,
      @NonNull ConstraintLayout mixPaymentSliderProgressWrapper,
      @NonNull ImageView mixPaymentSliderSecondaryIcon,
      @NonNull TextView mixPaymentSliderSecondaryLabel,
      @NonNull TextView mixPaymentSliderSecondaryValue, @NonNull TextView mixPaymentSliderTitle,
      @NonNull TextView mixPaymentSliderTotalMiles,
      @NonNull TextView mixPaymentSliderTotalMilesLabel, @NonNull View topDivider) {
    this.rootView = rootView;
    this.ancillariesPaymentOption = ancillariesPaymentOption;
    this.guidelineCenter = guidelineCenter;
    this.mixPaymentSliderCardTierLevel = mixPaymentSliderCardTierLevel;
    this.mixPaymentSliderInformationWrapper = mixPaymentSliderInformationWrapper;
    this.mixPaymentSliderMainIcon = mixPaymentSliderMainIcon;
    this.mixPaymentSliderMainLabel = mixPaymentSliderMainLabel;
    this.mixPaymentSliderMainValue = mixPaymentSliderMainValue;
    this.mixPaymentSliderMilesMax = mixPaymentSliderMilesMax;
    this.mixPaymentSliderMilesMin = mixPaymentSliderMilesMin;
    this.mixPaymentSliderProgressWrapper = mixPaymentSliderProgressWrapper;
    this.mixPaymentSliderSecondaryIcon = mixPaymentSliderSecondaryIcon;
    this.mixPaymentSliderSecondaryLabel = mixPaymentSliderSecondaryLabel;
    this.mixPaymentSliderSecondaryValue = mixPaymentSliderSecondaryValue;
    this.mixPaymentSliderTitle = mixPaymentSliderTitle;
    this.mixPaymentSliderTotalMiles = mixPaymentSliderTotalMiles;
    this.mixPaymentSliderTotalMilesLabel = mixPaymentSliderTotalMilesLabel;
    this.topDivider = topDivider;
  }

  /**
   * Returns the bound view, not a newly inflated layout root. After inflate, this is the parent
   * the caller supplied.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Callers with a view they inflated themselves use this. It fails as soon as one of the required
   * ids is absent, and lookups stop at that point, so later ids are never checked.
   */
  @NonNull
  public static MixPaymentSliderViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a break leaves the labeled block, id still holds
    // the view that was not found. A successful run returns from inside the block and never
    // reaches the throw below.
    missingId: {
      id = R.id.ancillaries_payment_option;
      // findChildViewById searches only the descendants of rootView and does not check rootView
      // itself. Its generic result is cast on assignment, so a view with this id of another class
      // throws ClassCastException instead of returning null.
      ComposeView ancillariesPaymentOption = ViewBindings.findChildViewById(rootView, id);
      if (ancillariesPaymentOption == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_card_tier_level;
      ImageView mixPaymentSliderCardTierLevel = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderCardTierLevel == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_information_wrapper;
      // The two ConstraintLayout wrappers are bound like any other view, so callers can show, hide
      // or resize a whole group at once.
      ConstraintLayout mixPaymentSliderInformationWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderInformationWrapper == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_main_icon;
      ImageView mixPaymentSliderMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderMainIcon == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_main_label;
      TextView mixPaymentSliderMainLabel = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderMainLabel == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_main_value;
      TextView mixPaymentSliderMainValue = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderMainValue == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_miles_max;
      TextView mixPaymentSliderMilesMax = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderMilesMax == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_miles_min;
      TextView mixPaymentSliderMilesMin = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderMilesMin == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_progress_wrapper;
      ConstraintLayout mixPaymentSliderProgressWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderProgressWrapper == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_secondary_icon;
      ImageView mixPaymentSliderSecondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderSecondaryIcon == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_secondary_label;
      TextView mixPaymentSliderSecondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderSecondaryLabel == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_secondary_value;
      TextView mixPaymentSliderSecondaryValue = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderSecondaryValue == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_title;
      TextView mixPaymentSliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderTitle == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_total_miles;
      TextView mixPaymentSliderTotalMiles = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderTotalMiles == null) {
        break missingId;
      }

      id = R.id.mix_payment_slider_total_miles_label;
      TextView mixPaymentSliderTotalMilesLabel = ViewBindings.findChildViewById(rootView, id);
      if (mixPaymentSliderTotalMilesLabel == null) {
        break missingId;
      }

      // This is the last id checked, so a layout missing both the title and the divider reports
      // the title.
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have returned non-null views. The arguments follow
      // the constructor's parameter order, which matches the field declarations.
      return new MixPaymentSliderViewBinding(rootView, ancillariesPaymentOption, guidelineCenter,
          mixPaymentSliderCardTierLevel, mixPaymentSliderInformationWrapper,
          mixPaymentSliderMainIcon, mixPaymentSliderMainLabel, mixPaymentSliderMainValue,
          mixPaymentSliderMilesMax, mixPaymentSliderMilesMin, mixPaymentSliderProgressWrapper,
          mixPaymentSliderSecondaryIcon, mixPaymentSliderSecondaryLabel, mixPaymentSliderSecondaryValue,
          mixPaymentSliderTitle, mixPaymentSliderTotalMiles, mixPaymentSliderTotalMilesLabel,
          topDivider);
    }
    // getResourceName turns the numeric id into its full "package:id/name" form, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with some fields
    // left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Unlike a detached inflate, the layout's top-level views always end up as children of parent,
   * and the caller cannot choose otherwise.
   */
  @NonNull
  public static MixPaymentSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this check stops a null from a Java caller before
    // anything is inflated or added.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The returned view, which is parent itself, is not needed.
    inflater.inflate(R.layout.mix_payment_slider_view, parent);
    // Binding the parent means each lookup searches everything under parent, including views it
    // held before this call, and not only the views just inflated.
    return bind(parent);
  }
}
