/*
 * Custom layout linking two flight segments; a property delegate inflates and attaches its binding
 * at construction, and setData fills both labels and toggles the airport-change notice.
 */
package com.garneren.mobile.android.ui.base.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmOverloads

class FlightSegmentLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by FlightSegmentLinkViewBindingDelegate(this, true)

    fun setData(
        label: String,
        changeAirportLabel: String,
        departureIataCode: String,
        arrivalIataCode: String
    ) {
        binding.linkDetail.text = label
        binding.airportChangeNecessary.text = changeAirportLabel
        // Codes are compared exactly, so "ams" versus "AMS" still counts as a change.
        binding.airportChangeNecessary.visibility =
            if (departureIataCode != arrivalIataCode) View.VISIBLE else View.GONE
    }
}
