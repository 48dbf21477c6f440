/*
 * Shows a list of alternative flight connections grouped under date headers, along with cards for
 * cancelling, contacting support, a no-flight message and a same-day notification. Callers pass a
 * flat list of SSCOPAlternativeConnectionItem values to setItems. Each value carries a view type
 * that getItemViewType returns and onCreateViewHolder turns into a matching holder;
 * onBindViewHolder then casts the item back to its subclass by holder type. Until setItems is
 * called, the list holds shimmer placeholders built in init. The same items list backs the sticky
 * header callbacks and the separator logic in ConnectionViewHolder, and taps go to the optional
 * listener.
 */
package com.tornetec.android.totoro.sscop.alternatives

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSpanned
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.databinding.ItemSscopActionCardBinding
import com.tornetec.android.totoro.databinding.ItemSscopFlightBinding
import com.tornetec.android.totoro.databinding.ItemSscopFlightDateBinding
import com.tornetec.android.totoro.databinding.ItemSscopFlightDateShimmerBinding
import com.tornetec.android.totoro.databinding.ItemSscopFlightShimmerBinding
import com.tornetec.android.totoro.databinding.ItemSscopNoflightBinding
import com.tornetec.android.totoro.databinding.ItemSscopNotificationBinding
import com.tornetec.android.totoro.ui.decoration.HeaderItemDecoration
import com.tornetec.android.totoro.util.extensions.daysUntil
import java.util.Date

/**
 * Adapter and sticky-header source in one, so both the rows and the pinned header read the same
 * items list; listener may be null, in which case every tap is ignored.
 */
