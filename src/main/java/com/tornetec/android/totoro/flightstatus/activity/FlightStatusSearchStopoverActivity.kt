/*
 * Lets the user pick an airport stopover as origin or destination by hosting
 * FlightStatusStopoversFragment, then returns the pick to the caller as the activity result.
 */
package com.tornetec.android.totoro.flightstatus.activity

import android.os.Bundle
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.TotoroToolbarActivity
import com.tornetec.android.totoro.stopovers.fragment.FlightStatusStopoversFragment
import com.tornetec.android.totoro.stopovers.interfaces.OnStopoverSelectedListener

class FlightStatusSearchStopoverActivity : TotoroToolbarActivity(), OnStopoverSelectedListener {

    companion object {
        private const val EXTRA_SELECTED_STOPOVER = "EXTRA_SELECTED_STOPOVER"
        private const val EXTRA_IS_ORIGIN = "EXTRA_IS_ORIGIN"
    }

    override fun onStopoverSelected(stopover: Stopover) {
        // Reuses the incoming intent as the result, so the caller also gets back its own extras,
        // such as EXTRA_IS_ORIGIN, next to the stopover.
        intent.putExtra(EXTRA_SELECTED_STOPOVER, stopover)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no extra the screen acts as the origin picker.
        val isOrigin: Boolean = intent.getBooleanExtra(EXTRA_IS_ORIGIN, true)

        // The fragment is added only on first creation, so a fragment restored after recreation is
        // not added a second time.
        if (savedInstanceState == null) {
            showFragment(FlightStatusStopoversFragment.newInstance(isOrigin))
            setupToolbar(
                if (isOrigin) R.string.ebt_airports_departure_page_title else R.string.ebt_airports_arrival_page_title,
                R.drawable.icon_cross
            )
        }
    }
}
