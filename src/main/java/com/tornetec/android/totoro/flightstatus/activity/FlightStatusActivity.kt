/*
 * Shows flight status in Compose, either from result legs passed in the intent or by looking up
 * one flight from an airline, flight number and departure date. onCreate gives this input to
 * FlightStatusViewModel before setContent, so the navigation starts with the request already made.
 * The detail view model goes to the same composables, and while the activity is started its
 * uriFlow opens PDF documents in an external viewer. The companion's intent builders write the
 * extras that onCreate and resolveResultLegs read, so the keys on both sides must match.
 */
package com.tornetec.android.totoro.flightstatus.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.FlightStatusDetailViewModel
import com.tornetec.android.totoro.flightstatus.compose.navigation.FlightStatusNavigation
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import java.util.ArrayList

class FlightStatusActivity : TotoroActivity() {
    /**
     * Koin passes the first entry of the airlines string array as the constructor parameter; the
     * delegate is lazy, so resources are read on first access in onCreate.
     */
    private val flightStatusViewModel: FlightStatusViewModel by viewModel(
        parameters = { buildAirlinesParameters(this) }
    )
    private val flightStatusDetailViewModel: FlightStatusDetailViewModel by viewModel()
    /**
     * Lazy, so the intent is read once, on first use in onCreate; an absent extra gives an empty
     * list, which picks the single-flight path.
     */
    private val resultLegs: List<FlightStatusResultLeg> by lazy {
        resolveResultLegs(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resultLegs.isNotEmpty()) {
            flightStatusViewModel.setResults(resultLegs)
        } else {
            // Any missing extra falls back to 0 for the date or null for the strings, and these
            // values still go to setFlightStatus.
            val (departureDate, airline, flightNumber) = Triple(
                intent.getLongExtra(EXTRA_DEPARTURE_DATE, 0),
                intent.getStringExtra(EXTRA_AIRLINE),
                intent.getStringExtra(EXTRA_FLIGHT_NUMBER)
            )

            flightStatusViewModel.setFlightStatus(airline, flightNumber, departureDate)
        }

        setContent {
            FlightStatusNavigation(
                viewModel = flightStatusViewModel,
                detailsViewModel = flightStatusDetailViewModel,
                finishActivityCallback = { finishActivity(this@FlightStatusActivity) }
            )
        }

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on each start,
            // so no viewer is launched while the activity is in the background.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Open each emitted PDF document with an external viewer
                flightStatusDetailViewModel.uriFlow.collectLatest { uri ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    // Lets the chosen viewer read the content URI; the chooser gets a null title.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(intent, null))
                }
            }
        }
    }

    companion object {
        private const val EXTRA_DEPARTURE_DATE = "EXTRA_DEPARTURE_DATE"
        private const val EXTRA_AIRLINE = "EXTRA_AIRLINE"
        private const val EXTRA_FLIGHT_NUMBER = "EXTRA_FLIGHT_NUMBER"
        private const val EXTRA_RESULT_LIST = "EXTRA_RESULT_LIST"

        @Suppress("UnstableCollections")
        fun createIntent(
            context: Context?,
            departureDate: Long?,
            airline: String?,
            flightNumber: String?
        ): Intent =
            Intent(context, FlightStatusActivity::class.java).apply {
                putExtra(EXTRA_DEPARTURE_DATE, departureDate)
                putExtra(EXTRA_AIRLINE, airline)
                putExtra(EXTRA_FLIGHT_NUMBER, flightNumber)
            }

        @Suppress("UnstableCollections")
        fun createResultListIntent(
            context: Context?,
            flightStatusResultList: ArrayList<FlightStatusResultLeg>
        ): Intent = Intent(context, FlightStatusActivity::class.java).apply {
            putParcelableArrayListExtra(EXTRA_RESULT_LIST, flightStatusResultList)
        }

        private fun resolveResultLegs(activity: FlightStatusActivity): List<FlightStatusResultLeg> {
            // API 33 and later use the type-checked overload, and older versions use the untyped
            // one.
            val arrayListExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.intent.getParcelableArrayListExtra(EXTRA_RESULT_LIST, FlightStatusResultLeg::class.java)
            } else {
                activity.intent.getParcelableArrayListExtra(EXTRA_RESULT_LIST)
            }

            return arrayListExtra.orEmpty()
        }

        private fun buildAirlinesParameters(activity: FlightStatusActivity): ParametersHolder {
            // first() throws NoSuchElementException if the array is empty.
            val airlines = activity.resources.getStringArray(R.array.airlines).first()
            return parametersOf(airlines)
        }

        /**
         * Handed to the navigation as finishActivityCallback so composables can close this screen.
         */
        private fun finishActivity(activity: FlightStatusActivity) {
            activity.finish()
        }
    }
}
