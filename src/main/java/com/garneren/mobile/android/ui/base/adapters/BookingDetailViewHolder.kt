/*
 * Binds booking detail rows to their views: each nested holder pairs one generated view binding
 * with one BookingDetail row type, and its bind method copies text into the views and sets
 * visibility. Price and fare holders also take click callbacks at construction, which stay fixed
 * for the holder while the row model changes on every bind. Holders are recycled, so a bind that
 * set visibility on only one branch would keep the previous row's state; most binds here set it on
 * both. Because the class is sealed, the holder kinds are fixed to those declared here, so a
 * `when` over them can be exhaustive.
 */
package com.garneren.mobile.android.ui.base.adapters

import android.net.Uri
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailFareBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailHeaderBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailNotificationBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailPriceBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentAmenityBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentAncillaryBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentAncillaryWifiBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentBaggageAllowanceBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentDestinationBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentDetailsBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentFlightStatusBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentInFlightServicesBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentOriginBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentPerformanceBinding
import com.garneren.mobile.android.ui.base.databinding.ItemBookingDetailSegmentRemarkBinding
import com.garneren.mobile.android.ui.base.model.BookingDetail
import java.io.File

/**
 * Common base that lets a RecyclerView adapter hold any of the nested holder kinds under one type;
 * it adds no state beyond the ViewHolder root view.
 */
