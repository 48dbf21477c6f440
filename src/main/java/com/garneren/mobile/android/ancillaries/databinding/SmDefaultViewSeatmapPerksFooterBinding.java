/*
 * Binds the perks footer layout, which has the most required views of the bindings here: sixteen
 * children under a ConstraintLayout root, from the popup background and scroll container down to
 * the seat, pricing and perks views and the action button. Callers reach it through either inflate
 * overload or by passing an inflated view to bind. bind checks each id in field order before
 * building the instance. A single missing view makes bind throw a NullPointerException naming that
 * id, so dropping or renaming any of the sixteen ids breaks every caller at bind time rather than
 * at first use of the field.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;

/**
 * Holds the views of the sm_default_view_seatmap_perks_footer layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultViewSeatmapPerksFooterBinding implements ViewBinding {
  /**
   * Distinct from footerPopupContainer even though both are ConstraintLayout; getRoot returns this
   * one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, like footerPopupSeparator, so no widget-specific API is exposed for it.
   */
  @NonNull
  public final View footerPopupBackground;

  @NonNull
  public final FrameLayout footerContainer;

  @NonNull
  public final ScrollView footerScrollView;

  /**
   * A ConstraintLayout found by id below the root, not the root itself, since findChildViewById
   * searches only children.
   */
  @NonNull
  public final ConstraintLayout footerPopupContainer;

  @NonNull
  public final LinearLayout footerPopupContent;

  @NonNull
  public final ImageView footerPopupClose;

  @NonNull
  public final TextView footerPopupSeatTitle;

  @NonNull
  public final TextView footerPopupSeat;

  @NonNull
  public final TextView footerPopupChooseSeat;

  @NonNull
  public final TextView footerPopupAvailableSeats;

  @NonNull
  public final TextView footerPopupPricing;

  @NonNull
  public final View footerPopupSeparator;

  @NonNull
  public final LinearLayout footerPopupPerksLayout;

  @NonNull
  public final TextView footerPopupDetailAction;

  @NonNull
  public final TextView footerMealWarning;

  @NonNull
  public final AppCompatButton footerPopupActionButton;

  private SmDefaultViewSeatmapPerksFooterBinding(@NonNull ConstraintLayout rootView, @NonNull View footerPopupBackground, @NonNull FrameLayout footerContainer, @NonNull ScrollView footerScrollView, @NonNull ConstraintLayout footerPopupContainer, @NonNull LinearLayout footerPopupContent, @NonNull ImageView footerPopupClose, @NonNull TextView footerPopupSeatTitle, @NonNull TextView footerPopupSeat, @NonNull TextView footerPopupChooseSeat, @NonNull TextView footerPopupAvailableSeats, @NonNull TextView footerPopupPricing, @NonNull View footerPopupSeparator, @NonNull LinearLayout footerPopupPerksLayout, @NonNull TextView footerPopupDetailAction, @NonNull TextView footerMealWarning, @NonNull AppCompatButton footerPopupActionButton) {
    this.rootView = rootView;
    this.footerPopupBackground = footerPopupBackground;
    this.footerContainer = footerContainer;
    this.footerScrollView = footerScrollView;
    this.footerPopupContainer = footerPopupContainer;
    this.footerPopupContent = footerPopupContent;
    this.footerPopupClose = footerPopupClose;
    this.footerPopupSeatTitle = footerPopupSeatTitle;
    this.footerPopupSeat = footerPopupSeat;
    this.footerPopupChooseSeat = footerPopupChooseSeat;
    this.footerPopupAvailableSeats = footerPopupAvailableSeats;
    this.footerPopupPricing = footerPopupPricing;
    this.footerPopupSeparator = footerPopupSeparator;
    this.footerPopupPerksLayout = footerPopupPerksLayout;
    this.footerPopupDetailAction = footerPopupDetailAction;
    this.footerMealWarning = footerMealWarning;
    this.footerPopupActionButton = footerPopupActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultViewSeatmapPerksFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultViewSeatmapPerksFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps bind working on the inflated ConstraintLayout. With attachToParent true,
    // the root is then added to parent as its last child.
    View root = inflater.inflate(R.layout.sm_default_view_seatmap_perks_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultViewSeatmapPerksFooterBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Sixteen lookups run one after another. For example, a layout lacking footer_popup_pricing
    // passes the first ten checks and stops at the eleventh, leaving the last five unchecked.
    missingId: {
      id = R.id.footer_popup_background;
      View footerPopupBackground = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupBackground == null) {
        break missingId;
      }

      id = R.id.footer_container;
      FrameLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.footer_scroll_view;
      ScrollView footerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (footerScrollView == null) {
        break missingId;
      }

      id = R.id.footer_popup_container;
      ConstraintLayout footerPopupContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupContainer == null) {
        break missingId;
      }

      id = R.id.footer_popup_content;
      LinearLayout footerPopupContent = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupContent == null) {
        break missingId;
      }

      id = R.id.footer_popup_close;
      ImageView footerPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupClose == null) {
        break missingId;
      }

      id = R.id.footer_popup_seat_title;
      TextView footerPopupSeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupSeatTitle == null) {
        break missingId;
      }

      id = R.id.footer_popup_seat;
      TextView footerPopupSeat = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupSeat == null) {
        break missingId;
      }

      id = R.id.footer_popup_choose_seat;
      TextView footerPopupChooseSeat = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupChooseSeat == null) {
        break missingId;
      }

      id = R.id.footer_popup_available_seats;
      TextView footerPopupAvailableSeats = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupAvailableSeats == null) {
        break missingId;
      }

      id = R.id.footer_popup_pricing;
      TextView footerPopupPricing = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupPricing == null) {
        break missingId;
      }

      id = R.id.footer_popup_separator;
      View footerPopupSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupSeparator == null) {
        break missingId;
      }

      id = R.id.footer_popup_perks_layout;
      LinearLayout footerPopupPerksLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupPerksLayout == null) {
        break missingId;
      }

      id = R.id.footer_popup_detail_action;
      TextView footerPopupDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupDetailAction == null) {
        break missingId;
      }

      id = R.id.footer_meal_warning;
      TextView footerMealWarning = ViewBindings.findChildViewById(rootView, id);
      if (footerMealWarning == null) {
        break missingId;
      }

      id = R.id.footer_popup_action_button;
      // The declared type drives an implicit cast of the looked-up view. A view of another class
      // under this id throws ClassCastException here rather than the NullPointerException below.
      AppCompatButton footerPopupActionButton = ViewBindings.findChildViewById(rootView, id);
      if (footerPopupActionButton == null) {
        break missingId;
      }

      // All sixteen children are non-null at this point; the root cast is the last step that can
      // still fail.
      return new SmDefaultViewSeatmapPerksFooterBinding((ConstraintLayout) rootView, footerPopupBackground, footerContainer, footerScrollView, footerPopupContainer, footerPopupContent, footerPopupClose, footerPopupSeatTitle, footerPopupSeat, footerPopupChooseSeat, footerPopupAvailableSeats, footerPopupPricing, footerPopupSeparator, footerPopupPerksLayout, footerPopupDetailAction, footerMealWarning, footerPopupActionButton);
    }
    // For example, a missing footer_meal_warning gives a message with the package-qualified
    // resource name ending in id/footer_meal_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
