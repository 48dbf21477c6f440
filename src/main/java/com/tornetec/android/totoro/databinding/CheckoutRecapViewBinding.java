/*
 * Holds direct references to the seventeen child views of the checkout recap layout, so screen
 * code can reach them without repeated lookups. inflate adds the layout's views into a parent the
 * caller supplies and passes that parent to bind. bind resolves each child by id in a fixed order
 * and builds the binding only when every one of them is found. Every field is final and set once
 * in the private constructor, so instances come only from inflate or bind.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

/**
 * Binding file for checkout recap view
 */
public final class CheckoutRecapViewBinding implements ViewBinding {
  /**
   * Either the parent given to inflate or the view given to bind. The binding never creates its
   * own root, so getRoot returns a view the caller already had.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ancillaryImg;

  /**
   * A ConstraintLayout Barrier has no content of its own and is placed at the outer edge of the
   * views it references.
   */
  @NonNull
  public final Barrier checkoutRecapAncillaryBarrier;

  @NonNull
  public final TextView checkoutRecapCta;

  /**
   * A ConstraintLayout Group passes a change to its visibility on to every view it references, so
   * one call shows or hides those views together.
   */
  @NonNull
  public final Group checkoutRecapItinerary;

  @NonNull
  public final TextView checkoutRecapOptionsSubtitle;

  @NonNull
  public final TextView checkoutRecapTitle;

  @NonNull
  public final ImageView cityImage;

  @NonNull
  public final TextView dateSegment;

  @NonNull
  public final AppCompatImageView imgFlight;

  @NonNull
  public final AppCompatImageView imgPax;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView optionsList;

  @NonNull
  public final TextView orgDest;

  @NonNull
  public final TextView paxNumber;

  @NonNull
  public final TextView segmentType;

  @NonNull
  public final View space1;

  /**
   * Private, so instances only come from bind, which has already found every argument.
   */
  private CheckoutRecapViewBinding(@NonNull View rootView, @NonNull ImageView ancillaryImg,
      @NonNull Barrier checkoutRecapAncillaryBarrier, @NonNull TextView checkoutRecapCta,
      @NonNull Group checkoutRecapItinerary, @NonNull TextView checkoutRecapOptionsSubtitle,
      @NonNull TextView checkoutRecapTitle, @NonNull ImageView cityImage,
      @NonNull TextView dateSegment, @NonNull AppCompatImageView imgFlight,
      @NonNull AppCompatImageView imgPax, @NonNull View line, @NonNull View line1,
      @NonNull TextView optionsList, @NonNull TextView orgDest, @NonNull TextView paxNumber,
      @NonNull TextView segmentType, @NonNull View space1) {
    this.rootView = rootView;
    this.ancillaryImg = ancillaryImg;
    this.checkoutRecapAncillaryBarrier = checkoutRecapAncillaryBarrier;
    this.checkoutRecapCta = checkoutRecapCta;
    this.checkoutRecapItinerary = checkoutRecapItinerary;
    this.checkoutRecapOptionsSubtitle = checkoutRecapOptionsSubtitle;
    this.checkoutRecapTitle = checkoutRecapTitle;
    this.cityImage = cityImage;
    this.dateSegment = dateSegment;
    this.imgFlight = imgFlight;
    this.imgPax = imgPax;
    this.line = line;
    this.line1 = line1;
    this.optionsList = optionsList;
    this.orgDest = orgDest;
    this.paxNumber = paxNumber;
    this.segmentType = segmentType;
    this.space1 = space1;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * This binding has no overload without a parent. The two-argument LayoutInflater.inflate
   * attaches to a non-null root, so the layout's views go straight into parent. bind then searches
   * parent, which makes parent itself the binding's root.
   */
  @NonNull
  public static CheckoutRecapViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, with the argument name as the message, because both
    // the inflation target and the bind root are this parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.checkout_recap_view, parent);
    return bind(parent);
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself. id
   * is overwritten before each lookup, so when a lookup returns null the break leaves the labelled
   * block with id still holding the failing id. The lookups run in declaration order, so only the
   * first missing view is reported.
   */
  @NonNull
  public static CheckoutRecapViewBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the return and falls through to the exception below. Reaching the end of
    // the block means all seventeen views were found.
    missingId: {
      id = R.id.ancillary_img;
      ImageView ancillaryImg = ViewBindings.findChildViewById(rootView, id);
      if (ancillaryImg == null) {
        break missingId;
      }

      id = R.id.checkout_recap_ancillary_barrier;
      Barrier checkoutRecapAncillaryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapAncillaryBarrier == null) {
        break missingId;
      }

      id = R.id.checkout_recap_cta;
      TextView checkoutRecapCta = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapCta == null) {
        break missingId;
      }

      id = R.id.checkout_recap_itinerary;
      Group checkoutRecapItinerary = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapItinerary == null) {
        break missingId;
      }

      id = R.id.checkout_recap_options_subtitle;
      TextView checkoutRecapOptionsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapOptionsSubtitle == null) {
        break missingId;
      }

      id = R.id.checkout_recap_title;
      TextView checkoutRecapTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecapTitle == null) {
        break missingId;
      }

      id = R.id.city_image;
      ImageView cityImage = ViewBindings.findChildViewById(rootView, id);
      if (cityImage == null) {
        break missingId;
      }

      id = R.id.date_segment;
      TextView dateSegment = ViewBindings.findChildViewById(rootView, id);
      if (dateSegment == null) {
        break missingId;
      }

      id = R.id.img_flight;
      AppCompatImageView imgFlight = ViewBindings.findChildViewById(rootView, id);
      if (imgFlight == null) {
        break missingId;
      }

      id = R.id.img_pax;
      AppCompatImageView imgPax = ViewBindings.findChildViewById(rootView, id);
      if (imgPax == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.options_list;
      TextView optionsList = ViewBindings.findChildViewById(rootView, id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.org_dest;
      TextView orgDest = ViewBindings.findChildViewById(rootView, id);
      if (orgDest == null) {
        break missingId;
      }

      id = R.id.pax_number;
      TextView paxNumber = ViewBindings.findChildViewById(rootView, id);
      if (paxNumber == null) {
        break missingId;
      }

      id = R.id.segment_type;
      TextView segmentType = ViewBindings.findChildViewById(rootView, id);
      if (segmentType == null) {
        break missingId;
      }

      id = R.id.space1;
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      return new CheckoutRecapViewBinding(rootView, ancillaryImg, checkoutRecapAncillaryBarrier,
          checkoutRecapCta, checkoutRecapItinerary, checkoutRecapOptionsSubtitle,
          checkoutRecapTitle, cityImage, dateSegment, imgFlight, imgPax, line, line1, optionsList,
          orgDest, paxNumber, segmentType, space1);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // date_segment is absent, the message ends with id/date_segment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
