/*
 * Wraps an inflated sm_default_activity_seatmap view: inflate creates the layout and hands it to
 * bind, which looks up fifteen child views by id and stores them in public final fields. They
 * comprise seven FrameLayouts, two ComposeView hosts, a plain View, a RecyclerView, a Toolbar and
 * three app view classes: PerksFooterPanel, TotalPriceFooter and PassengersPanelView. A missing id
 * stops bind with a NullPointerException naming it, so a returned binding has every field set. The
 * root is kept privately and returned by getRoot.
 */
package com.garneren.mobile.android.ancillaries.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ancillaries.R;
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.PerksFooterPanel;
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.TotalPriceFooter;
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.PassengersPanelView;

/**
 * Holds the views of the sm_default_activity_seatmap layout, each looked up once in bind so callers
 * never repeat findViewById.
 */
public final class SmDefaultActivitySeatmapBinding implements ViewBinding {
  /**
   * The root of the layout; parentLayout is a separate view looked up by its own id, not this
   * field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout seatmapActivityContainer;

  @NonNull
  public final FrameLayout seatmapGridContainer;

  /**
   * The two ComposeView fields let Compose content be placed inside this view-based layout.
   */
  @NonNull
  public final ComposeView pesaMessageView;

  @NonNull
  public final ComposeView pesaPopupView;

  /**
   * Typed as plain View, so any view class with this id is accepted by bind.
   */
  @NonNull
  public final View pesaFooterCheat;

  @NonNull
  public final FrameLayout legendContainer;

  @NonNull
  public final RecyclerView seatmapLegend;

  @NonNull
  public final FrameLayout perksFooterContainer;

  /**
   * Together with totalPriceFooter and seatmapActivityPassengersPanel, bind casts the found view
   * to an app view class, so a layout holding another view class under these ids fails with
   * ClassCastException.
   */
  @NonNull
  public final PerksFooterPanel seatmapActivityPerksFooter;

  @NonNull
  public final TotalPriceFooter totalPriceFooter;

  @NonNull
  public final FrameLayout seatmapPerksDetailFragmentContainer;

  @NonNull
  public final FrameLayout perksDetailDialogContainer;

  @NonNull
  public final Toolbar seatmapActivityToolbar;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final PassengersPanelView seatmapActivityPassengersPanel;

  /**
   * Private, so instances come only from bind, once all fifteen lookups have succeeded.
   */
  private SmDefaultActivitySeatmapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout seatmapActivityContainer, @NonNull FrameLayout seatmapGridContainer, @NonNull ComposeView pesaMessageView, @NonNull ComposeView pesaPopupView, @NonNull View pesaFooterCheat, @NonNull FrameLayout legendContainer, @NonNull RecyclerView seatmapLegend, @NonNull FrameLayout perksFooterContainer, @NonNull PerksFooterPanel seatmapActivityPerksFooter, @NonNull TotalPriceFooter totalPriceFooter, @NonNull FrameLayout seatmapPerksDetailFragmentContainer, @NonNull FrameLayout perksDetailDialogContainer, @NonNull Toolbar seatmapActivityToolbar, @NonNull FrameLayout parentLayout, @NonNull PassengersPanelView seatmapActivityPassengersPanel) {
    this.rootView = rootView;
    this.seatmapActivityContainer = seatmapActivityContainer;
    this.seatmapGridContainer = seatmapGridContainer;
    this.pesaMessageView = pesaMessageView;
    this.pesaPopupView = pesaPopupView;
    this.pesaFooterCheat = pesaFooterCheat;
    this.legendContainer = legendContainer;
    this.seatmapLegend = seatmapLegend;
    this.perksFooterContainer = perksFooterContainer;
    this.seatmapActivityPerksFooter = seatmapActivityPerksFooter;
    this.totalPriceFooter = totalPriceFooter;
    this.seatmapPerksDetailFragmentContainer = seatmapPerksDetailFragmentContainer;
    this.perksDetailDialogContainer = perksDetailDialogContainer;
    this.seatmapActivityToolbar = seatmapActivityToolbar;
    this.parentLayout = parentLayout;
    this.seatmapActivityPassengersPanel = seatmapActivityPassengersPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmDefaultActivitySeatmapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmDefaultActivitySeatmapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added to parent by hand only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sm_default_activity_seatmap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmDefaultActivitySeatmapBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing is named in the exception.
    int id;
    // Lookups run in field order, from seatmap_activity_container to
    // seatmap_activity_passengers_panel; when several views are missing, only the first one is
    // reported.
    missingId: {
      id = R.id.seatmap_activity_container;
      FrameLayout seatmapActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (seatmapActivityContainer == null) {
        break missingId;
      }

      id = R.id.seatmap_grid_container;
      FrameLayout seatmapGridContainer = ViewBindings.findChildViewById(rootView, id);
      if (seatmapGridContainer == null) {
        break missingId;
      }

      id = R.id.pesa_message_view;
      ComposeView pesaMessageView = ViewBindings.findChildViewById(rootView, id);
      if (pesaMessageView == null) {
        break missingId;
      }

      id = R.id.pesa_popup_view;
      ComposeView pesaPopupView = ViewBindings.findChildViewById(rootView, id);
      if (pesaPopupView == null) {
        break missingId;
      }

      id = R.id.pesa_footer_cheat;
      View pesaFooterCheat = ViewBindings.findChildViewById(rootView, id);
      if (pesaFooterCheat == null) {
        break missingId;
      }

      id = R.id.legend_container;
      FrameLayout legendContainer = ViewBindings.findChildViewById(rootView, id);
      if (legendContainer == null) {
        break missingId;
      }

      id = R.id.seatmap_legend;
      RecyclerView seatmapLegend = ViewBindings.findChildViewById(rootView, id);
      if (seatmapLegend == null) {
        break missingId;
      }

      id = R.id.perks_footer_container;
      FrameLayout perksFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (perksFooterContainer == null) {
        break missingId;
      }

      id = R.id.seatmap_activity_perks_footer;
      PerksFooterPanel seatmapActivityPerksFooter = ViewBindings.findChildViewById(rootView, id);
      if (seatmapActivityPerksFooter == null) {
        break missingId;
      }

      id = R.id.total_price_footer;
      TotalPriceFooter totalPriceFooter = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceFooter == null) {
        break missingId;
      }

      id = R.id.seatmap_perks_detail_fragment_container;
      FrameLayout seatmapPerksDetailFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (seatmapPerksDetailFragmentContainer == null) {
        break missingId;
      }

      id = R.id.perks_detail_dialog_container;
      FrameLayout perksDetailDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (perksDetailDialogContainer == null) {
        break missingId;
      }

      id = R.id.seatmap_activity_toolbar;
      Toolbar seatmapActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (seatmapActivityToolbar == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.seatmap_activity_passengers_panel;
      PassengersPanelView seatmapActivityPassengersPanel = ViewBindings.findChildViewById(rootView, id);
      if (seatmapActivityPassengersPanel == null) {
        break missingId;
      }

      // Casting the root to FrameLayout fails with ClassCastException if the layout's root is of
      // another class.
      return new SmDefaultActivitySeatmapBinding((FrameLayout) rootView, seatmapActivityContainer, seatmapGridContainer, pesaMessageView, pesaPopupView, pesaFooterCheat, legendContainer, seatmapLegend, perksFooterContainer, seatmapActivityPerksFooter, totalPriceFooter, seatmapPerksDetailFragmentContainer, perksDetailDialogContainer, seatmapActivityToolbar, parentLayout, seatmapActivityPassengersPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message gives the id in full package:id/name form, as returned by getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
