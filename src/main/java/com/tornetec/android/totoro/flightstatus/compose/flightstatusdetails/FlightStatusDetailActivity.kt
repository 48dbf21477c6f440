/*
 * Shows one leg of a flight status in a Compose screen that is started through newIntent.
 * newIntent packs the status and leg index into one parcelable, and onCreate reads it back into
 * the view model before setContent. That way the navigation starts with the selection already in
 * place. While the activity is at least started, each uri from the view model is opened as a PDF
 * through a chooser.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.flightstatus.compose.navigation.StandAloneFlightStatusNavigation
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Stand-alone flight status page: the details of one leg of a flight status, and its previous
 * flight, opened from outside the flight status search (widgets, trips, links).
 */
class FlightStatusDetailActivity : TotoroActivity() {

    /**
     * Koin resolves this lazily on first access, and it is retained across configuration changes
     * like any androidx ViewModel.
     */
    private val detailsViewModel: FlightStatusDetailViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without a leg leaves the selection empty and the screen shows its error.
        detailsViewModel.setSelectedLeg(readResultLeg(intent))

        setContent {
            StandAloneFlightStatusNavigation(
                detailsViewModel = detailsViewModel,
                finishActivityCallback = { finish() }
            )
        }

        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so no
            // chooser is launched while the activity is stopped.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Open each downloaded disruption certificate with an external viewer
                detailsViewModel.uriFlow.collectLatest { uri ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "application/pdf")
                    // Without this grant, a viewer in another app could not read the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(intent, null))
                }
            }
        }
    }

    companion object {
        private const val EXTRA_RESULT_LEG = "EXTRA_RESULT_LEG"
        private const val EXTRA_SHOW_NOTICE = "EXTRA_SHOW_NOTICE"

        fun newIntent(
            context: Context,
            flightStatus: FlightStatus,
            legIndex: Int,
            showNotice: Boolean = false
        ): Intent = Intent(context, FlightStatusDetailActivity::class.java).apply {
            // Status and index travel together under one key, which readResultLeg reads back.
            putExtra(EXTRA_RESULT_LEG, FlightStatusResultLeg(flightStatus, legIndex))
            putExtra(EXTRA_SHOW_NOTICE, showNotice)
        }

        /**
         * API 33 and later use the typed getter, and older versions use the deprecated one. Both
         * return null when the extra is absent.
         */
        private fun readResultLeg(intent: Intent): FlightStatusResultLeg? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_RESULT_LEG, FlightStatusResultLeg::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(EXTRA_RESULT_LEG)
            }
    }
}
