/*
 * Fills a flight card from one FlightInformationCardData: an optional notification, a
 * flight-status chip, a transport icon, the flight number, then the departure and arrival blocks.
 * setFlightStatusData is the single entry point and can be called again to rebind. Each section
 * shows or hides its views according to the data, and the departure and arrival blocks share
 * bindLocation and bindTimes, so both sides follow the same rules. Clicks on the status chip go
 * through dispatchStatusClick to the optional OnFlightStatusClick, together with the stored
 * Intent.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garneren.mobile.android.ui.base.model.EquipmentType
import com.garneren.mobile.android.ui.base.model.FlightInformationCardData
import com.garneren.mobile.android.ui.base.model.FlightInformationLocation
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes

import java.util.Locale

class FlightInformationCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true while the property initialises, so the card's child
     * views exist before any setter runs.
     */
    private val binding by FlightInformationCardViewBindingDelegate(this, true)

    private fun setTransportTypeIcon(equipmentType: EquipmentType?) {
        // A null equipment type leaves whatever image the view already shows.
        equipmentType?.let {
            binding.imageView.setImageResource(it.drawableRes)
        }
    }

    private fun bindLocation(
        airportCodeTextView: TextView,
        cityTextView: TextView,
        terminalTextView: TextView,
        location: FlightInformationLocation
    ): TextView {
        // airport code
        airportCodeTextView.text = buildAirportCode(location.airportCode)

        // city
        cityTextView.text = location.city

        // terminal
        terminalTextView.text = location.terminalLabel
        // The terminal row collapses when the label is null or empty.
        terminalTextView.visibility = if (location.terminalLabel.isNullOrEmpty()) View.GONE else View.VISIBLE

        return terminalTextView
    }

    private fun bindTimes(
        todayDateTimeTextView: TextView,
        todayTimeTextView: TextView,
        oldDateTextView: TextView,
        oldTimeTextView: TextView,
        times: FlightInformationTimes
    ) {
        todayDateTimeTextView.text = times.updatedDateTime.date
        todayTimeTextView.text = times.updatedDateTime.time

        // Both colors are resource ids taken from the data and resolved against this view's
        // context.
        val changeColor = ContextCompat.getColor(context, times.dateTimeColor)
        val defaultColor = ContextCompat.getColor(context, times.defaultDateTimeColor)
        // day delayed
        if (times.dayDelayed) {
            oldDateTextView.visibility = View.VISIBLE
            oldDateTextView.text = times.scheduledDateTime.date
            oldDateTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            todayDateTimeTextView.setTextColor(changeColor)
        } else {
            oldDateTextView.visibility = View.GONE
            todayDateTimeTextView.setTextColor(defaultColor)
        }

        // time delayed
        if (times.timeDelayed) {
            oldTimeTextView.visibility = View.VISIBLE
            oldTimeTextView.text = times.scheduledDateTime.time
            oldTimeTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            todayTimeTextView.setTextColor(changeColor)
        } else {
            oldTimeTextView.visibility = View.GONE
            todayTimeTextView.setTextColor(defaultColor)
        }
    }

    /**
     * Null shows "( - )"; otherwise the code is uppercased in the default locale, so "jfk" becomes
     * "(JFK)".
     */
    private fun buildAirportCode(airportCode: String?) = if (airportCode == null) {
        "( - )"
    } else {
        "(${airportCode.uppercase(Locale.getDefault())})"
    }

    companion object {

        private fun dispatchStatusClick(
            onFlightStatusClick: OnFlightStatusClick?,
            flightInformationCardData: FlightInformationCardData,
            action: Intent? = null,
            it: View
        ) {
            // Nothing happens without a callback. The clicked view is not passed on, only the card
            // data and the optional Intent.
            onFlightStatusClick?.onStatusClick(
                flightInformationCardData,
                action
            )
        }
    }

    fun setFlightStatusData(
        flightInformationCardData: FlightInformationCardData,
        onFlightStatusClick: OnFlightStatusClick? = null,
        action: Intent? = null
    ) {
        flightInformationCardData.notification.also { cardNotification ->
            if (cardNotification != null) {
                val cardNotificationView = binding.fsNotificationView
                cardNotificationView.visibility = View.VISIBLE
                cardNotificationView.setSeverity(cardNotification.severity)
                cardNotificationView.setTitle(cardNotification.title)
                cardNotificationView.setText(cardNotification.notificationText)
                cardNotificationView.setAction(cardNotification.action)
                // setOnActionListener is called only for a non-null listener, so a listener set by
                // an earlier call is not replaced.
                cardNotification.actionListener?.let {
                    cardNotificationView.setOnActionListener(it)
                }
            } else {
                val cardNotificationView = binding.fsNotificationView
                cardNotificationView.visibility = View.GONE
            }
        }

        // status
        if (flightInformationCardData.statusInformation.displayFlightStatus) {
            with(binding.fsFlightStatus) {
                visibility = View.VISIBLE
                setText(flightInformationCardData.statusInformation.statusLabel)
                setSeverity(flightInformationCardData.statusInformation.statusSeverity)
                // The listener captures this call's data, callback and Intent, and a later call
                // replaces it.
                setOnClickListener {
                    dispatchStatusClick(
                        onFlightStatusClick,
                        flightInformationCardData,
                        action,
                        it
                    )
                }
            }
        } else {
            // A hidden chip keeps its previous click listener but receives no taps while gone.
            with(binding.fsFlightStatus) { visibility = View.GONE }
        }

        // setting transport type icon
        setTransportTypeIcon(flightInformationCardData.equipmentType)

        // setting flight number
        binding.textView15.text = flightInformationCardData.displayedFlightNumber
        val departureData = flightInformationCardData.departureInformation
        val arrivalData = flightInformationCardData.arrivalInformation

        // setting departure location and times
        with(binding) {
            // Departure and arrival pass their own views to the shared helpers; only the data
            // source differs.
            bindLocation(
                fsDepartureAirport,
                fsDepartureCity,
                fsDepartureTerminal,
                departureData.location
            )

            bindTimes(
                fsDepartureDate,
                fsDepartureTime,
                fsDepartureOldDate,
                fsDepartureOldTime,
                departureData.dateTime
            )
        }

        // setting arrival location and times
        with(binding) {
            bindLocation(
                fsArrivalAirport,
                fsArrivalCity,
                fsArrivalTerminal,
                arrivalData.location
            )

            bindTimes(
                fsArrivalDate,
                fsArrivalTime,
                fsArrivalOldDate,
                fsArrivalOldTime,
                arrivalData.dateTime
            )
        }
    }
}
