/*
 * Hosts the check-in confirmation screen, started through the companion's intent builders, which
 * store the travel identification, an original passenger list and two flags as extras. Koin builds
 * the view model from those extras on its first access in onCreate, which then themes the header,
 * registers observers and adds the confirmation fragment once. Check-in status drives the toolbar
 * title, and the continue action either closes the activity or goes home. The fragment reports
 * clicks back through the listener methods, and these either finish the screen or open the
 * delivery options activity.
 */
package com.tornetec.android.totoro.checkin.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.checkin.entity.identification.TravelIdentification
import com.garneren.mobile.android.travelapi.checkin.entity.identification.passenger.TravelPassenger
import com.garneren.mobile.android.travelapi.checkin.extension.destinationSegment
import com.tornetec.android.totoro.checkin.data.CheckInConfirmationViewModelParameters
import com.tornetec.android.totoro.checkin.fragment.CheckInConfirmationFragment
import com.tornetec.android.totoro.checkin.model.CheckInStatus
import com.tornetec.android.totoro.checkin.viewmodel.CheckInConfirmationViewModel
import com.tornetec.android.totoro.databinding.ActivityCheckInConfirmationBinding
import com.synofen.android.trinity.ui.base.components.AnimatedLayout
import com.synofen.android.trinity.ui.base.util.enums.Theme
import com.synofen.android.trinity.ui.base.util.enums.ThemeImageType
import com.synofen.android.trinity.ui.base.util.extensions.observe
import com.synofen.android.trinity.ui.base.util.image.GlideApp
import com.synofen.android.trinity.ui.base.util.interfaces.AnimatedLayoutInterface
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.NoSuchElementException