sealed class BookingDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class HeaderViewHolder(private val binding: ItemBookingDetailHeaderBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(header: BookingDetail.Header) {
            binding.title.text = header.title
            binding.subtitle.text = header.subtitle
            // A null or empty subtitle collapses the view with GONE so it takes no space; the text
            // assignment above still runs, so the hidden view holds that value.
            binding.subtitle.visibility = if (header.subtitle.isNullOrEmpty()) GONE else VISIBLE
        }
    }

    class NotificationViewHolder(private val binding: ItemBookingDetailNotificationBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(notification: BookingDetail.SegmentNotification) {
            binding.notification.text = notification.text
        }
    }

    /**
     * The tax breakdown callback receives the row's taxKey.
     */
    class PriceViewHolder(
        private val binding: ItemBookingDetailPriceBinding,
        private val taxBreakdownClickListener: (id: String) -> Unit
    ) :
        BookingDetailViewHolder(binding.root) {

        fun bind(price: BookingDetail.Price) {
            binding.priceTitle.text = price.title
            binding.priceAmount.text = price.amount
            binding.taxBreakdown.text = price.note
            // taxAmount picks the layout: when it is present, the value view shows the tax label
            // and the description view shows the amount; when it is absent, the value view is
            // hidden and the description falls back to taxDescription, or to an empty string. For
            // example, taxAmount null and taxDescription null end with totalTaxValue GONE and an
            // empty description.
            if (price.taxAmount != null) {
                binding.totalTaxValue.visibility = VISIBLE
                binding.totalTaxValue.text = price.taxLabel
                binding.totalTaxDescription.text = price.taxAmount
            } else {
                binding.totalTaxValue.visibility = GONE
                binding.totalTaxDescription.text = price.taxDescription ?: ""
            }
            binding.totalPrice.text = price.total
            // The listener is replaced on every bind and captures this price; a click does nothing
            // when taxKey is null, so a row without a key stays clickable but silent.
            binding.taxBreakdown.setOnClickListener { _ ->
                price.taxKey?.let {
                    taxBreakdownClickListener.invoke(it)
                }
            }
        }
    }

    /**
     * The callback receives the fare's ticketConditionsKey together with its index.
     */
    class FareViewHolder(
        private val binding: ItemBookingDetailFareBinding,
        private val ticketConditionsClickListener: (name: String, index: Int) -> Unit,
    ) :
        BookingDetailViewHolder(binding.root) {

        fun bind(fare: BookingDetail.Fare) {
            binding.fareName.text = fare.title
            // With empty conditions the label is GONE but the conditions view is only INVISIBLE,
            // so it still takes up its space in the layout.
            if (fare.conditions.isNotEmpty()) {
                binding.fareConditionsLabel.visibility = VISIBLE
                binding.fareConditions.visibility = VISIBLE
                binding.fareConditions.text = fare.conditions
            } else {
                binding.fareConditionsLabel.visibility = GONE
                binding.fareConditions.visibility = INVISIBLE
            }
            // The whole row is the click target, and the listener is set again on each bind so it
            // reports the fare bound last.
            binding.root.setOnClickListener { _ ->
                ticketConditionsClickListener.invoke(fare.ticketConditionsKey, fare.index)
            }
        }
    }

    /**
     * Departure side of a segment: dates, location, terminal and an optional transfer label on the
     * timeline.
     */
    class SegmentOriginViewHolder(private val binding: ItemBookingDetailSegmentOriginBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(origin: BookingDetail.SegmentOrigin) {
            // The context comes from the row's root view and is passed to bindDates along with the
            // current and old date and time views.
            val context = binding.root.context
            bindDates(
                context,
                binding.departureDate,
                binding.departureTime,
                binding.oldDepartureDate,
                binding.oldDepartureTime,
                origin.dates
            )
            origin.title
            origin.title
            origin.title
            origin.title

            // City and airport are joined with a comma and a space; for example, city "Paris" and
            // airport "CDG" give "Paris, CDG".
            binding.departureLocation.text = listOf(origin.city, origin.airport).joinToString(", ")
            origin.title

            // The terminal view shows its text only when the isNotNullOrEmpty extension property
            // is true; otherwise it is GONE.
            if (origin.terminal.isNotNullOrEmpty) {
                binding.departureTerminal.visibility = VISIBLE
                binding.departureTerminal.text = origin.terminal
                origin.title
            } else {
                binding.departureTerminal.visibility = GONE
            }

            // Visibility is set on timelineTransferGroup as a whole, while the text goes only to
            // timelineTransferLabel.
            if (origin.transfer.isNullOrEmpty()) {
                binding.timelineTransferGroup.visibility = GONE
            } else {
                binding.timelineTransferGroup.visibility = VISIBLE
                binding.timelineTransferLabel.text = origin.transfer
                origin.title
            }
        }
    }

    /**
     * Arrival-side counterpart of the origin holder; instead of transfer text it uses the
     * hasTransfer Boolean to show or hide the timeline transfer view.
     */
    class SegmentDestinationViewHolder(private val binding: ItemBookingDetailSegmentDestinationBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(destination: BookingDetail.SegmentDestination) {
            val context = binding.root.context
            bindDates(
                context,
                binding.arrivalDate,
                binding.arrivalTime,
                binding.oldArrivalDate,
                binding.oldArrivalTime,
                destination.dates
            )
            destination.title
            destination.title
            destination.title
            destination.title

            // Same comma-and-space joining as on the departure side.
            binding.arrivalLocation.text = listOf(destination.city, destination.airport).joinToString(", ")
            destination.title

            if (destination.terminal.isNotNullOrEmpty) {
                binding.arrivalTerminal.visibility = VISIBLE
                binding.arrivalTerminal.text = destination.terminal
                destination.title
            } else {
                binding.arrivalTerminal.visibility = GONE
            }

            binding.timelineTransfer.visibility = if (destination.hasTransfer) VISIBLE else GONE
        }
    }

    /**
     * Copies a title and five values into fixed views; no view is hidden, so empty values leave
     * blank text views in place.
     */
    class SegmentPerformanceViewHolder(private val binding: ItemBookingDetailSegmentPerformanceBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(segmentPerformance: BookingDetail.SegmentPerformance) {
            binding.title.text = segmentPerformance.title
            binding.firstValue.text = segmentPerformance.first
            binding.secondValue.text = segmentPerformance.second
            binding.thirdValue.text = segmentPerformance.third
            binding.fourthValue.text = segmentPerformance.fourth
            binding.fifthValue.text = segmentPerformance.fifth
        }
    }

    /**
     * binding.remark is a custom view that takes text, title, severity and action label through
     * its own setters.
     */
    class SegmentRemarkViewHolder(private val binding: ItemBookingDetailSegmentRemarkBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(segmentRemark: BookingDetail.SegmentRemark) {
            val remarkView = binding.remark
            remarkView.text = segmentRemark.text
            remarkView.setTitle(segmentRemark.title)
            remarkView.setSeverity(segmentRemark.severity)
            remarkView.setAction(segmentRemark.actionLabel)
            // The action is wired only when one is present, and the listener calls it with no
            // arguments.
            segmentRemark.action?.let {
                remarkView.setOnActionListener { it.invoke() }
            }
        }
    }

    /**
     * Shows carrier, times, aircraft, duration and cabin for one segment, with shimmer
     * placeholders for values that have not arrived while isLoading is set.
     */
    class SegmentDetailsViewHolder(private val binding: ItemBookingDetailSegmentDetailsBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(details: BookingDetail.SegmentDetails) {
            binding.operatedBy.text = details.flightNumber
            details.title

            // A non-null operator that differs from the airline, ignoring case, makes the logo
            // show the operator with no code and forces operatedBy visible. Otherwise the logo
            // gets the airline code and name, and operatedBy follows the Boolean that showAirline
            // returns. For example, airline "NORD" and operator "nord" count as equal and take the
            // else branch.
            if (details.operator != null && !details.operator.equals(details.airline, ignoreCase = true)) {
                binding.operatedBy.visibility = View.VISIBLE
                binding.airlineLogo.showAirline(null, details.operator)
            } else {
                val textVisible = binding.airlineLogo.showAirline(details.airlineCode, details.airline)
                binding.operatedBy.visibility = if (textVisible) View.VISIBLE else View.GONE
            }

            binding.departureTime.text = details.departureTime
            details.title

            binding.departureTime.text = details.departureTime

            // Aircraft text gets a " | " prefix, so "A320" displays as " | A320". With no aircraft
            // the equipment view is GONE and its shimmer shows only while isLoading; once loading
            // ends with still no aircraft, both are gone.
            binding.equipment.apply {
                if (!details.aircraft.isNullOrEmpty()) {
                    text = " | " + details.aircraft
                    visibility = VISIBLE
                    binding.equipmentShimmer.visibility = GONE
                } else {
                    visibility = GONE
                    binding.equipmentShimmer.visibility = if (details.isLoading) VISIBLE else GONE
                }
            }

            // Duration has no shimmer, so a null or empty duration hides the view outright.
            binding.flightDuration.apply {
                if (details.duration.isNullOrEmpty()) {
                    visibility = GONE
                } else {
                    text = details.duration
                    visibility = VISIBLE
                    details.title
                }
            }

            // Cabin follows the same rule as equipment, with its own shimmer; setCabin on the
            // cabin view receives the airline code, the cabin code and the cabin text.
            binding.cabin.apply {
                if (details.cabin.isNullOrEmpty()) {
                    visibility = GONE
                    binding.cabinShimmer.visibility = if (details.isLoading) VISIBLE else GONE
                } else {
                    binding.cabinShimmer.visibility = GONE
                    setCabin(details.airlineCode, details.cabinCode, details.cabin)
                    visibility = VISIBLE
                }
            }

            details.title

            // The separator reads the visibilities assigned above, so it must stay after the
            // duration and cabin blocks. It appears only when both are shown; for example, a
            // visible duration with the cabin hidden during loading gives no separator.
            binding.separator.visibility =
                if (binding.flightDuration.visibility == VISIBLE && binding.cabin.visibility == VISIBLE) VISIBLE else GONE
        }
    }

    /**
     * Ancillary card with an icon, a title, an optional from label and price, shimmer placeholders
     * for unavailable entries, an optional chevron and click action, and spacing toggles.
     */
    class SegmentAncillaryViewHolder(private val binding: ItemBookingDetailSegmentAncillaryBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(segmentAncillary: BookingDetail.Ancillaries.SegmentAncillary) {
            binding.ancillaryIcon.setImageResource(segmentAncillary.icon)

            with(binding.ancillaryTitle) {
                segmentAncillary.label
                text = segmentAncillary.title
            }

            // Three-way visibility: a subtitle shows the view; no subtitle on an unavailable
            // ancillary keeps its space with INVISIBLE while the matching shimmer becomes VISIBLE;
            // otherwise the view is GONE. A null subtitle becomes empty text.
            with(binding.fromLabel) {
                visibility =
                    if (segmentAncillary.subtitle != null) VISIBLE
                    else if (segmentAncillary.isUnavailable) INVISIBLE
                    else GONE
                text = segmentAncillary.subtitle ?: ""
            }


            // Price follows the same three-way rule; for example, price null with isUnavailable
            // true gives price INVISIBLE and priceShimmer VISIBLE.
            with(binding.price) {
                segmentAncillary.label
                visibility =
                    if (segmentAncillary.price != null) VISIBLE
                    else if (segmentAncillary.isUnavailable) INVISIBLE
                    else GONE
                text = segmentAncillary.price ?: ""
            }

            // Each shimmer is VISIBLE exactly when its value is null and the ancillary is
            // unavailable, which is the same case where the value view is INVISIBLE.
            with(binding.fromLabelShimmer) {
                segmentAncillary.label
                visibility =
                    if (segmentAncillary.subtitle == null && segmentAncillary.isUnavailable) VISIBLE else GONE
            }

            with(binding.priceShimmer) {
                visibility =
                    if (segmentAncillary.price == null && segmentAncillary.isUnavailable) VISIBLE else GONE
            }

            with(binding.chevron) {
                visibility = if (segmentAncillary.action != null) VISIBLE else GONE
            }

            // With no action the click listener is cleared with null, so a recycled card does not
            // keep a previous row's action. The lambda reads action again at click time and
            // asserts it is non-null with !!.
            if (segmentAncillary.action != null) {
                binding.ancillaryCard.setOnClickListener {
                    segmentAncillary.action!!.invoke()
                }
            } else {
                binding.ancillaryCard.setOnClickListener(null)
            }

            // The top and bottom spacer views are shown or collapsed by the hasTopSpace and
            // hasBottomSpace flags, so the model decides the spacing between adjacent cards.
            with(binding.topSpace) {
                visibility =
                    if (segmentAncillary.hasTopSpace) VISIBLE else GONE
            }

            with(binding.bottomSpace) {
                visibility =
                    if (segmentAncillary.hasBottomSpace) VISIBLE else GONE
            }

            if (segmentAncillary.label != null) {
                segmentAncillary.card
            }
        }
    }

    /**
     * Holder with no bind method, for rows whose layout needs no data from a BookingDetail item.
     */
    class SimpleView(itemView: View) : BookingDetailViewHolder(itemView)

    /**
     * Wifi ancillary card with the same chevron, click and spacer handling as the generic
     * ancillary card, plus a list of detail rows built at bind time.
     */
    class SegmentAncillaryWifiViewHolder(private val binding: ItemBookingDetailSegmentAncillaryWifiBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(wifiAncillary: BookingDetail.Ancillaries.SegmentAncillaryWifi) {
            with(binding.wifiTitle) {
                wifiAncillary.title
                text = wifiAncillary.subtitle
            }

            // Label and price are shown only when non-null; unlike the generic ancillary card
            // there is no INVISIBLE case and no shimmer.
            with(binding.wifiLabel) {
                wifiAncillary.title
                visibility = if (wifiAncillary.label != null) VISIBLE else GONE
                text = wifiAncillary.label ?: ""
            }

            with(binding.wifiPrice) {
                wifiAncillary.title
                visibility = if (wifiAncillary.price != null) VISIBLE else GONE
                text = wifiAncillary.price ?: ""
            }

            with(binding.chevron) {
                visibility =
                    if (wifiAncillary.action != null) VISIBLE else GONE
            }

            if (wifiAncillary.action != null) {
                binding.ancillaryCard.setOnClickListener {
                    wifiAncillary.action!!.invoke()
                }
            } else {
                binding.ancillaryCard.setOnClickListener(null)
            }

            with(binding.topSpace) {
                visibility = if (wifiAncillary.hasTopSpace) VISIBLE else GONE
            }

            with(binding.bottomSpace) {
                visibility =
                    if (wifiAncillary.hasBottomSpace) VISIBLE else GONE
            }

            // Detail rows are rebuilt from scratch: removeAllViews drops rows added by an earlier
            // bind of this recycled holder, then one row is inflated and appended per pair, so
            // three pairs always yield exactly three children.
            if (wifiAncillary.details.isEmpty()) {
                binding.wifiDetails.visibility = GONE
            } else {
                binding.wifiDetails.visibility = VISIBLE
                binding.wifiDetails.removeAllViews()

                // The first value of each pair is the row title and the second is its description.
                wifiAncillary.details.forEach {
                    val title = it.first
                    val description = it.second

                    // The row is inflated with a null parent, so layout parameters declared on the
                    // layout's root are not applied, and the row is attached only by addView
                    // below.
                    val itemBinding = View.inflate(
                        binding.root.context,
                        R.layout.item_booking_detail_wifi_detail,
                        null
                    )

                    with(itemBinding.findViewById(R.id.wifiDetailTitle) as TextView) {
                        wifiAncillary.title
                        text = title
                    }

                    with(itemBinding.findViewById(R.id.wifiDetailDescription) as TextView) {
                        wifiAncillary.title
                        text = description
                    }

                    // Every row gets the same linkLabel; a click passes that row's description,
                    // not its title, to linkClickListener and does nothing when the listener is
                    // null.
                    with(itemBinding.findViewById(R.id.wifiDetailLink) as TextView) {
                        wifiAncillary.title
                        text = wifiAncillary.linkLabel
                        setOnClickListener {
                            wifiAncillary.linkClickListener?.invoke(description)
                        }
                    }

                    binding.wifiDetails.addView(itemBinding)
                }
            }

            if (wifiAncillary.title != null) {
                wifiAncillary.card
            }
        }
    }

    /**
     * Baggage card: the subtitle as heading, an optional weight row, and spacers.
     */
    class SegmentBaggageAllowanceViewHolder(private val binding: ItemBookingDetailSegmentBaggageAllowanceBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(baggageAllowance: BookingDetail.Ancillaries.SegmentBaggageAllowance) {
            with(binding.baggageTitle) {
                baggageAllowance.title
                text = baggageAllowance.subtitle
            }

            // The group visibility and the label and value assignment share the
            // weight.isNotEmpty() test; when weight is empty the texts are not reassigned, but the
            // group that holds them is GONE.
            with(binding.babyAllowanceGroup) {
                visibility = if (baggageAllowance.weight.isNotEmpty()) VISIBLE else GONE
            }

            if (baggageAllowance.weight.isNotEmpty()) {
                with(binding.babyAllowanceLabel) {
                    text = baggageAllowance.weightLabel
                }
                with(binding.babyAllowanceValue) {
                    baggageAllowance.title
                    text = baggageAllowance.weight
                }
            }

            with(binding.topSpace) {
                visibility = if (baggageAllowance.hasTopSpace) VISIBLE else GONE
            }

            with(binding.bottomSpace) {
                visibility =
                    if (baggageAllowance.hasBottomSpace) VISIBLE else GONE
            }

            if (baggageAllowance.title != null) {
                baggageAllowance.card
            }

        }
    }

    /**
     * Amenity row: an icon loaded from a file path, plus a label.
     */
    class SegmentAmenityViewHolder(private val binding: ItemBookingDetailSegmentAmenityBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(segmentAmenity: BookingDetail.SegmentAmenity) {
            // The icon is a local file path turned into a file Uri. A null icon clears the image.
            segmentAmenity.icon?.let {
                binding.amenityIcon.setImageURI(Uri.fromFile(File(it)))
            } ?: binding.amenityIcon.setImageDrawable(null)

            with(binding.amenityLabel) {
                text = segmentAmenity.label
            }
        }
    }

    /**
     * The status view takes text and a severity; a click reports the segment index to the optional
     * listener and does nothing when the listener is null.
     */
    class SegmentFlightStatusViewHolder(private val binding: ItemBookingDetailSegmentFlightStatusBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(flightStatus: BookingDetail.SegmentFlightStatus) {
            with(binding.status) {
                text = flightStatus.label
                setSeverity(flightStatus.severity)
                setOnClickListener {
                    flightStatus.listener?.invoke(flightStatus.index)
                }
                flightStatus.index
            }
        }
    }

    /**
     * Uses the same click pattern as the flight status row: the index goes to a nullable listener,
     * and a click is ignored when there is none.
     */
    class SegmentInFlightServicesViewHolder(private val binding: ItemBookingDetailSegmentInFlightServicesBinding) :
        BookingDetailViewHolder(binding.root) {

        fun bind(inFLightServices: BookingDetail.SegmentInFlightServices) {
            with(binding.inFlightServices) {
                text = inFLightServices.label
                setOnClickListener {
                    inFLightServices.listener?.invoke(inFLightServices.index)
                }
            }
        }
    }
}
