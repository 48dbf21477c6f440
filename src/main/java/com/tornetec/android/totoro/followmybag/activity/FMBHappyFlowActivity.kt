/*
 * Shows the bag-tracking screen for one booking segment: the view model is built from intent
 * extras, and the flows it exposes are collected in onCreate to fill the passenger header, the bag
 * tag list, the milestone timeline and the airport map button, and to report errors and loading.
 * The selected bag is tracked by selectedIndex, which the tag and passenger callbacks write and
 * the updatePassenger and selectedBag collectors read. A Compose view hosts the missing-bag bottom
 * sheet. onDeclareMissingClick makes that view visible and its closeBottomSheet callback hides it
 * again. A second view model handles contact requests and opening an email intent. Data is
 * reloaded on every resume.
 */
package com.tornetec.android.totoro.followmybag.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.common.util.extension.hasText
import com.garneren.mobile.android.common.util.extension.isBaggageInfoTransfer
import com.garneren.mobile.android.followmybag.feature.entity.extension.bagCount
import com.garneren.mobile.android.followmybag.feature.entity.happyflow.HappyFlowPax
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.collectWithLifecycle
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contacts.activity.FeedbackActivity
import com.tornetec.android.totoro.contacts.viewmodel.ContactBaggageViewModel
import com.tornetec.android.totoro.contactussupportbottomsheet.enums.ContactUsBottomSheetEntryPointScreenType
import com.tornetec.android.totoro.databinding.ActivityFmbHappyFlowBinding
import com.tornetec.android.totoro.followmybag.adapter.FMBHappyFlowBaggageTagNumberAdapter
import com.tornetec.android.totoro.followmybag.adapter.FMBHappyFlowTimelineAdapter
import com.tornetec.android.totoro.followmybag.analytics.enums.FollowMyBagLinkType
import com.tornetec.android.totoro.followmybag.composables.FollowMyBagNavHost
import com.tornetec.android.totoro.followmybag.helper.FMBHappyFlowMilestoneHelper
import com.tornetec.android.totoro.followmybag.interfaces.FMBActions
import com.tornetec.android.totoro.followmybag.interfaces.OnFMBBaggageTagNumberClickListener
import com.tornetec.android.totoro.followmybag.viewmodel.FMBHappyFlowViewModel
import com.tornetec.android.totoro.followmybag.widget.FMBHeaderPassengerView
import com.tornetec.android.totoro.util.extensions.showError
import com.tornetec.android.totoro.util.extensions.showGenericError
import com.tornetec.android.totoro.util.extensions.showInfoDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import java.util.Collections
import java.util.concurrent.CancellationException

