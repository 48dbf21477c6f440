/*
 * Hosts the seat map screen: it reads an AncillariesInput parcel from the launching intent, passes
 * it to a Koin-injected SeatMapViewModel, and renders what the view model publishes through the
 * LiveData observers registered in startObserving. User actions from the passenger panel, legend
 * list, perks footer, perks detail fragment and PESA bottom sheet come back as view model calls
 * such as selectPassenger, confirmSeat, resetSeat and proceedToNextStep. The resulting LiveData
 * changes then drive the footers, dialogs and navigation. One-shot pre-draw listeners store layout
 * positions in fields, which animateFooters uses to slide the legend and total price footer away
 * during scroll or zoom and back when idle. In onCreate the views must be wired before observing
 * starts.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapAction
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.PesaInfoMessage
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ScrollZoom
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.UnavailableSeatData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.adapters.SeatMapLegendAdapter
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.PerksFooterPanel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.PassengersPanelView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable.PesaBottomSheet
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable.PesaMessageView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit.ConfirmExitSeatActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.perks.PerksDetailFragment
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.pesadetail.PesaDetailActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getSeatOffersFor
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnLegendClicked
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultActivitySeatmapBinding
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesReservation
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.exceptions.AncillaryOfferApiExceptionList
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheet
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.dialogs.WaitingDialog
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.applyTopEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Implements the panel, footer, legend and perks detail listener interfaces, so every UI callback
 * from those components lands in this activity and is forwarded to the view model.
 */
