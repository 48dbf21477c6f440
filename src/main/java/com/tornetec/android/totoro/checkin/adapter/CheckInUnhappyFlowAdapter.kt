/*
 * RecyclerView adapter that shows an interrupted check-in as a fixed list of rows: flight
 * segments, passengers not checked in, a passenger-count title, an error notification and
 * dividers. Each CheckInUnhappyFlowItem carries its own view type int, getItemViewType returns it,
 * and onCreateViewHolder maps that int to the matching UnhappyFlowViewHolder subclass with a
 * freshly inflated binding. onBindViewHolder then casts the item at the position back to the
 * expected subclass and passes its data to the holder. Notification and divider rows get all their
 * content when the holder is built, so binding never touches them. The onNotificationClick
 * callback is handed to each notification holder and runs when its action is tapped.
 */
package com.tornetec.android.totoro.checkin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.checkin.entity.identification.connection.TravelSegment
import com.garneren.mobile.android.travelapi.checkin.entity.identification.passenger.TravelPassenger
import com.tornetec.android.totoro.checkin.extension.toFlightInfo
import com.tornetec.android.totoro.databinding.ItemCheckInConfirmationNotificationBinding
import com.tornetec.android.totoro.databinding.ItemCheckInInterruptedFlightDetailBinding
import com.tornetec.android.totoro.databinding.ItemCheckInPassengerInfoBinding
import com.tornetec.android.totoro.databinding.ItemCheckInPassengersToCheckinBinding
import com.tornetec.android.totoro.databinding.ItemCheckInUnhappyFlowDividerBinding
import com.synofen.android.trinity.ui.base.model.Severity

/**
 * Adapter to display an interrupted check-in
 * @property items List<CheckInUnhappyFlowItem> list of segments and passengers to display in RecyclerView
 * @property onNotificationClick () -> Unit
 */
