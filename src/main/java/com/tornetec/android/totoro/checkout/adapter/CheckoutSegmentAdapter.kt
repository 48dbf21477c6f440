/*
 * Lists flight segments in a RecyclerView, each row showing a flight information card, plane type,
 * operator logo, travel class and a nested list of travellers for that segment. refreshSegments
 * sets the segments together with a connection id and baggage allowance shared by all rows, then
 * rebinds everything. Each SegmentViewHolder turns its segment into FlightInformationCardData for
 * the card and hands the reservation's travellers to its own CheckoutSegmentListPaxAdapter.
 * productList and appDateFormatter are fixed at construction and used by every row.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.booking.feature.extension.getFullFlightNumber
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.order.extensions.getTravellers
import com.garneren.mobile.android.cul.order.extensions.getOriginCity
import com.garneren.mobile.android.cul.order.extensions.getDestinationCity
import com.garneren.mobile.android.cul.order.extensions.getSegmentDestinationIata
import com.garneren.mobile.android.cul.order.extensions.getSegmentOriginIata
import com.garneren.mobile.android.cul.order.extensions.getSegmentOperatedCode
import com.garneren.mobile.android.cul.order.extensions.getSegmentOperatedName
import com.garneren.mobile.android.cul.order.extensions.getSegmentPlaneType
import com.garneren.mobile.android.cul.order.extensions.getSegmentTravelClassCode
import com.garneren.mobile.android.cul.order.extensions.getSegmentTravelClassName
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.travelapi.order.model.response.SegmentsItem
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.garneren.mobile.android.ui.base.model.FlightInformationLocation
import com.garneren.mobile.android.ui.base.model.FlightInformationStatus
import com.garneren.mobile.android.ui.base.model.FlightInformationStopOver
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.common.helper.getDepartureAndArrivalDate
import com.tornetec.android.totoro.databinding.ItemFullSegmentBinding
import com.tornetec.android.totoro.ui.decoration.StandardVerticalSpaceItemDecoration

class CheckoutSegmentAdapter(
    val context: Context,
    val productList: ProductList,
    val appDateFormatter: AppDateFormatter,
) :
    RecyclerView.Adapter<CheckoutSegmentAdapter.SegmentViewHolder>() {

    /**
     * Segments shown, replaced only through refreshSegments; empty until then, so getItemCount is
     * zero.
     */
    private var items: List<SegmentsItem> = listOf()
    /**
     * Shared by every row's nested traveller list; stays empty until refreshSegments runs.
     */
    private var connectionId: String = ""
    /**
     * Passed unchanged to each nested list, null included.
     */
    private var baggageBaseAllowance: Int? = null
    /**
     * Read from resources only on first use, when the first view holder is created, then reused
     * for every holder's spacing decoration.
     */
    private val itemSpace: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.spacingXS) }


    // Refresh segments
    @SuppressLint("NotifyDataSetChanged")
    fun refreshSegments(segments: List<SegmentsItem>, connectionId: String, baseAllowance: Int?) {
        // All three values are stored before notifyDataSetChanged so that every rebind sees the
        // new connection id and allowance, not only the new segment list.
        this.connectionId = connectionId
        this.items = segments
        this.baggageBaseAllowance = baseAllowance
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SegmentViewHolder, position: Int) {
        holder.bind(items[position], appDateFormatter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegmentViewHolder {
        val binding = ItemFullSegmentBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SegmentViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SegmentViewHolder(
        private val binding: ItemFullSegmentBinding,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One traveller adapter per view holder, created once and refreshed on each bind, so
         * recycled rows reuse it.
         */
        private val segmentAdapter: CheckoutSegmentListPaxAdapter = CheckoutSegmentListPaxAdapter(
            context,
            productList
        )

        init {
            // Done in init rather than in bind so the spacing decoration is added only once per
            // holder; adding it on each bind would stack the gaps on recycled rows.
            binding.segmentPaxList.addItemDecoration(StandardVerticalSpaceItemDecoration(itemSpace, false, false))
            binding.segmentPaxList.adapter = segmentAdapter
        }

        /**
         * Builds the card data: flight number from the marketing flight, empty when missing;
         * departure and arrival each pair the location's IATA code and city with the matching
         * times; the status badge is hidden with empty text, and the schedule and aircraft change
         * flags are left null.
         */
        private fun SegmentsItem.toFlightInformationCardData(appDateFormatter: AppDateFormatter) : FlightInformationCardData {
            val (departureInformation, arrivalInformation) = this.getDepartureAndArrivalDate(
                appDateFormatter = appDateFormatter
            )
            return FlightInformationCardData(
                flightNumber = this.marketingFlight?.getFullFlightNumber().orEmpty(),
                status = FlightInformationStatus(
                    isBadgeVisible = false,
                    severity = Severity.Information,
                    label = "",
                    accessibilityText = ""
                ),
                departure = FlightInformationStopOver(
                    location = FlightInformationLocation(
                        iataCode = this.getSegmentOriginIata(),
                        cityName = this.getOriginCity()
                    ),
                    times = departureInformation
                ),
                arrival = FlightInformationStopOver(
                    location = FlightInformationLocation(
                        iataCode = this.getSegmentDestinationIata(),
                        cityName = this.getDestinationCity()
                    ),
                    times = arrivalInformation
                ),
                hasNewSchedule = null,
                hasNewAircraft = null,
            )
        }

        fun bind(segment: SegmentsItem, appDateFormatter: AppDateFormatter) {
            binding.itemFullSegmentFlightCard.setFlightStatusData(
                segment.toFlightInformationCardData(appDateFormatter)
            )
            binding.segmentPlaneType.text = segment.getSegmentPlaneType()
            binding.operatorLogo.setAirline(
                segment.getSegmentOperatedCode(),
                segment.getSegmentOperatedName()
            )
            // setTravelClass reports whether a class could be shown; both branches set visibility
            // because a recycled row may still carry the previous segment's state.
            if (!binding.segmentTravelClass.setTravelClass(
                    segment.getSegmentOperatedCode(), segment.getSegmentTravelClassCode(), segment.getSegmentTravelClassName()
                )
            ) {
                binding.segmentTravelClass.visibility = View.GONE
            } else {
                binding.segmentTravelClass.visibility = View.VISIBLE
            }
            // The nested list is refreshed only when flight product, reservation and travellers
            // are all present; it gets this segment's id, empty if null, along with the
            // adapter-wide connection id and allowance.
            productList.flightProduct?.reservation?.let { reservation ->
                reservation.getTravellers()?.let {
                    segmentAdapter.refreshItems(it, connectionId, segment.segmentId.orEmpty(), baggageBaseAllowance)
                }
            }
        }
    }
}