class SSCOPAlternativeFlightsAdapter(
    private val context: Context,
    private val listener: OnAlternativeFlightAdapterListener?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    HeaderItemDecoration.StickyHeaderInterface {

    companion object {
        // Type for the view holder that will be used to display the date
        private const val DATE_ITEM_VIEW = 1
        // Type for the view holder that will be used to display the connection information
        private const val CHECKIN_CONNECTION_ITEM_VIEW = 2
        // Type for the view holder that will be used to display the cancelation information
        private const val CANCEL_ITEM_VIEW = 3
        // Type for the view holder that will be used to display the contact us information
        private const val CONTACT_US_ITEM_VIEW = 4
        // Type for the view holder that will be used to display a message if no alternative flight is available
        private const val NO_CONNECTION_ITEM_VIEW = 5
        // Type for the view holder that will be used to display a date placeholder
        private const val SHIMMER_DATE_ITEM_VIEW = 6
        // Type for the view holder that will be used to display a connection placeholder
        private const val SHIMMER_ITEM_VIEW = 7
        // Type for the view holder that will be used to display a notification indicating the user is booked on the same day
        private const val NOTIFICATION_ITEM_VIEW = 8
    }

    /**
     * Each subclass fixes its viewType, which pairs it with exactly one holder class; a list item
     * whose class does not match the holder created for its type fails the cast in
     * onBindViewHolder.
     */
    sealed class SSCOPAlternativeConnectionItem(val viewType: Int) {
        /**
         * highlighted turns on the status label, strike-through and click suppression in
         * ConnectionViewHolder.
         */
        class ConnectionItem(
            val connection: CheckinConnectionWithAlternative,
            val highlighted: Boolean = false
        ) : SSCOPAlternativeConnectionItem(CHECKIN_CONNECTION_ITEM_VIEW)

        /**
         * A null date makes both the row and the sticky header show the current flight title
         * instead.
         */
        class DateItem(
            val date: String? = null,
        ): SSCOPAlternativeConnectionItem(DATE_ITEM_VIEW)

        /**
         * cancelable only changes divider and spacer visibility; cancelLink is handed to the
         * listener on tap.
         */
        class CancelBookingItem(
            val cancelLink: String,
            val cancelable: Boolean,
        ): SSCOPAlternativeConnectionItem(CANCEL_ITEM_VIEW)

        class ContactUsItem: SSCOPAlternativeConnectionItem(CONTACT_US_ITEM_VIEW)

        class NoConnectionItem: SSCOPAlternativeConnectionItem(NO_CONNECTION_ITEM_VIEW)

        class ShimmerDateItem: SSCOPAlternativeConnectionItem(SHIMMER_DATE_ITEM_VIEW)

        class ShimmerConnectionItem: SSCOPAlternativeConnectionItem(SHIMMER_ITEM_VIEW)

        /**
         * flightType selects which same-day message NotificationViewHolder shows.
         */
        class NotificationItem(
            val flightType: SSCOPAlternativeFlightType,
        ): SSCOPAlternativeConnectionItem(NOTIFICATION_ITEM_VIEW)
    }

    /**
     * Shared by every callback and by ConnectionViewHolder, which looks at the next entry to
     * decide on its separator.
     */
    private var items: List<SSCOPAlternativeConnectionItem> = listOf()

    // The number of shimmer placeholders that will display
    private var shimmerConnectionCount = 4;

    /**
     * With the count of 4, the list starts as one ShimmerDateItem followed by four
     * ShimmerConnectionItem entries, five rows in all, until setItems replaces them.
     */
    init {
        // Ensure that we show shimmer placeholders
        showShimmerPlaceholders()
    }

    /**
     * Replaces the whole list and redraws every row, so callers send the full list each time
     * rather than a change.
     */
    fun setItems(newItems: List<SSCOPAlternativeConnectionItem>) {
        items = newItems
        notifyDataSetChanged()
    }
    /**
     * Only a real DateItem counts; ShimmerDateItem does not, so during the placeholder phase no
     * header is pinned.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return items[position] is SSCOPAlternativeConnectionItem.DateItem
    }

    /**
     * Rebuilds the placeholder list from shimmerConnectionCount and swaps it in the same way
     * setItems does.
     */
    private fun showShimmerPlaceholders() {
        val shimmerItems: ArrayList<SSCOPAlternativeConnectionItem> = arrayListOf()

        shimmerItems.add(SSCOPAlternativeConnectionItem.ShimmerDateItem())
        repeat(shimmerConnectionCount) {
            shimmerItems.add(SSCOPAlternativeConnectionItem.ShimmerConnectionItem())
        }

        items = shimmerItems
        notifyDataSetChanged()
    }

    /**
     * Every header uses the same date layout, whatever the position.
     */
    override fun getHeaderLayoutId(position: Int): Int {
        return R.layout.item_sscop_flight_date
    }
    /**
     * The header view must be a TextView and position must index a DateItem, otherwise the casts
     * throw; only a null date falls back to the current flight title here.
     */
    override fun bindHeaderData(header: View, position: Int) {
        val title = (header as TextView)
        val headerItem: SSCOPAlternativeConnectionItem.DateItem = items[position] as SSCOPAlternativeConnectionItem.DateItem
        title.text = headerItem.date ?: context.getString(R.string.sscop_current_flight_title)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each view type gets its own binding; CANCEL and CONTACT_US share the action card layout
        // but keep separate holders, and an unknown type falls back to a date holder.
        return when (viewType) {
            DATE_ITEM_VIEW -> DateViewHolder(ItemSscopFlightDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            CHECKIN_CONNECTION_ITEM_VIEW -> ConnectionViewHolder(ItemSscopFlightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            CANCEL_ITEM_VIEW -> CancelViewHolder(ItemSscopActionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            CONTACT_US_ITEM_VIEW -> ContactUsViewHolder(ItemSscopActionCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            NO_CONNECTION_ITEM_VIEW -> NoConnectionViewHolder(ItemSscopNoflightBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            SHIMMER_DATE_ITEM_VIEW -> ShimmerDateViewHolder(ItemSscopFlightDateShimmerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            SHIMMER_ITEM_VIEW -> ShimmerConnectionViewHolder(ItemSscopFlightShimmerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            NOTIFICATION_ITEM_VIEW -> NotificationViewHolder(ItemSscopNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> DateViewHolder(ItemSscopFlightDateBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Reads the type stored on the item, which onCreateViewHolder maps to a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    /**
     * Walks back from position to the nearest DateItem, including position itself; for items
     * [Date, Conn, Conn, Date, Conn], position 2 gives 0 and position 4 gives 3, and with no
     * DateItem at or before it the result is -1.
     */
    override fun getHeaderPositionForItem(position: Int): Int {
        var headerPosition = -1
        var location = position
        while (location >= 0) {
            if (this.isStickyHeader(location)) {
                headerPosition = location
                break
            }
            location -= 1
        }
        return headerPosition
    }

    /**
     * Only these four holders depend on the item; no-connection, shimmer and contact-us holders
     * are fully set up when created and are left untouched here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is ConnectionViewHolder -> holder.bind(items[position] as	SSCOPAlternativeConnectionItem.ConnectionItem, position)
            is DateViewHolder -> holder.bind(items[position] as SSCOPAlternativeConnectionItem.DateItem)
            is CancelViewHolder -> holder.bind(items[position] as SSCOPAlternativeConnectionItem.CancelBookingItem)
            is NotificationViewHolder -> holder.bind(items[position] as SSCOPAlternativeConnectionItem.NotificationItem)
        }
    }

    /**
     * View Holder for a [SSCOPAlternativeConnectionItem.DateItem]
     * object.
     */
    private inner class DateViewHolder(private val binding: ItemSscopFlightDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Uses the item's date unless it is null or blank, then the current flight title.
         */
        fun bind(date: SSCOPAlternativeConnectionItem.DateItem) {
            binding.dateTitle.text = if (date.date.isNotNullOrBlank()) {
                date.date
            } else {
                context.getString(R.string.sscop_current_flight_title)
            }
        }
    }

    /**
     * Has no per-item data; its button wiring is done once in init.
     */
    private inner class NoConnectionViewHolder(binding: ItemSscopNoflightBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onNoConnectionClick(view: View) {
            listener?.onNoConnectionActionClick()
        }

        /**
         * The button forwards to onNoConnectionActionClick on the listener, if one is set.
         */
        init {
            binding.noFlightButton.setOnClickListener {
                this.onNoConnectionClick(it)
            }
        }
    }

    /**
     * Placeholder View Holder for a
     * connection item.
     */
    private inner class ShimmerConnectionViewHolder(binding: ItemSscopFlightShimmerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Placeholder View Holder for a
     * date item.
     */
    private inner class ShimmerDateViewHolder(binding: ItemSscopFlightDateShimmerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * View Holder for an [ItemSscopActionCardBinding] object.
     */
    private inner class CancelViewHolder(private val binding: ItemSscopActionCardBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * All settings are applied on every bind because a recycled cancel card may have shown an
         * item with a different cancelable value or link.
         */
        fun bind(cancelBooking: SSCOPAlternativeConnectionItem.CancelBookingItem) {
            binding.notification.apply {
                setSeverity(Severity.Information)
                setTitle(context.getString(R.string.sscop_cancel_title))
                setText(context.getString(R.string.sscop_cancel_text))
                setAction(context.getString(R.string.sscop_cancel_link))
                // The lambda captures this item, so the listener receives the link of the row that
                // is currently bound.
                setOnActionListener { notifyCancelClick(cancelBooking) }
            }
            // The contact spacer belongs to the shared action card layout and is always hidden on
            // the cancel card.
            binding.contactSpacer.visibility = View.GONE
            // A cancelable booking hides the divider and cancel spacer; a non-cancelable one shows
            // both.
            if (cancelBooking.cancelable) {
                binding.divider.visibility = View.GONE
                binding.cancelSpacer.visibility = View.GONE
            } else {
                binding.divider.visibility = View.VISIBLE
                binding.cancelSpacer.visibility = View.VISIBLE
            }
        }

        private fun notifyCancelClick(cancelBooking: SSCOPAlternativeConnectionItem.CancelBookingItem) {
            listener?.onCancelClick(cancelBooking.cancelLink)
        }
    }

    /**
     * View Holder for an [ItemSscopActionCardBinding] object.
     */
    private inner class ContactUsViewHolder(private val binding: ItemSscopActionCardBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * Content does not depend on any item, so the card is configured once here and
         * onBindViewHolder never touches it again.
         */
        init {
            this.setupNotification()
        }

        private fun setupNotification() {
            binding.notification.apply {
                setSeverity(Severity.Information)
                setTitle(context.getString(R.string.sscop_contact_title))
                setText(context.getString(R.string.sscop_contact_text))
                setAction(context.getString(R.string.sscop_contact_link))
                setOnActionListener { onContactUsClick() }
            }
            // The contact card shows the divider and contact spacer and hides the cancel spacer,
            // the reverse of a cancelable cancel card.
            binding.divider.visibility = View.VISIBLE
            binding.cancelSpacer.visibility = View.GONE
            binding.contactSpacer.visibility = View.VISIBLE
        }

        private fun onContactUsClick() {
            listener?.onContactUsClick()
        }
    }

    /**
     * Fills one connection row from its CheckinConnectionWithAlternative; every view is set or
     * reset on each bind so nothing carries over from a recycled row.
     */
    private inner class ConnectionViewHolder(private val binding: ItemSscopFlightBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SSCOPAlternativeConnectionItem.ConnectionItem, position: Int) {
            val alternative = item.connection
            binding.flightStatus.apply {
                // The status label is visible only on highlighted items; its text and style are
                // still set either way.
                visibility = if (item.highlighted) View.VISIBLE else View.GONE
                text = alternative.statusLabel.toSpanned()
                // Disrupted connections pass the error font style, others the success style.
                if (item.connection.isDisrupted) {
                    TextViewCompat.q(this, R.style.Font_Body1_Error)
                } else {
                    TextViewCompat.q(this, R.style.Font_Body1_Success)
                }
            }
            // Strike through if the connection is highlighted and disrupted
            val flag = if (item.highlighted && item.connection.isDisrupted) {
                Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                0
            }

            // Setting paintFlags to flag on each bind also clears a strike-through left from a
            // previously bound row, because 0 is assigned when the row is not struck.
            binding.departureTime.apply {
                paintFlags = flag
                text = DateFormatter.formatTimeWithColon(Date(alternative.departureTime))
            }

            binding.arrivalTime.apply {
                paintFlags = flag
                text = DateFormatter.formatTimeWithColon(Date(alternative.arrivalTime))
            }

            // One segment gives the single-flight text; two give the single-connection text with
            // the first segment's arrival code, the stop between them; any other count, 0
            // included, gives the multiple text with the count, e.g. 3.
            binding.connectionInfo.text = when (alternative.segments.size)	{
                1 -> {
                    // Single flight
                    context.getString(R.string.sscop_alternative_flights_single_flight)
                }
                2 -> {
                    // Single connection
                    context.getString(R.string.sscop_alternative_flights_single_connection,
                        alternative.firstSegment.arrivalAirport?.code.orEmpty())
                }
                else -> {
                    // Multiple connections
                    context.getString(R.string.sscop_alternative_flights_multiple_connections,
                        alternative.segments.size)
                }
            }

            binding.departureAirport.apply {
                text = alternative.firstSegment.departureAirport?.code.orEmpty()
            }

            binding.arrivalAirport.apply {
                text = alternative.lastSegment.arrivalAirport?.code.orEmpty()
            }

            binding.duration.apply {
                text = DateFormatter.formatIsoDuration(this@SSCOPAlternativeFlightsAdapter.context.resources, alternative.duration)
            }

            binding.departureDate.apply {
                text = DateFormatter.getLongTimeFormat().format(Date(alternative.departureTime))
                paintFlags = flag
            }

            // A null departure local time gives 0 and hides the label; for example, a result of 1
            // shows the plural text for one extra day, struck through along with the times when
            // flag is set.
            val additionalDays = alternative.departureLocalDateTime?.daysUntil(alternative.arrivalLocalDateTime) ?: 0
            if (additionalDays > 0) {
                binding.dayArrival.apply {
                    text = resources.getQuantityString(R.plurals.sscop_alternative_flights_additional_day, additionalDays, additionalDays)
                    visibility = View.VISIBLE
                    paintFlags = flag
                }
            } else {
                binding.dayArrival.visibility = View.GONE
            }

            // Hidden first so that it stays hidden unless the carrier check below finds more than
            // one carrier.
            binding.additionnalCompanies.visibility = View.GONE
            // Extra carriers are counted only when setCarriers returns true and the segment list
            // is not null or empty.
            if (binding.airlineLogo.setCarriers(alternative.firstSegment.operatingFlightSegment?.flight?.marketingCarrierCode.orEmpty(), alternative.firstSegment.operatingFlightSegment?.flight?.operatingCarrierCode.orEmpty()) &&
                alternative.segments.isNotNullOrEmpty()) {
                // HashSet.add returns false for a code already seen, so the filter keeps the first
                // segment of each marketing carrier code, with null counted as one code; codes A,
                // A, B keep two segments.
                val set = HashSet<String?>()
                // Filter segments on unique marketing carrier code
                val flight = alternative.segments.filter { flight ->
                    set.add(flight.operatingFlightSegment?.flight?.marketingCarrierCode)
                }
                // Count the carriers other than the first one
                val additionalFlights = flight.size - 1

                // With codes A, A, B this is 2 - 1 = 1, so the plural text for one additional
                // company is shown.
                if (additionalFlights > 0) {
                    binding.additionnalCompanies.apply {
                        text = resources.getQuantityString(R.plurals.sscop_alternative_flights_additionnal_companies, additionalFlights, additionalFlights)
                        visibility = View.VISIBLE
                    }
                }
            }

            binding.flightNumbers.text = item.connection.flightNumbers

            // The separator shows only when another row follows and it is a connection, cancel
            // card or date header; the last row, or one followed by any other type, gets none,
            // e.g. position 2 of 3 items.
            binding.lineSeparator.visibility = if (position < items?.size!!.minus(1)) {
                val nextItem = items[position + 1]
                if (nextItem is SSCOPAlternativeConnectionItem.ConnectionItem
                    || nextItem is SSCOPAlternativeConnectionItem.CancelBookingItem
                    || nextItem is SSCOPAlternativeConnectionItem.DateItem) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }

            // Set on every bind so the click acts on the item now in this row.
            itemView.setOnClickListener { openAlternative(item, alternative, it) }
        }

        private fun openAlternative(item: SSCOPAlternativeConnectionItem.ConnectionItem, alternative: CheckinConnectionWithAlternative, view: View) {
            // Clicks on a highlighted, disrupted connection, the struck-through case, are dropped;
            // every other connection is reported.
            if (!item.highlighted || !item.connection.isDisrupted) {
                listener?.onConnectionClick(alternative)
            }
        }
    }

    /**
     * ViewHolder representing a specific notification indicating that the user is booked on the same day
     *
     * @property binding the binding for the layout associated with this ViewHolder
     */
    private inner class NotificationViewHolder(private val binding: ItemSscopNotificationBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: SSCOPAlternativeConnectionItem.NotificationItem) {
            // Picks one of three same-day messages by flight type: inbound, outbound or both.
            binding.notification.setText(
                when (data.flightType) {
                    SSCOPAlternativeFlightType.INBOUND -> context.getString(R.string.sscop_alternative_flights_notification_same_day_inbound)
                    SSCOPAlternativeFlightType.OUTBOUND -> context.getString(R.string.sscop_alternative_flights_notification_same_day_outbound)
                    SSCOPAlternativeFlightType.BOTH -> context.getString(R.string.sscop_alternative_flights_notification_same_day_both)
                }
            )
        }
    }

    /**
     * Callbacks for taps on a connection, the cancel link, the no-flight button and the contact
     * card.
     */
    interface OnAlternativeFlightAdapterListener {
        fun onConnectionClick(connection: CheckinConnectionWithAlternative)
        fun onCancelClick(cancelLink: String)
        fun onNoConnectionActionClick()
        fun onContactUsClick()
    }
}