internal class SeatMapActivity : AppCompatActivity(),
    OnLegendClicked,
    PassengersPanelView.PassengersPanelListener,
    PerksFooterPanel.PerksFooterListener, PerksDetailFragment.PerksDetailListener {

    companion object {
        private const val EXTRA_SEAT_MAP_INPUT = "EXTRA_SEAT_MAP_INPUT"
        /**
         * The same tag is used for the embedded perks detail fragment and for perksDetailDialog
         * when it is added, and findPerksDetailFragment looks it up by this tag.
         */
        private const val PERKS_DETAIL_TAG = "PERKS_DETAIL_TAG"

        /**
         * Creates an intent for launching the SeatMapActivity.
         *
         * @param context The context from which the activity is launched.
         * @param input The input data required for the seat map.
         * @return The configured Intent.
         */
        @JvmStatic
        fun createIntent(context: Context, input: AncillariesInput): Intent {
            // The input travels as a Parcelable extra and is read back by the lazy input property
            // under the same key.
            return Intent(context, SeatMapActivity::class.java).apply {
                putExtra(EXTRA_SEAT_MAP_INPUT, input)
            }
        }
    }

    /**
     * The NONE thread mode is enough because the binding is only touched on the main thread; the
     * first access, in setContentView, inflates it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SmDefaultActivitySeatmapBinding.inflate(layoutInflater)
    }
    /**
     * On API 33 and later the type-safe overload is used; older versions use the deprecated call
     * with a safe cast. In both cases the result is null when the extra is missing or has another
     * type, and the view model then receives null.
     */
    private val input: AncillariesInput? by lazy {
        intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(EXTRA_SEAT_MAP_INPUT, AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>(EXTRA_SEAT_MAP_INPUT) as? AncillariesInput
            }
        }
    }
    /**
     * The possibly null input is passed as the view model's constructor parameter, so the view
     * model is built from the launch data on first access.
     */
    private val viewModel: SeatMapViewModel by viewModel {
        parametersOf(
            input
        )
    }


    private var waitingDialog: Dialog? = null
    private var perksDetailDialog: DialogFragment? = null
    /**
     * Becomes true once setupLegendPosition has registered its measuring listener, which stops
     * repeat registrations; displayPesaMessage clears it to force a new measurement, and
     * animateFooters does nothing while it is false.
     */
    private var legendPositioned = false
    private var legendOffset: Float = 0f
    /**
     * Set by the first cart update; until then the total price footer has no measured y, so
     * animateFooters leaves it alone.
     */
    private var totalPriceFooterInitialized = false
    private var totalPriceY: Float = 0f
    private var footerPopupOffset: Float = 0f

    /**
     * Local copy of the latest passenger list, replaced as a whole on every emission.
     */
    private val passengers: MutableList<SeatmapPassenger> = mutableListOf()

    /**
     * Enabled from the start. While the perks detail container is visible, back closes that
     * fragment; otherwise the view model decides the next step, with the same true flag the
     * PRDS_0005 error dismissal passes.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (binding.seatmapPerksDetailFragmentContainer.visibility == View.VISIBLE) {
                findPerksDetailFragment()?.onClose()
            } else {
                viewModel.proceedToNextStep(this@SeatMapActivity, true)
            }
        }
    }

    /**
     * Registered at construction, as the activity result API requires registration before the
     * activity is started. RESULT_OK shows the footer for the seat currently held by the view
     * model, RESULT_CANCELED drops the selection, and any other code is ignored.
     */
    private val confirmExitLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            RESULT_OK -> {
                perksFooterPanel.bindSeatSelected(viewModel.seatSelectedData.value)
                perksFooterPanel.show()
            }

            RESULT_CANCELED -> {
                viewModel.resetSeat()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up before any content
        // is attached; the toolbar and parent layout insets are then handled in setupToolbar.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // The setup calls assign the lateinit views and adapter that the observer callbacks
        // dereference, so they must run before startObserving.
        waitingDialog = WaitingDialog(this, getString(R.string.seatmap_waiting_message))
        setupToolbar()
        setupPassengersPanel()
        setupLegendAdapter()
        setupPerksFooter()
        setupPesaPopup()
        startObserving()

        // Added only on a fresh start, because after recreation the FragmentManager restores the
        // fragment under the same tag, and adding it again would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.seatmap_perks_detail_fragment_container,
                    PerksDetailFragment.newInstance(),
                    PERKS_DETAIL_TAG
                )
                .commit()
        }

        // The block restarts each time the activity reaches STARTED and is cancelled when it drops
        // below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                showSeatMapGrid()
            }
        }
    }

    /**
     * Expanding the passenger sheet hides the perks detail and also drops the current seat
     * selection through onClose.
     */
    override fun onPanelExpanded() {
        binding.seatmapPerksDetailFragmentContainer.visibility = View.GONE
        onClose()
    }

    override fun onPanelCollapsed() {
        binding.seatmapPerksDetailFragmentContainer.visibility = View.GONE
    }

    /**
     * Changing passenger also records a seat map open event for the newly selected passenger.
     */
    override fun onPassengerSelected(passenger: SeatmapPassenger) {
        with(viewModel) {
            selectPassenger(passenger)
            trackSeatMapOpen()
        }
    }

    /**
     * When isSelected is true only the legend is updated. Otherwise the seat's product id is
     * confirmed, which is skipped when the seat or its id is null, while the SELECT event is
     * tracked in every case.
     */
    override fun onSeatSelected(
        seat: SeatProduct?,
        isSelected: Boolean,
        legendPresentable: LegendPresentable?
    ) {

        perksFooterPanel.setPopupShown()

        if (isSelected) {
            viewModel.setLegend(legendPresentable)

        } else {
            seat?.productId?.let { offerId ->
                viewModel.confirmSeat(offerId, this)
            }
            viewModel.trackSeatMapAction(SeatMapAction.SELECT, seat)
        }
    }

    /**
     * Called from the perks detail view: it hides the container first and then follows the same
     * path as a map tap.
     */
    override fun onSeatProductSelected(
        seat: SeatProduct?,
        isSelected: Boolean,
        legendPresentable: LegendPresentable?
    ) {
        binding.seatmapPerksDetailFragmentContainer.visibility = View.GONE
        onSeatSelected(seat, isSelected, legendPresentable)
    }

    /**
     * Reveals the perks detail container and lets the fragment animate its expanded content.
     */
    override fun onConfirm() {
        binding.seatmapPerksDetailFragmentContainer.visibility = View.VISIBLE
        val seatMapPerksDetailFragment = findPerksDetailFragment()
        seatMapPerksDetailFragment?.animateShowMore()
        viewModel.trackSeatMapAction(SeatMapAction.VIEW_MORE)
    }

    override fun onLegendClicked(legendData: LegendPresentable) {
        viewModel.setSelectedLegend(legendData)
    }

    /**
     * Shared by the footer close, the passenger sheet expansion and the PESA sheet dismissal; each
     * of these resets the seat and records CLOSE.
     */
    override fun onClose() {
        viewModel.resetSeat()
        viewModel.trackSeatMapAction(SeatMapAction.CLOSE)
    }

    override fun onPanelAnimationStart() {
        perksFooterPanel.setPopupShown(false)
    }

    /**
     * Returns null when no fragment has the tag or when the tagged fragment is of another type.
     */
    private fun findPerksDetailFragment(): PerksDetailFragment? =
        supportFragmentManager.findFragmentByTag(PERKS_DETAIL_TAG) as? PerksDetailFragment

    /**
     * setup the toolbar of the Activity
     * */
    private fun setupToolbar() = with(binding) {
        applyTopEdgeToEdge(seatmapActivityToolbar)
        applyBottomEdgeToEdge(parentLayout)
        setSupportActionBar(seatmapActivityToolbar)
        // Routed through the dispatcher so the toolbar arrow runs the same backPressCallback logic
        // as the system back action.
        seatmapActivityToolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * Setup the passenger panel
     * */
    private fun setupPassengersPanel() = with(binding) {
        passengersPanelView = seatmapActivityPassengersPanel
        passengersPanelView.setListener(this@SeatMapActivity)
    }


    /**
     * Setup the perks footer
     * */
    private fun setupPerksFooter() {
        // The pre-draw listener removes itself on its first call, so the footer container's height
        // is read once, after the first layout pass, and is given to the footer as its popup
        // offset; returning true lets that frame draw.
        perksFooterPanel = binding.seatmapActivityPerksFooter
        binding.perksFooterContainer.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                binding.perksFooterContainer.viewTreeObserver.removeOnPreDrawListener(this)
                footerPopupOffset = binding.perksFooterContainer.height.toFloat()
                perksFooterPanel.setupFooterPopup(footerPopupOffset)
                return true
            }
        })
        perksFooterPanel.setListener(this)
    }

    private fun setupLegendAdapter() {
        // Legend icons load through a Glide request manager tied to this activity's lifecycle, and
        // the list scrolls horizontally.
        legendAdapter = SeatMapLegendAdapter(this, Glide.with(this))
        legendRecyclerView = binding.seatmapLegend
        legendRecyclerView.layoutManager =
            LinearLayoutManager(
                legendRecyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        legendRecyclerView.adapter = legendAdapter
    }

    private fun setupPesaPopup() {
        // The sheet state comes from the seatSelectedData LiveData, collected with lifecycle
        // awareness and starting at null.
        binding.pesaPopupView.setContent {
            AppTheme {
                val seatSelectedData by viewModel.seatSelectedData.asFlow()
                    .collectAsStateWithLifecycle(null)
                // Keyed on the data: each new seat value resets showSheet to true if it has PESA
                // offers, so setting it to false in a callback lasts only until the next emission.
                // For example, a seat with two offers opens the sheet, a dismissal hides it, and a
                // later seat with offers opens it again.
                var showSheet by remember(seatSelectedData) {
                    mutableStateOf(!seatSelectedData?.pesaOffers.isNullOrEmpty())
                }

                // Initialise sheetState in Hidden directly
                val sheetState = rememberModalBottomSheetState(
                    ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )

                // Show or hide the sheet whenever showSheet changes; each showing is tracked once.
                LaunchedEffect(showSheet) {
                    // The effect restarts only when showSheet changes, so the continue event is
                    // tracked once per showing, including the first composition when it starts
                    // true.
                    if (showSheet) {
                        sheetState.show()
                        viewModel.trackContinueTapped()
                    } else {
                        sheetState.hide()
                    }
                }

                // The bottom sheet is composed only once seat data exists.
                seatSelectedData?.let { data ->
                    AppBottomSheet(
                        sheetState,
                        "Select seat",
                        {
                            // Dismissing the sheet hides the footer cover view, cancels the PESA
                            // choice and then runs onClose, which resets the seat and records
                            // CLOSE.
                            binding.pesaFooterCheat.visibility = View.GONE
                            showSheet = false
                            viewModel.cancelPesaSelection()
                            onClose()
                        }
                    ) {
                        // The index callback updates the view model's selected index, the confirm
                        // callback passes its argument to confirmSeat and closes the sheet, and
                        // the detail callback opens PesaDetailActivity.
                        PesaBottomSheet(
                            data,
                            viewModel.selectedIndex,
                            { index ->
                                viewModel.selectIndex(index)
                            },
                            { error ->
                                viewModel.confirmSeat(error, this@SeatMapActivity)
                                binding.pesaFooterCheat.visibility = View.GONE
                                showSheet = false
                            },
                            {
                                openPesaDetail()
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * These four views and the adapter are assigned in the setup methods called from onCreate, so
     * they must not be read before those calls.
     */
    private lateinit var legendRecyclerView: RecyclerView
    private lateinit var legendAdapter: SeatMapLegendAdapter


    private lateinit var passengersPanelView: PassengersPanelView
    private lateinit var perksFooterPanel: PerksFooterPanel

    /**
     * Cached so updateLegendVisibility can decide visibility and resubmit the list from the latest
     * emission.
     */
    private var legendItems: List<LegendPresentable>? = null

    /**
     * Holds the first passenger's full name for error texts PRDS_0009 and PRDS_0001; it stays
     * empty until a passenger list arrives.
     */
    private var passengerName: String = ""

    private var perksDetailDialogEnabled: Boolean = true

    /**
     * Each LiveData is bound to one handler; observeNonNull is used for the streams whose handlers
     * take non-null types.
     */
    private fun startObserving() {
        with(viewModel) {
            // No seat map (none asked yet, or the request failed) hides the whole seat map container.
            observe(seatMapResponse) {
                binding.seatmapActivityContainer.visibility = if (it != null) View.VISIBLE else View.GONE
            }
            observe(legendListLiveData) {
                legendItems = it
                updateLegendVisibility()
            }
            observeNonNull(occupiedState, ::scrollToOccupiedLegend)
            observeNonNull(output, ::handleOutput)
            observeNonNull(unavailableSeat, ::onUnavailableSeat)
            observeNonNull(seatSelectedData, ::onSeatSelectedData)
            observe(cartResponse, ::onCartUpdated)
            observeNonNull(passengers, ::updatePassengers)
            observeNonNull(selectedPassenger, ::updateCurrentPassenger)
            observeNonNull(scrollZoom, ::animateFooters)
            observeNonNull(loadingState, ::setPerksDetailVisible)
            observeNonNull(selectedLegend, ::updateFooterLegend)
            observeNonNull(error, ::displayError)
            observe(reservationSegment, ::updateSegmentTitle)
            observe(perksProducts, ::updatePerks)
            observe(pesaInfoMessage, ::displayPesaMessage)
        }
    }

    /**
     * A legend selection replaces the footer content with that legend and makes the footer
     * visible.
     */
    private fun updateFooterLegend(presentable: LegendPresentable) {
        perksFooterPanel.showLegend(
            legendPresentable = presentable
        )
        perksFooterPanel.show()
    }

    /**
     * Resting positions captured by the pre-draw listeners; animateFooters moves the views back to
     * these y values when scrolling stops.
     */
    private var legendY: Float = 0f
    private var totalPriceOffset: Float = 0f

    /**
     * Nothing opens when the view model has no PESA detail; the entry point is forwarded even when
     * it is null.
     */
    private fun openPesaDetail() {
        viewModel.pesaDetail?.let { pesaDetail ->
            startActivity(
                PesaDetailActivity.createIntent(this, pesaDetail, input?.entryPoint)
            )
        }

    }

    /**
     * A null or empty list hides the legend container; otherwise the list is submitted and the
     * legend's resting position is measured if that has not happened yet.
     */
    private fun updateLegendVisibility() {
        if (legendItems.isNullOrEmpty()) {
            binding.legendContainer.visibility = View.GONE
        } else {
            binding.legendContainer.visibility = View.VISIBLE
            submitLegend(legendItems)
            setupLegendPosition()
        }
    }

    /**
     * On its first call this registers a self-removing pre-draw listener that records the
     * container's y and height after the next layout, and applies the legend background colour.
     */
    private fun setupLegendPosition() {
        if (!legendPositioned) {
            legendPositioned = true
            binding.legendContainer.run {
                viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        legendY = y
                        legendOffset = height.toFloat()
                        return true
                    }
                })
            }
            binding.seatmapLegend.setBackgroundColor(
                ContextCompat.getColor(this, R.color.seatmap_legend_background)
            )
        }
    }

    /**
     * Runs on every cart update: setData refreshes the seat offers each time, while the
     * information icon and measuring listeners are installed only on the first call. Checkout mode
     * comes from the input's next action, and the third argument is true when the view model has
     * no seat map URL.
     */
    private fun displayTotalPriceFooter(cart: CartResponse) {
        val seatOffers = cart.getSeatOffersFor(input?.segmentId)
        val isCheckoutMode = input?.nextAction == AncillariesInput.NextAction.Checkout

        binding.totalPriceFooter.setData(
            seatOffers,
            isCheckoutMode,
            !viewModel.hasSeatMapUrl()
        ) {
            // Used when the user clicked on the confirm button in the footer summary
            viewModel.proceedToNextStep(this)
            // The footer confirm proceeds without the true flag that back navigation passes.
            viewModel.trackSeatMapAction(SeatMapAction.CONFIRM_PRICE)
        }

        if (!totalPriceFooterInitialized) {
            totalPriceFooterInitialized = true

            binding.totalPriceFooter.setInformationIconClick {
                passengersPanelView.expandSheet()
            }

            binding.totalPriceFooter.run {
                viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        totalPriceY = y
                        totalPriceOffset = height.toFloat()
                        return true
                    }
                })
            }
        }
    }

    /**
     * Does nothing for a null list.
     */
    private fun submitLegend(seatMapLegendItems: List<LegendPresentable>?) {
        seatMapLegendItems?.let { legendAdapter.submitList(it) }
    }

    /**
     * Scrolls the legend to the first entry whose title contains OCCUPIED in any case; for titles
     * Available and Occupied seat that is index 1, and no match gives -1, so nothing scrolls.
     */
    private fun scrollToOccupiedLegend(isOccupied: Boolean) {
        if (isOccupied) {
            val index = legendAdapter.currentList.indexOfFirst { legendItem ->
                legendItem.seatTitle.contains(
                    "OCCUPIED",
                    ignoreCase = true
                )
            }
            if (index != -1) legendRecyclerView.scrollToPosition(index)
        }
    }

    /**
     * Driven by loadingState. When the perks detail dialog is enabled and present, loading adds it
     * and the end of loading dismisses it and disables it, so later loads use the waiting dialog
     * instead; otherwise the waiting dialog is shown or dismissed.
     */
    private fun setPerksDetailVisible(visible: Boolean) {
        if (perksDetailDialogEnabled && perksDetailDialog != null) {
            if (visible) {
                supportFragmentManager.beginTransaction()
                    .add(
                        R.id.perks_detail_dialog_container,
                        perksDetailDialog as Fragment,
                        PERKS_DETAIL_TAG
                    )
                    .commit()
            } else {
                perksDetailDialog?.dismiss()
                perksDetailDialogEnabled =
                    false //Replace this mechanism with a mechanism based on "Create new dialog only if instance does not exist"
            }

        } else {
            if (visible) {
                waitingDialog?.show()
            } else {
                waitingDialog?.dismiss()
            }
        }
    }

    /**
     * A dismissed message is treated as no message, so both null and dismissed hide the view.
     */
    private fun displayPesaMessage(pesaInfoMessage: PesaInfoMessage?) {

        val message = pesaInfoMessage?.takeIf { !it.isDismissed }?.message

        binding.pesaMessageView.apply {
            visibility = if (message.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            // The content is replaced on every emission; both callbacks mark the message
            // dismissed, and the first also opens the PESA detail screen.
            setContent {
                if (message.isNotNullOrEmpty()) {
                    AppTheme {
                        PesaMessageView(
                            message,
                            {
                                openPesaDetail()
                                viewModel.dismissPesaMessage()
                            },
                            {
                                viewModel.dismissPesaMessage()
                            },
                        )
                    }
                }
            }
        }
        // When the legend was already measured, the flag and y are cleared and the measurement
        // runs again, so its resting y is read after the message view's visibility has been
        // applied to the layout.
        if (legendPositioned) {
            legendPositioned = false
            legendY = 0f
            setupLegendPosition()
        }
    }

    /**
     * An empty list leaves passengerName at its previous value, because only a present first
     * passenger overwrites it.
     */
    private fun updatePassengers(passengers: List<SeatmapPassenger>) {
        this.passengers.clear()
        this.passengers.addAll(passengers)

        // Retrieve the name of the first passenger
        this.passengers.firstOrNull()?.let {
            passengerName = it.firstName + " " + it.lastName
        }

        passengersPanelView.displayPassengers(passengers, viewModel.hasSeatMapUrl())
    }

    /**
     * The message and the dismiss action are chosen independently, each by its own priority order.
     * For a list holding PRDS_0014 and PRDS_0005, the text is the PRDS_0014 string while dismissal
     * proceeds to the next step.
     */
    private fun displayError(error: Exception) {
        val errorMessage: String
        var callback: DialogInterface.OnDismissListener? = null

        if (error is AncillaryOfferApiExceptionList) {
            val errorCodes = error.exceptions.map { exception ->
                AncillaryErrorCode.fromCode(exception.code) to exception.description
            }

            // Message priority is PRDS_0009, then PRDS_0014, then PRDS_0001, PRDS_0003 or
            // PRDS_0013 (sharing one text), then the server description of the first known code
            // with its own message, then the generic text.
            errorMessage = when {
                errorCodes.any { it.first == AncillaryErrorCode.PRDS_0009 } -> {
                    getString(R.string.seatmap_error_prds_0009, passengerName)
                }

                errorCodes.any { it.first == AncillaryErrorCode.PRDS_0014 } -> {
                    getString(R.string.seatmap_error_prds_0014)
                }

                errorCodes.any { it.first in arrayOf(AncillaryErrorCode.PRDS_0001, AncillaryErrorCode.PRDS_0003, AncillaryErrorCode.PRDS_0013) } -> {
                    getString(R.string.seatmap_error_prds_0001, passengerName)
                }

                else -> {
                    // fromCode can yield null for a code, so only known codes that carry the
                    // server's text can supply their own message here.
                    errorCodes.firstOrNull { it.first?.hasMessage() == true }?.second
                        ?: getString(R.string.seatmap_error_generic)
                }
            }

            when {
                // Dismiss priority is PRDS_0005 to move on, then PRDS_0009 or PRDS_0051 to reset
                // the seat, then PRDS_0001, PRDS_0003 or PRDS_0013 to reload the map; other codes
                // leave no dismiss action.
                errorCodes.any { it.first == AncillaryErrorCode.PRDS_0005 } -> {
                    callback = DialogInterface.OnDismissListener {
                        viewModel.proceedToNextStep(this, true)
                    }
                }

                errorCodes.any {
                    it.first in arrayOf(
                        AncillaryErrorCode.PRDS_0009,
                        AncillaryErrorCode.PRDS_0051
                    )
                } -> {
                    callback = DialogInterface.OnDismissListener { viewModel.resetSeat() }
                }

                errorCodes.any { it.first in arrayOf(AncillaryErrorCode.PRDS_0001, AncillaryErrorCode.PRDS_0003, AncillaryErrorCode.PRDS_0013) } -> {
                    callback = DialogInterface.OnDismissListener { viewModel.reloadSeatMap() }
                }
            }
        } else if (error is TravelApiException) {
            // Other travel API errors show their own message when they carry one.
            errorMessage = error.message ?: getString(R.string.seatmap_error_generic)
        } else {
            errorMessage = getString(R.string.seatmap_error_generic)
        }

        ErrorDialog(this).apply {
            setMessage(errorMessage)
            setButtonText(getString(R.string.seatmap_error_button))
            setTitle(getString(R.string.seatmap_error_title))
            setOnDismissListener(callback)
            show()
        }

        // A seat map view event is recorded after every error dialog is shown.
        viewModel.trackSeatMapView()
    }

    /**
     * The order is next activity first, then result, then finish, so the result is set before the
     * activity closes.
     */
    private fun handleOutput(output: AncillariesOutput) {
        output.activityToOpen?.let { startActivity(it) }
        output.result?.let { setResult(it) }
        if (output.finishActivity) {
            finish()
        }
    }

    private fun updateSegmentTitle(segment: AncillariesReservation.Segment?) {
        supportActionBar?.title = "${segment?.originCity} - ${segment?.destinationCity}"
    }

    /**
     * Null carts are ignored, so the footer keeps its last data.
     */
    private fun onCartUpdated(cart: CartResponse?) {
        if (cart != null) {
            displayTotalPriceFooter(cart)
        }
    }

    /**
     * Passenger changes mark the footer popup as shown and point the footer at the new passenger.
     */
    private fun updateCurrentPassenger(passenger: SeatmapPassenger) {
        perksFooterPanel.setPopupShown()
        perksFooterPanel.setCurrentPassenger(passenger)
    }

    private fun updatePerks(productPerks: List<ProductPerksProduct>?) {
        perksFooterPanel.setCurrentPerks(productPerks)
    }

    /**
     * Exit row seats always go through the confirmation screen first, whose result decides between
     * showing the footer and resetting. Other seats with PESA offers only reveal the cover view,
     * because the composed bottom sheet reacts to the same data; seats without offers show the
     * footer directly.
     */
    private fun onSeatSelectedData(seatSelected: SeatSelectedData) {
        val currentSeatData = seatSelected.cabinElement
        val currentPerks = currentSeatData.characteristicsList

        if (currentPerks.any { e -> e == SeatCharacteristic.EXIT_ROW }) {
            // handle exit row popup
            launchConfirmExit(seatSelected.seatNumber.orEmpty())
        } else {

            if (seatSelected.pesaOffers.isNotEmpty()) {
                // Seats with PESA offers are handled by the PESA bottom sheet
                binding.pesaFooterCheat.visibility = View.VISIBLE

            } else {
                binding.pesaFooterCheat.visibility = View.GONE
                perksFooterPanel.bindSeatSelected(seatSelected)
                perksFooterPanel.show()
            }
        }
    }

    /**
     * An unavailable seat reuses the same footer with its own content.
     */
    private fun onUnavailableSeat(unavailableSeat: UnavailableSeatData) {
        perksFooterPanel.bindUnavailableSeat(unavailableSeat)
        perksFooterPanel.show()
    }

    /**
     * Nothing moves until the legend has been measured. While scrolling, after a 100 ms delay, the
     * legend drops by its own height plus the footer height and the footer drops by its height;
     * for legendY 1500, legend height 120 and footer height 200, the legend goes to 1820. When
     * idle, both return to their stored y after 300 ms.
     */
    private fun animateFooters(zoomState: ScrollZoom) {
        if (legendPositioned) {
            if (zoomState.isIdle) {
                binding.legendContainer.animate().y(legendY).setStartDelay(300L).start()
                if (totalPriceFooterInitialized) {
                    binding.totalPriceFooter.animate().y(totalPriceY)
                        .setStartDelay(300L).start()
                }
            } else {
                binding.legendContainer.animate().y(
                    legendY + binding.legendContainer.height + (if (totalPriceFooterInitialized) binding.totalPriceFooter.height else 0)
                ).setStartDelay(100L).start()
                if (totalPriceFooterInitialized) {
                    binding.totalPriceFooter.animate()
                        .y(totalPriceY + binding.totalPriceFooter.height)
                        .setStartDelay(100L).start()
                }
            }
        }
    }

    /**
     * If the input has no entry point, the elvis return exits before launching, so no confirmation
     * screen opens.
     */
    private fun launchConfirmExit(orderNumber: String) {
        confirmExitLauncher.launch(
            ConfirmExitSeatActivity.createIntent(
                this,
                orderNumber,
                input?.entryPoint ?: return
            )
        )
    }

    /**
     * Lets other code in the module switch the perks detail dialog path in setPerksDetailVisible
     * on or off.
     */
    internal fun setPerksDetailDialogEnabled(enabled: Boolean) {
        perksDetailDialogEnabled = enabled
    }
}
