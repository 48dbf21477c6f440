/*
 * Hosts a Compose flight list screen whose state and actions live in a Koin-provided ViewModel.
 * Callers build launch intents through the companion factories, which write the search type, entry
 * point and other values as extras under string keys. handleIntent reads those extras back and
 * starts either a Top Deals search or a regular search on the ViewModel. The intent is handled on
 * first creation and again when a new intent carrying search extras arrives, but not when the
 * activity is recreated from saved state. Back presses notify the ViewModel before popping
 * fragments or finishing, and the content callbacks forward sorting, passenger and close events.
 */
package com.synofen.android.trinity.bookingflow_ui.flightlist

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.android.trinity.ui.base.compose.theme.Theme
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerDataForBirthDateSelection
import com.synofen.android.trinity.bookingflow_ui.bookingdetails.model.EntryPoint
import com.synofen.android.trinity.bookingflow_ui.calendar.model.CalendarParameters
import com.synofen.android.trinity.bookingflow_ui.flightlist.extension.openDeepLink
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.viewModel

class FlightListActivity : AppCompatActivity() {

    private val viewModel: FlightListActivityViewModel by viewModel()

    companion object {

        // The keys written here must match those read in handleIntent. Enums are stored by name,
        // so renaming a SearchType or EntryPoint constant changes what valueOf must parse.
        @JvmStatic
        fun createIntent(
            context: Context,
            parameters: CalendarParameters? = null,
            searchType: SearchType,
            entryPoint: EntryPoint,
            connectionIndex: Int = 0
        ): Intent = Intent(context, FlightListActivity::class.java).also { intent ->
            intent.putExtra("calendarParameters", parameters)
            intent.putExtra("searchTypeKey", searchType.name)
            intent.putExtra("entryPointKey", entryPoint.name)
            intent.putExtra("connectionIndex", connectionIndex)
        }

        // Produces an intent that handleIntent routes to initTopDealsSearch. The entry point is
        // fixed to TOP_DEALS, the connection index is 0, and no calendar parameters are set.
        @JvmStatic
        fun createTopDealsIntent(
            context: Context,
            searchType: SearchType,
            startDate: Long,
            endDate: Long?,
            originIataLocation: String,
            destinationIataLocation: String,
            cabinClassCode: String
        ): Intent = Intent(context, FlightListActivity::class.java).also { intent ->
            intent.putExtra("searchTypeKey", searchType.name)
            intent.putExtra("entryPointKey", EntryPoint.TOP_DEALS.name)
            intent.putExtra("connectionIndex", 0)
            intent.putExtra("startDateKey", startDate)
            // A null endDate is stored as a null Long, which Bundle.getLong later reads back as
            // its default of 0.
            intent.putExtra("endDateKey", endDate)
            intent.putExtra("originKey", originIataLocation)
            intent.putExtra("destinationKey", destinationIataLocation)
            intent.putExtra("cabinClassKey", cabinClassCode)
        }
    }

    /**
     * Does nothing when the intent has no extras. Both searchTypeKey and entryPointKey must be
     * present and must name existing enum constants: the non-null assertion throws on a missing
     * key, and valueOf throws on an unknown name.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.extras?.let { extras ->
            val calendarParameters: CalendarParameters? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // API 33 and above offer the type-checked overload. Older versions use the
                    // untyped call with a safe cast, so a stored value of another type yields
                    // null.
                    extras.getParcelable(
                        "calendarParameters",
                        CalendarParameters::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable<Parcelable>("calendarParameters") as? CalendarParameters
                }

            val searchType = SearchType.valueOf(extras.getString("searchTypeKey")!!)
            val entryPoint = EntryPoint.valueOf(extras.getString("entryPointKey")!!)
            val connectionIndex = extras.getInt("connectionIndex", 0)

            // Check if this is a Top Deals search
            if (entryPoint == EntryPoint.TOP_DEALS) {
                val startDateMillis = extras.getLong("startDateKey", 0L)
                val endDateMillis = extras.getLong("endDateKey", 0L)
                val origin = extras.getString("originKey")
                val destination = extras.getString("destinationKey")
                val cabinClass = extras.getString("cabinClassKey")

                // An endDateMillis of 0 or less becomes null. For example, a one-way deal built
                // with endDate = null reads back as 0 and reaches the ViewModel as null.
                viewModel.initTopDealsSearch(
                    searchType = searchType,
                    startDateMillis = startDateMillis,
                    endDateMillis = if (endDateMillis > 0) endDateMillis else null,
                    cabinClassCode = cabinClass,
                    origin = origin,
                    destination = destination
                )
            } else if (calendarParameters == null) {
                // A regular search starts only when there are no calendar parameters. If
                // parameters are present and the entry point is not TOP_DEALS, no search is
                // started here.
                viewModel.initSearch(
                    searchType = searchType,
                    connectionIndex = connectionIndex,
                    entryPoint = entryPoint
                )
            }
        }
    }

    /**
     * Used by onNewIntent to ignore intents that cannot drive a search.
     */
    private fun hasSearchExtras(intent: Intent): Boolean =
        intent.hasExtra("entryPointKey") &&
            intent.hasExtra("searchTypeKey")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The ViewModel hears about every back press first. With two fragment back stack entries,
        // one is popped; with one or none, the activity finishes.
        onBackPressedDispatcher.addCallback(this) {
            viewModel
                .onBackPressed()

            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }

        setContent {
            // collectAsStateWithLifecycle collects paramResultState only while the lifecycle is at
            // least STARTED, and the content recomposes on each new value.
            val uiState by viewModel.paramResultState.collectAsStateWithLifecycle()
            val context = LocalContext.current

            Theme {
                flightListActivityContent(
                    uiState = uiState,
                    context = context,
                    onSortSelected = { newSort: FlightListSortingType, connectionIndex: Int ->
                        viewModel.onSortingTypeChanged(newSort, connectionIndex)
                    },
                    onPassengersForBirthDateSelection = { passengers: List<PassengerDataForBirthDateSelection>? ->
                        if (passengers.isNullOrEmpty()) {
                            // A null or empty passenger list closes the screen instead of updating
                            // the ViewModel.
                            finish()
                        } else {
                            viewModel.updatePassengersForBirthDateSelection(passengers)
                        }
                    },
                    onClose = {
                        val deepLink = viewModel.deepLinkOnClose

                        if (deepLink != null) {
                            // Any deep link is opened before finish, and the screen closes whether
                            // or not a link was set.
                            openDeepLink(deepLink)
                        }

                        finish()
                    }
                )
            }
        }
        // A non-null saved state means the activity is being recreated, so the search is not
        // started again from the intent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && hasSearchExtras(intent)) {
            // setIntent makes later getIntent calls return the new intent. Intents lacking either
            // search key never reach this point and leave the current intent in place.
            setIntent(intent)
            handleIntent(getIntent())
        }
    }
}