class CheckInUnhappyFlowAdapter(
    private val items: List<CheckInUnhappyFlowItem>,
    private val onNotificationClick: () -> Unit
) : RecyclerView.Adapter<CheckInUnhappyFlowAdapter.UnhappyFlowViewHolder>() {

    /**
     * Each constant links one item subclass to one holder type in onCreateViewHolder; these values
     * must stay distinct, and any value not matched there falls through to a divider.
     */
    companion object {
        const val SEGMENT_VIEW_TYPE = 100
        const val PASSENGER_VIEW_TYPE = 101
        const val SECTION_TITLE_PASSENGERS_VIEW_TYPE = 102
        const val NOTIFICATION_VIEW_TYPE = 103
        const val DIVIDER_VIEW_TYPE = 104
    }

    /**
     * Each subclass fixes its viewType through the superclass constructor, so getItemViewType can
     * read the value directly without a type check.
     */
    sealed class CheckInUnhappyFlowItem(val viewType: Int) {
        class Segment(val segment: TravelSegment) : CheckInUnhappyFlowItem(SEGMENT_VIEW_TYPE)
        class Passenger(val passenger: TravelPassenger) : CheckInUnhappyFlowItem(PASSENGER_VIEW_TYPE)
        /**
         * passengerCount picks the plural form and is also the number shown in the title.
         */
        class PassengerTitle(val passengerCount: Int) : CheckInUnhappyFlowItem(SECTION_TITLE_PASSENGERS_VIEW_TYPE)
        class Info : CheckInUnhappyFlowItem(NOTIFICATION_VIEW_TYPE)
        class Divider : CheckInUnhappyFlowItem(DIVIDER_VIEW_TYPE)
    }

    /**
     * Sealed so the when in onBindViewHolder can match holder subtypes; only three of them need
     * per-position data.
     */
    sealed class UnhappyFlowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class FlightViewHolder(private val binding: ItemCheckInInterruptedFlightDetailBinding) :
            UnhappyFlowViewHolder(binding.root) {
            fun bindSegment(segment: TravelSegment) {
                with(binding) {
                    checkInInterruptedItemSegment.setFlightInformationCardData(
                        segment.toFlightInfo(itemView.context, null)
                    )
                }
            }
        }

        class PassengerInfoViewHolder(private val binding: ItemCheckInPassengerInfoBinding) :
            UnhappyFlowViewHolder(binding.root) {
            /**
             * Runs once per holder, and bindPassenger never resets these views, so each passenger
             * row keeps the error-coloured not-checked-in status, hidden fare views and a cabin
             * label without icons.
             */
            init {
                with(binding) {
                    status.run {
                        visibility = View.VISIBLE
                        setTextColor(ContextCompat.getColor(context, R.color.error_tint))
                        text = context.getString(R.string.check_in_interrupted_not_checked_in)
                    }
                    checkInFareType.visibility = View.GONE
                    checkInFareConditions.visibility = View.GONE
                    // Zero resource ids on all four sides remove any compound drawable, since
                    // cabinName here shows the passenger name rather than a cabin.
                    cabinName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            fun bindPassenger(passenger: TravelPassenger) {
                with(binding) {
                    // For example, firstName "Ann" and lastName "Lee" give "Ann Lee", or "Ann Lee"
                    // followed by a space and the infant label when hasInfant() is true.
                    cabinName.text = with(passenger) {
                        "$firstName $lastName" + if (hasInfant()) {
                            " ${itemView.context.getString(R.string.ncis_passenger_infant)}"
                        } else {
                            ""
                        }
                    }
                }
            }
        }

        class PassengersToCheckInViewHolder(private val binding: ItemCheckInPassengersToCheckinBinding) :
            UnhappyFlowViewHolder(binding.root) {
            fun bindPassengerCount(count: Int) {
                with(binding) {
                    // count is passed twice: first to choose the plural form, then as the format
                    // argument, so a count of 2 selects the plural form for 2 and puts 2 into the
                    // text.
                    title.text = itemView.context.resources.getQuantityString(
                        R.plurals.ncis_passenger_not_checked_in,
                        count,
                        count
                    )
                    checkInEdit.visibility = View.GONE
                }
            }
        }

        class UnhappyFlowNotificationViewHolder(
            private val binding: ItemCheckInConfirmationNotificationBinding,
            val onItemClick: () -> Unit
        ) :
            UnhappyFlowViewHolder(binding.root) {
            /**
             * Content does not depend on position, so it is set once here; the action listener
             * calls onItemClick, which is the adapter's onNotificationClick.
             */
            init {
                with(binding) {
                    notification.apply {
                        setSeverity(Severity.Error)
                        title = itemView.resources.getString(R.string.check_in_interrupted_notification_title)
                        // The contact_us string fills the placeholder in the description and is
                        // also the action label at 117, so both read the same.
                        setText(
                            itemView.resources.getString(
                                R.string.check_in_interrupted_notification_description,
                                itemView.resources.getString(R.string.contact_us)
                            )
                        )
                        setAction(
                            itemView.resources.getString(R.string.contact_us)
                        )
                        onActionListener = { onItemClick() }
                    }
                    checkInNotificationVerticalSpace.visibility = View.VISIBLE
                }
            }
        }

        class UnhappyFlowCheckInDividerViewHolder(private val binding: ItemCheckInUnhappyFlowDividerBinding) :
            UnhappyFlowViewHolder(binding.root)
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself; the else branch
     * covers DIVIDER_VIEW_TYPE and any other unmatched type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnhappyFlowViewHolder = when (viewType) {
        SEGMENT_VIEW_TYPE -> UnhappyFlowViewHolder.FlightViewHolder(
            ItemCheckInInterruptedFlightDetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
        PASSENGER_VIEW_TYPE -> UnhappyFlowViewHolder.PassengerInfoViewHolder(
            ItemCheckInPassengerInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
        SECTION_TITLE_PASSENGERS_VIEW_TYPE -> UnhappyFlowViewHolder.PassengersToCheckInViewHolder(
            ItemCheckInPassengersToCheckinBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
        NOTIFICATION_VIEW_TYPE -> {
            UnhappyFlowViewHolder.UnhappyFlowNotificationViewHolder(
                ItemCheckInConfirmationNotificationBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onNotificationClick
            )
        }
        else -> {
            UnhappyFlowViewHolder.UnhappyFlowCheckInDividerViewHolder(
                ItemCheckInUnhappyFlowDividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: UnhappyFlowViewHolder, position: Int) {
        // Notification and divider holders have no branch, so binding them does nothing; each as?
        // cast gives null when the item at this position does not match the holder type, and
        // binding is skipped instead of throwing.
        when (holder) {
            is UnhappyFlowViewHolder.FlightViewHolder -> {
                // Binds only when the item really is a Segment.
                with((items[position] as? CheckInUnhappyFlowItem.Segment)) {
                    this?.let {
                        holder.bindSegment(segment)
                    }
                }
            }
            is UnhappyFlowViewHolder.PassengerInfoViewHolder -> {
                with((items[position] as? CheckInUnhappyFlowItem.Passenger)) {
                    this?.let {
                        holder.bindPassenger(passenger)
                    }
                }
            }
            is UnhappyFlowViewHolder.PassengersToCheckInViewHolder -> {
                with((items[position] as? CheckInUnhappyFlowItem.PassengerTitle)) {
                    this?.let {
                        holder.bindPassengerCount(passengerCount)
                    }
                }
            }
        }
    }

    /**
     * The count comes straight from the list passed to the constructor; this adapter never changes
     * that list.
     */
    override fun getItemCount(): Int = items.size

    /**
     * The item's own viewType decides which holder onCreateViewHolder builds, so the casts in
     * onBindViewHolder succeed whenever the list is unchanged.
     */
    override fun getItemViewType(position: Int): Int = items[position].viewType
}
