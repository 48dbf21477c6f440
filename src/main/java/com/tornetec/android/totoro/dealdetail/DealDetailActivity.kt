/*
 * Shows one deal's detail screen and carries out the actions the user takes on it. The deal
 * arrives as a parcelable extra set by createIntent and is read lazily on first use. It is handed
 * to the Koin-built view model and, through its cabin class, to the navigation host, which also
 * receives this activity as its DealDetailActions callback. Selecting a deal passes built inspire
 * params to the view model and then starts a flight list search with the same search id. Sharing
 * opens a system chooser for plain text, and closing finishes the activity.
 */
package com.tornetec.android.totoro.dealdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.garneren.mobile.android.apolloclient.model.dealdetail.DealDetailData
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint
import com.garneren.mobile.android.bookingflow_ui.flightlist.FlightListActivity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.parseDateToMillis
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.tornetec.android.totoro.dealdetail.interfaces.DealDetailActions
import com.tornetec.android.totoro.dealdetail.model.SelectedDealDetail
import com.tornetec.android.totoro.dealdetail.navigation.DealDetailNavHostController
import com.tornetec.android.totoro.dealdetail.viewmodel.DealDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Locale
import java.util.UUID
import kotlin.lazy

class DealDetailActivity : AppCompatActivity(), DealDetailActions {
    
    /**
     * Null when the activity was started without the extra or with a value of another type; API 33
     * and later use the typed lookup, while older releases use the deprecated lookup with a safe
     * cast.
     */
    private val selectedDeal by lazy {
        intent?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(
                    ARGS_SELECTED_DEAL,
                    SelectedDealDetail::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>(ARGS_SELECTED_DEAL) as? SelectedDealDetail
            }
        }
    }

    /**
     * The possibly null deal is the view model's Koin parameter, so the lazy deal is resolved no
     * later than the first use of the view model.
     */
    private val viewModel: DealDetailViewModel by viewModel { parametersOf(selectedDeal) }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        
        setContent {
            AppTheme {
                DealDetailNavHostController(
                    viewModel,
                    selectedDeal?.cabinClass,
                    this@DealDetailActivity
                )
            }
        }
    }

    override fun onClose() {
        finish()
    }

    /**
     * Implement DealDetailActions interface - handles deal selection
     */
    override fun onDealSelected(
        data: DealDetailData?,
        destinationCode: String,
        tripType: String?,
    ) {
        // Without deal data there is nothing to search, so the call does nothing.
        data ?: return
        val originCode = selectedDeal?.originCode

        // The flight list opens only when the deal has a non-empty origin code; the empty fallback
        // below only satisfies the non-null parameter type.
        if (originCode.isNotNullOrEmpty() && selectedDeal != null) {
            openFlightList(originCode = originCode ?: "", data, destinationCode, tripType)
        }
    }

    private fun openFlightList(originCode: String, data: DealDetailData, destinationCode: String, tripType: String?) {
        // A single upper-cased random id goes into both the inspire params and the flight list
        // intent, so both refer to the same search.
        val searchId = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        // A deal without a cabin class is searched as "ECONOMY".
        val cabinClassCode = selectedDeal?.cabinClass ?: "ECONOMY"
        val inspireParams = viewModel.buildInspireParams(
            originCode = originCode,
            destinationCode = destinationCode,
            deal = data,
            searchType = tripType,
            cabinClassCode = cabinClassCode,
            searchId = searchId
        )

        viewModel.onInspireEcommerceClick(inspireParams)
        // A null trip type is treated as the code "RT".
        val searchType = SearchType.fromCode(tripType ?: "RT")
        // A missing date becomes 0L, so a deal with no returnDate passes endDateLong = 0.
        val departureDate = data.departureDate?.let { it.parseDateToMillis() } ?: 0L
        val returnDate = data.returnDate?.let { it.parseDateToMillis() } ?: 0L
        val flightListIntent = FlightListActivity.createSearchIntent(
            context = this,
            searchType = searchType,
            startDateLong = departureDate,
            endDateLong = returnDate,
            originCode = originCode,
            destinationCode = destinationCode,
            cabinClassCode = cabinClassCode,
            entryPoint = EntryPoint.TOP_DEALS,
            searchId = searchId
        )
        startActivity(flightListIntent)
    }
    
    /**
     * Implement DealDetailActions interface - handles share functionality
     */
    override fun onShareDeal(content: String?, title: String?) {
        // Null or empty content shares nothing. A null title gives an empty subject, but it is
        // passed to the chooser unchanged.
        if (content.isNotNullOrEmpty()) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, content)
                putExtra(Intent.EXTRA_SUBJECT, title ?: "")
            }
            val chooserIntent = Intent.createChooser(shareIntent, title)
            startActivity(chooserIntent)
        }
    }
    
    companion object {
        private const val ARGS_SELECTED_DEAL = "ARGS_SELECTED_DEAL"

        /**
         * Creates an Intent to launch DealDetailActivity with the provided deal.
         *
         * @param context The context to create the intent from
         * @param selectedDealDetail The deal detail data to display
         * @return Intent configured to launch DealDetailActivity
         */
        fun createIntent(
            context: Context,
            selectedDealDetail: SelectedDealDetail,
        ): Intent {
            // Stored under the same key that the lazy selectedDeal reads back.
            return Intent(context, DealDetailActivity::class.java).apply {
                putExtra(ARGS_SELECTED_DEAL, selectedDealDetail)
            }
        }
    }
}
