package com.tornetec.android.totoro.destination

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseDateToMillis
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.destination.extensions.hasNonEmptyFields
import com.tornetec.android.totoro.destination.interfaces.OnDestinationDetailAction
import com.tornetec.android.totoro.destination.navigation.DestinationNavHostController
import com.tornetec.android.totoro.destination.viewmodel.DestinationViewModel
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.RecommendedDestinationData
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import com.tornetec.android.totoro.util.helpers.stopYoutubeAudio
import java.util.Locale
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DestinationActivity : AppCompatActivity(), OnDestinationDetailAction {
    companion object {
        /**
         * Extras from createIntent and createBookingIntent are read back under these keys in
         * onCreate and parseRecommendedDestinationData.
         */
        private const val ARGS_RECOMMENDED_DESTINATION_DATA = "ARGS_RECOMMENDED_DESTINATION_DATA"
        private const val ARGS_BOOKING_CODE = "ARGS_BOOKING_CODE"
        private const val ARGS_CONNECTION_INDEX = "ARGS_CONNECTION_INDEX"

        /**
         * Creates and returns an Intent to start the [DestinationActivity].
         * The [RecommendedDestinationData] is added to the intent bundle.
         * @param context The context from which the intent is created.
         * @param recommendedDestinationData The data for the recommended destination.
         * @return The created Intent.
         */
        fun createIntent(context: Context, recommendedDestinationData: RecommendedDestinationData): Intent {
            val intent = Intent(context, DestinationActivity::class.java)

            val bundle = Bundle()
            bundle.putParcelable(ARGS_RECOMMENDED_DESTINATION_DATA, recommendedDestinationData)

            intent.putExtras(bundle)

            return intent
        }

        /**
         * Creates an Intent for starting a [DestinationActivity] for a booking.
         *
         * @param context The context in which the activity will be launched.
         * @param bookingCode The booking code.
         * @param connectionIndex The connection index.
         */
        fun createBookingIntent(
            context: Context,
            bookingCode: String,
            connectionIndex: Int
        ): Intent {
            val intent = Intent(context, DestinationActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARGS_BOOKING_CODE, bookingCode)
            bundle.putInt(ARGS_CONNECTION_INDEX, connectionIndex)
            intent.putExtras(bundle)
            return intent
        }
    }

    /**
     * ViewModel for managing destination-related data and UI logic.
     */
    private val viewModel: DestinationViewModel by viewModel { parametersOf(recommendedDestinationData.value, bookingCode, connectionIndex) }

    /**
     * A lazy initialization of recommendedDestinationData.
     * This lazy property ensures the data is initialized only when it's accessed for the first time.
     */
    private val recommendedDestinationData: Lazy<RecommendedDestinationData?> = lazy { parseRecommendedDestinationData() }

    /**
     * Read from the intent in onCreate before setContent. The view model is built lazily from
     * these values, so it must not be accessed before then.
     */
    private var bookingCode: String = ""
    /**
     * Stays -1 when the intent carries no connection index, as with intents from createIntent.
     */
    private var connectionIndex: Int = -1

    @Composable
    @AppPreview
    fun Content() {
        // state of the status bar
        val statusBarDarkState = remember { mutableStateOf(false) }
        // Update the status bar appearance using a side effect.
        SideEffect {
            // SideEffect reapplies this after every recomposition. The state is never set to true
            // here, so isAppearanceLightStatusBars stays false.
            WindowCompat.getInsetsController(
                window,
                window.decorView
            ).isAppearanceLightStatusBars = statusBarDarkState.value
        }

        AppTheme {
            // We build the navigation controller displaying the screens
            DestinationNavHostController(
                window = window,
                destinationViewModel = viewModel,
                action = this@DestinationActivity
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        // An empty string and -1 mark an intent from createIntent, which puts no booking extras.
        bookingCode = intent.getStringExtra(ARGS_BOOKING_CODE) ?: ""
        connectionIndex = intent.getIntExtra(ARGS_CONNECTION_INDEX, -1)
        setContent { Content() }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when this screen starts the flight search or main
        // activity.
        stopYoutubeAudio(this)
    }

    /**
     * Extracts [RecommendedDestinationData] from the intent's extras, if available.
     * @return The retrieved [RecommendedDestinationData], or null if not found.
     */
    private fun parseRecommendedDestinationData(): RecommendedDestinationData? {
        // Returns null for booking intents, which carry no destination data.
        return intent?.let {
            // The typed overload exists from API 33. Older versions use the deprecated untyped
            // call, and the safe cast yields null for any other Parcelable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(ARGS_RECOMMENDED_DESTINATION_DATA, RecommendedDestinationData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>(ARGS_RECOMMENDED_DESTINATION_DATA) as? RecommendedDestinationData
            }
        }
    }

    /**
     * Closing the screen reports a page view rather than a close event.
     */
    override fun onClose() {
        viewModel.trackPageView()
    }

    /**
     * Does nothing when hasNonEmptyFields is false: no tracking and no navigation.
     */
    override fun onDestinationSelected(recommendedDestinationData: RecommendedDestinationData) {
        // Check for empty fields
        if (recommendedDestinationData.hasNonEmptyFields()) {
            // Generate a unique search ID
            val searchId =
                UUID.randomUUID().toString().uppercase(java.util.Locale.ROOT)

            recommendedDestinationData.let { recommendedDestinationData ->
                // Build and track e-commerce params
                val ecommerceParams = viewModel.buildEcommerceParams(
                    recommendedDestinationData = recommendedDestinationData,
                    searchId = searchId
                )
                viewModel.trackInspireEcommerce(ecommerceParams)
            }

            val departureDate = recommendedDestinationData.departureDate
            val returnDate = recommendedDestinationData.returnDate

            // Check the presence of a departure date
            if (departureDate != null && departureDate.isNotNullOrEmpty()) {
                val searchType = SearchType.RETURN
                // An unparseable departure date becomes 0L. The return date may stay null.
                val departureDateLong = departureDate.parseDateToMillis() ?: 0L
                val returnDateLong = returnDate.parseDateToMillis()

                // Launch the flight search activity with details
                startActivity(
                    FlightListActivity.createSearchIntent(
                        context = this,
                        searchType = searchType,
                        startDateLong = departureDateLong,
                        endDateLong = returnDateLong,
                        originCode = recommendedDestinationData.originCityCode ?: "",
                        destinationCode = recommendedDestinationData.destinationCityCode,
                        cabinClassCode = "ECONOMY",
                        entryPoint = EntryPoint.DESTINATION,
                        searchId = searchId
                    )
                )
            } else {
                // Launch the main activity if no departure date is available
                startActivity(
                    MainActivity.newSearchFlightIntent(
                        this,
                        recommendedDestinationData.originCityCode ?: "",
                        recommendedDestinationData.destinationCityCode,
                        searchId
                    )
                )
            }
        }
    }

    /**
     * A null url skips both tracking and sharing. The city-selected event is sent only when
     * chartCode is present.
     */
    override fun onLinkClicked(url: String?, chartCode: String?) {
        url?.let {
            with(viewModel) {
                trackSearch()
                if (chartCode != null) {
                    trackCitySelected(chartCode)
                }
            }
            ShareActionHelper.shareText(this, url)
        }
    }
}