class FMBHappyFlowActivity: TotoroActivity(),
    FMBHappyFlowTimelineAdapter.OnItemClickListener,
    OnFMBBaggageTagNumberClickListener,
    FMBHeaderPassengerView.FMBPassengersHeaderListener,
    FMBActions {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityFmbHappyFlowBinding.inflate(layoutInflater) }
    /**
     * Koin creates the view model lazily on first access and passes it the four values from
     * buildParameters, in that order.
     */
    private val viewModel: FMBHappyFlowViewModel by viewModel { buildParameters() }


    /**
     * A missing booking code or segment id becomes an empty string, while the names are passed as
     * they are and may be null. createIntent sets only the first two extras, so intents built by
     * it always yield null names.
     */
    private fun buildParameters(): ParametersHolder =
        parametersOf(
            intent.getStringExtra("BOOKING_CODE") ?: "",
            intent.getStringExtra("SEGMENT_ID") ?: "",
            intent.getStringExtra("PAX_FIRST_NAME"),
            intent.getStringExtra("PAX_LAST_NAME")
        )

    private val contactBaggageViewModel: ContactBaggageViewModel by viewModel()

    private lateinit var bagTimeLineAdapter: FMBHappyFlowTimelineAdapter
    private lateinit var fmbBaggageTagNumberAdapter: FMBHappyFlowBaggageTagNumberAdapter
    /**
     * Index into fmbSelectedPax.bags of the bag shown as selected. A tag click sets it, and
     * choosing another passenger resets it to 0.
     */
    private var selectedIndex = 0
    /**
     * Assigned only by the updatePassenger collector. The selectedBag collector reads it, so it
     * must be set before a non-null bag is emitted.
     */
    private lateinit var fmbSelectedPax: HappyFlowPax
    private lateinit var fmbPassengerHeaderView: FMBHeaderPassengerView
    /**
     * Local copy of the passenger list that backs the header. onPaxSelected reorders it in place.
     */
    private val passengers = mutableListOf<HappyFlowPax>()

    /**
     * Enabled from construction, so the system back action always closes the screen.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    companion object {
        /**
         * Puts only the booking code and segment id into the intent; buildParameters reads them
         * under the same keys.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            bookingCode: String,
            flightIdentifier: String,
        ): Intent {
            val intent = Intent(context, FMBHappyFlowActivity::class.java).apply {
                this.putExtra("BOOKING_CODE", bookingCode)
                this.putExtra("SEGMENT_ID", flightIdentifier)
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Registering with the activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        // This must run before the collectors below, because the happyFlowData collector uses the
        // lateinit header view.
        setupPassengerHeader()

        binding.toolbar.apply {
            setSupportActionBar(this)
            setNavigationOnClickListener {
                finish()
            }
        }
        // Both adapters are created before the collectors start, since the collectors call into
        // them.
        bagTimeLineAdapter = FMBHappyFlowTimelineAdapter(this, this)
        binding.fmbContent.fmbTimelineList.apply {
            adapter = bagTimeLineAdapter
            layoutManager = LinearLayoutManager(context)
        }
        fmbBaggageTagNumberAdapter = FMBHappyFlowBaggageTagNumberAdapter(this)
        binding.fmbContent.fmbBaggageTagNumberList.adapter = fmbBaggageTagNumberAdapter
        viewModel.apply {
            // With zero or one passenger the header and its separator are hidden. Each emission
            // replaces the header's passenger list.
            collectWithLifecycle(this@FMBHappyFlowActivity, happyFlowData) { data ->
                if (data.paxList.size <= 1) {
                    binding.fmbViewTopSeparator.visibility = View.GONE
                    fmbPassengerHeaderView.visibility = View.GONE
                }
                setPassengers(data.paxList)
            }

            collectWithLifecycle(this@FMBHappyFlowActivity, updatePassenger) { pax ->
                if (pax != null && pax.bags.size > selectedIndex) {
                    fmbSelectedPax = pax
                    // The bag is flagged before the list goes to the adapter so that the adapter
                    // can draw the selection.
                    fmbSelectedPax.bags[selectedIndex].isSelected = true
                    fmbBaggageTagNumberAdapter.setBaggageList(fmbSelectedPax.bags)
                    binding.fmbContent.fmbBagNumberText.text =
                        getString(R.string.fmb_happyflow_bag_number, pax.bagCount().toString())
                } else {
                    binding.fmbContent.fmbBagNumberText.text = getString(R.string.fmb_happyflow_bag_number, "0")
                }
            }

            collectWithLifecycle(this@FMBHappyFlowActivity, selectedBag) { data ->
                data?.let { bag ->
                    if(listOf("ARRIVAL", "NOT_DELIVERED").contains(bag.status)) {
                        viewModel.onBagArrived()
                    }
                    // Exactly the bag at selectedIndex is flagged and every other bag is cleared,
                    // so an earlier selection does not stay marked.
                    fmbSelectedPax.bags.withIndex()
                        .forEach { paxBaggageWithIndex ->
                            paxBaggageWithIndex.value.isSelected = selectedIndex == paxBaggageWithIndex.index
                        }
                    fmbBaggageTagNumberAdapter.setBaggageList(fmbSelectedPax.bags)

                    // When both parts have text they are joined, so airline code "KL" and tag
                    // "123456" give "KL123456". Otherwise baggageTagId is used.
                    val baggageTagNumber = if (bag.airlineCode.hasText() && bag.tagNumber.hasText()
                    ) "${bag.airlineCode}${bag.tagNumber}" else baggageTagId
                    // The timeline milestones come from the bag together with the view model's
                    // milestone configuration.
                    val timelineDestinations =
                        FMBHappyFlowMilestoneHelper.buildMilestones(bag, viewModel.milestoneConfig)
                    bagTimeLineAdapter.updateData(
                        timelineDestinations,
                        bag.status,
                        baggageTagNumber,
                        viewModel.origin,
                        viewModel.destination
                    )
                }
            }

            collectWithLifecycle(this@FMBHappyFlowActivity, airportMapIntent) { list ->
                binding.fmbContent.fmbAirportMapButton.apply {
                    // Each emission sets the visibility again and replaces the click listener. The
                    // map opens only when createMapIntent returns an intent.
                    visibility = if (list.isBaggageInfoTransfer()) View.VISIBLE else View.GONE
                    setOnClickListener {
                        val intent = AirportMapComponent.createMapIntent(this@FMBHappyFlowActivity, list)
                        if (intent != null) {
                            context.startActivity(intent)
                        }
                    }
                }
            }

            collectWithLifecycle(this@FMBHappyFlowActivity, exception) { exception ->
                showError(exception)
            }

            // Shows or hides the activity loader according to the view model's loading state.
            collectWithLifecycle(this@FMBHappyFlowActivity, loading) { isLoading ->
                if (isLoading) {
                    this@FMBHappyFlowActivity.showLoader()
                } else {
                    this@FMBHappyFlowActivity.hideLoader()
                }
            }
        }

        // The nav host receives this activity as its action handler, so openContactUs and
        // openFeedback are called from the Compose sheet.
        binding.fmbComposeView.setContent {
            AppTheme {
                FollowMyBagNavHost(
                    viewModel.isDeclareMissingEnabled,
                    actions = this@FMBHappyFlowActivity,
                    closeBottomSheet = {
                        binding.fmbComposeView.visibility = View.GONE
                    })
            }
        }

        contactBaggageViewModel.apply {

                // This collector drives the same showLoader and hideLoader pair as the happy-flow
                // loading collector above.
                collectWithLifecycle(this@FMBHappyFlowActivity, loading) { isLoading ->
                    if(isLoading) {
                        // Cancelling the loader cancels the pending contact request
                        this@FMBHappyFlowActivity.showLoader {
                            this@apply.cancelContactRequest()
                        }
                    } else {
                        this@FMBHappyFlowActivity.hideLoader()
                    }
                }

                // getOrThrow rethrows a failed Result. CancellationException is ignored, and any
                // other exception, such as a failure result or no app able to handle ACTION_VIEW,
                // shows a generic error.
                collectWithLifecycle(this@FMBHappyFlowActivity, openEmail) { (_, result) ->
                    try {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = result.getOrThrow()
                        }
                        startActivity(intent)
                    } catch (ex: CancellationException) {
                        // Ignored
                    } catch (ex: Exception) {
                        showGenericError()
                    }
                }
            }
    }

    /**
     * Registers this activity as the header listener so that onPaxSelected receives passenger
     * taps.
     */
    private fun setupPassengerHeader() {
        fmbPassengerHeaderView = binding.fmbHeaderPassengerView
        fmbPassengerHeaderView.setListener(this)
    }

    /**
     * Clearing the list and adding the new entries keeps the same list instance that onPaxSelected
     * swaps within.
     */
    private fun setPassengers(list: List<HappyFlowPax>) {
        passengers.clear()
        passengers.addAll(list)
        updatePassengerHeader()
    }

    private fun updatePassengerHeader() {
        fmbPassengerHeaderView.updatePassengers(passengers)
    }

    /**
     * Only the index is stored here. The selectedBag collector then uses it to flag the bag once
     * the view model emits.
     */
    override fun onBagTagSelected(index: Int, bagTagNumber: String?) {
        selectedIndex = index
        viewModel.selectBag(index)
    }

    /**
     * Records the link in analytics and then shows the Compose view that holds the missing-bag
     * sheet.
     */
    override fun onDeclareMissingClick() {
        viewModel.trackLink(FollowMyBagLinkType.MISSING_BAGGAGE)
        binding.fmbComposeView.visibility = View.VISIBLE
    }

    /**
     * overrideActivityTransition exists only from API 34, so callers must check the version. The
     * new screen slides in from the left.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    override fun openContactUs() {
        this.startActivity(
            ContactUsActivity.newIntent(
                this,
                true,
                entryPoint = ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS
            )
        )
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            R.anim.slide_left_in,
            R.anim.slide_left_out
        )
    }

    /**
     * Same launch and transition as openContactUs, but it opens the feedback screen.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    override fun openFeedback() {
        this.startActivity(
            FeedbackActivity.newIntent(
                this,
                true,
                entryPoint = ContactUsBottomSheetEntryPointScreenType.TRIP_DETAILS
            )
        )
        overrideActivityTransition(
            Activity.OVERRIDE_TRANSITION_OPEN,
            R.anim.slide_left_in,
            R.anim.slide_left_out
        )
    }

    override fun onPaxSelected(index: Int, selected: HappyFlowPax) {
        // The chosen passenger moves to the front of the header list, so [A, B, C] with index 2
        // becomes [C, B, A].
        Collections.swap(passengers, 0, index)
        updatePassengerHeader()
        // The reset makes the first bag of the new passenger the selection when updatePassenger
        // emits.
        selectedIndex = 0
        viewModel.selectPax(selected)
    }

    override fun onOversizeClick() {
        viewModel.trackLink(FollowMyBagLinkType.OVERSIZE_BAGGAGE)
        showInfoDialog(getString(R.string.fmb_happyflow_status_dialog_text))
    }

    /**
     * refresh runs on every resume, including the first one right after onCreate.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }
}