class CheckInConfirmationActivity : AbstractCheckInActivity(), AnimatedLayoutInterface,
    CheckInConfirmationFragment.OnCheckInConfirmationActionCLick {

    /**
     * Both builders write the same extra keys that the view model block reads, so a key renamed
     * here must also be renamed there.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            travelIdentification: TravelIdentification,
            canCheckInForAllConnections: Boolean = false,
            retrieveBoardingPass: Boolean = false
        ): Intent {
            // Both flags default to false, and @JvmOverloads gives Java callers shorter overloads
            // that rely on those defaults.
            val intent = Intent(context, CheckInConfirmationActivity::class.java)
            intent.apply {
                putExtra("TRAVEL_IDENTIFICATION_EXTRA", travelIdentification)
                putExtra("CHECK_IN_FOR_ALL_CONNECTIONS_EXTRA", canCheckInForAllConnections)
                putExtra("RETRIEVE_BOARDING_PASS_EXTRA", retrieveBoardingPass)
                // on init, we expect that all passengers of the identification will go in the confirmation page
                putExtra(
                    "ORIGINAL_TRAVEL_PASSENGERS_EXTRA",
                    ArrayList(travelIdentification.selectedPassengers)
                )
            }

            return intent
        }

        /**
         * Unlike createIntent, the caller supplies the full passenger list rather than having it
         * copied from the identification's selected passengers.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntentWithPassengers(
            context: Context,
            travelIdentification: TravelIdentification,
            totalTravelPassengerList: ArrayList<TravelPassenger>,
            canCheckInForAllConnections: Boolean,
            retrieveBoardingPass: Boolean
        ): Intent {
            val intent = Intent(context, CheckInConfirmationActivity::class.java)
            intent.apply {
                putExtra("TRAVEL_IDENTIFICATION_EXTRA", travelIdentification)
                putExtra("ORIGINAL_TRAVEL_PASSENGERS_EXTRA", totalTravelPassengerList)
                putExtra("CHECK_IN_FOR_ALL_CONNECTIONS_EXTRA", canCheckInForAllConnections)
                putExtra("RETRIEVE_BOARDING_PASS_EXTRA", retrieveBoardingPass)
            }

            return intent
        }
    }

    // Inflate layout with binding
    private val binding: ActivityCheckInConfirmationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCheckInConfirmationBinding.inflate(layoutInflater)
    }

    /**
     * Koin runs this block lazily, on the first read of viewModel, so the intent must already
     * carry the extras at that point. A missing passenger list becomes an empty list. A missing or
     * wrongly typed identification makes the final non-null cast throw. Both flags fall back to
     * false when they are absent.
     */
    private val viewModel: CheckInConfirmationViewModel by viewModel {
        val originalTravelPassengers =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra(
                    "ORIGINAL_TRAVEL_PASSENGERS_EXTRA", TravelPassenger::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<TravelPassenger>("ORIGINAL_TRAVEL_PASSENGERS_EXTRA")
            }) ?: emptyList()

        val travelIdentification =
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "TRAVEL_IDENTIFICATION_EXTRA",
                    TravelIdentification::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("TRAVEL_IDENTIFICATION_EXTRA") as? TravelIdentification
            }) as TravelIdentification

        val retrieveBoardingPassAction =
            intent.getBooleanExtra("RETRIEVE_BOARDING_PASS_EXTRA", false)
        val canCheckInForAllConnections =
            intent.getBooleanExtra("CHECK_IN_FOR_ALL_CONNECTIONS_EXTRA", false)

        parametersOf(
            CheckInConfirmationViewModelParameters(
                originalTravelPassengers,
                travelIdentification,
                retrieveBoardingPassAction,
                canCheckInForAllConnections
            )
        )
    }

    /**
     * Reading this property inflates the lazy binding if nothing has touched it yet.
     */
    override val animatedLayout: AnimatedLayout
        get() = binding.checkInConfirmationHeaderAnimatedLayout

    override fun onCreate(bundleData: Bundle?) {
        super.onCreate(bundleData)
        // This is normally the first access to the lazy binding, so the layout is inflated here.
        setContentView(binding.root)

        setSupportActionBar(binding.airlinesTotoroCommonToolbar)
        supportActionBar?.t(false)

        try {
            // This first touch of viewModel creates it from the intent extras. The arrival city
            // code may be null, and a NoSuchElementException raised while the destination is
            // resolved is swallowed, so the header simply stays unthemed.
            binding.headerconfirmation.loadTheme(
                Theme.THEME_CITY,
                GlideApp.with(this),
                viewModel.travelIdentification.destinationSegment()?.arrivalCityCode,
                ThemeImageType.CARD
            )
        } catch (_: NoSuchElementException) {
            // We don't have an arrival city code
        }

        // The observers are registered only after the header setup, so a failure there that is not
        // caught stops them from being attached.
        initViewModel()

        // We only want to add the fragment on the first creation
        // In case of config changes, we retrieve the same fragment
        if (bundleData == null) {
            supportFragmentManager
                .beginTransaction()
                .s(
                    R.id.activity_check_in_confirmation_container,
                    CheckInConfirmationFragment.newInstance(viewModel.travelIdentification),
                    "CheckInConfirmationFragment"
                )
                .i()
        }
    }

    /**
     * The observers below are registered through the activity's observe helper on LiveData-style
     * properties of the view model.
     */
    private fun initViewModel() {
        viewModel.let {
            // Observe check-in status
            observe(it.checkInStatus) { checkInStatus ->
                val stringRes = when (checkInStatus) {
                    CheckInStatus.CheckInConfirmed -> R.string.check_in_confirm_checked_in
                    CheckInStatus.CheckInStandby -> R.string.check_in_confirm_standby_checkin
                    CheckInStatus.CheckInInterrupted, CheckInStatus.CheckInPartial -> R.string.check_in_confirm_partial_checkin
                }
                binding.toolbartitle.setText(stringRes)
            }

            // Observe continue action
            observe(it.continueAction) { shouldCloseActivity ->
                if (shouldCloseActivity) {
                    closeActivity()
                } else {
                    goToHome()
                }
            }
        }
    }

    /**
     * Passes an intent whose action is SHOW_FEEDBACK_POPUP to the local broadcast manager instance
     * before the activity finishes.
     */
    override fun onDoneClick() {
        LocalBroadcastManager.getInstance(this).d(Intent("SHOW_FEEDBACK_POPUP"))
        finish()
    }

    /**
     * Uses the value held at the moment of the click; while otherBoardingPassOptions is still
     * null, the click does nothing.
     */
    override fun onOtherBoardingPassOptionsClick() {
        viewModel
            .otherBoardingPassOptions
            .value
            ?.let { data ->
                startActivity(
                    CheckInDeliveryOptionsActivity.createIntent(
                        this,
                        data.identification,
                        data.passengers,
                        data.flights,
                        data.deliveryOptions
                    )
                )
            }
    }
}
