package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.adapters.SeatMapLegendAdapter
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.TestableZoomLayout
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit.ConfirmExitSeatActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.AisleItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.SeatItemViewHolder
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.offer.AncillaryOfferRepository
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.ancillaryoffer.AncillaryOfferComponent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.book
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The classic seat map screen as the purchase repository opens it (its intent): the booked
 * passenger's seat map comes from the stand-in shop and its legend lists the seat types on sale,
 * cheapest first; picking a legend entry picks the first free seat of that type.
 */
@RunWith(RobolectricTestRunner::class)
class SeatMapActivityTest {

    private lateinit var bookingCode: String

    /** The purchase repository's shop and passenger calls made the same way (the repository itself is not in the build yet). */
    private val repository: IAncillariesPurchaseRepository by lazy {
        val shop = runBlocking { AncillaryOfferRepository(AncillaryOfferComponent).getAvailableAncillaries(bookingCode) }!!
        object : IAncillariesPurchaseRepository by answering() {
            override fun getCachedAvailableAncillaries(pnr: String) = shop
            override fun getPassengers(pnr: String) = listOf(
                AncillariesPassenger("1", "JOHN", "DOE", emptyList(), emptyList(), emptyList(), listOf("AMS"), listOf("BCN"), AncillariesPassenger.Products(), null, null)
            )
            override fun getReservationFlow(pnr: String) = flowOf(null)
            override fun getCartFlow(pnr: String) = flowOf<CartResponse?>(null)
        }
    }

    /** The seat map view model declared as the seat map module declares it (the module waits for the skin view model). */
    private val api = StubTravelApi(offersModule, module {
        single { SeatMapEventTracking(get(), get()) }
        viewModel { (ancillariesInput: AncillariesInput) ->
            SeatMapViewModel(
                ancillariesInput = ancillariesInput,
                actionCallbackRepository = get(),
                ancillariesPurchaseRepository = get(),
                seatMapEventTracking = get(),
                featureRepository = get(),
                optimizelyRepository = get(),
                commonUseCase = get(),
                firebaseRepository = get(),
                waitingLiveData = get(),
                dispatcherProvider = get(),
            )
        }
        single<IAncillariesActionCallback> { StandInCheckoutCallback }
        single { repository }
        single<IFeatureRepository> { answering() }
        single<IOptimizelyRepository> { answering() }
        single<IFirebaseRepository> { answering() }
        single { AncillariesCommonEventParamUseCase() }
        single { WaitingLiveData() }
        single<DispatcherProvider> { object : DispatcherProvider {} }
    })

    init {
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
        AncillaryOfferComponent.init(api.config, api.authorization, "KL", api.dynatrace, { false }, { false }, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /** Opens the screen on the booked passenger's first flight, as the purchase repository does. */
    private fun openSeatMap(): SeatMapActivity {
        bookingCode = api.book()
        val input = AncillariesInput(shopId = bookingCode, segmentId = "1", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        return Robolectric.buildActivity(SeatMapActivity::class.java, SeatMapActivity.createIntent(RuntimeEnvironment.getApplication(), input)).setup().get()
    }

    @Test
    fun theSeatMapOfTheBookedPassengerShowsWithItsLegend() {
        val activity = openSeatMap()

        val legend = activity.findViewById<RecyclerView>(R.id.seatmap_legend)
        val adapter = legend.adapter as SeatMapLegendAdapter
        await { adapter.currentList.isNotEmpty() }
        // The stand-in sells standard, preferred and extra legroom seats in economy, cheapest first.
        val entries = adapter.currentList
        assertEquals(3, entries.size)
        assertEquals(entries.map { it.priceAmount }.sorted(), entries.map { it.priceAmount })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.seatmap_activity_container).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.legend_container).visibility)

        assertEquals(listOf("Standard seat", "Seat at the front", "Extra legroom seat"), entries.map { it.seatTitle })

        // Choosing extra legroom picks its first free seat, on an exit row: the exit-row
        // confirmation opens before the seat is offered.
        activity.onSeatSelected(null, true, entries.last())
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ConfirmExitSeatActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun aFreeSeatTappedOnTheGridIsPickedForThePassengerWithItsPriceAndPerks() {
        val activity = openSeatMap()
        val legend = activity.findViewById<RecyclerView>(R.id.seatmap_legend).adapter as SeatMapLegendAdapter
        val grid = activity.findViewById<RecyclerView>(R.id.fragment_seatmap_grid_recyclerview)
        // A free economy seat on sale, not on an exit row (that one asks for a confirmation first).
        val onSale = {
            (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
                .filterIsInstance<SeatItemViewHolder>()
                .firstOrNull { it.statusName == "FREE" && !it.seatLabel.isNullOrEmpty() && !(it.itemView.tag as String).endsWith("EXIT_ROW") }
        }
        await { onSale() != null }
        val seat = onSale()!!

        seat.itemView.findViewById<View>(R.id.seat_image).performClick()
        await { activity.findViewById<TextView>(R.id.footer_popup_seat).text.isNotEmpty() }

        // The footer offers the tapped seat at its type's price.
        assertEquals(seat.seatKey, activity.findViewById<TextView>(R.id.footer_popup_seat).text.toString())
        val type = legend.currentList.first { it.seatTitle == activity.findViewById<TextView>(R.id.footer_popup_seat_title).text.toString() }
        assertTrue(activity.findViewById<TextView>(R.id.footer_popup_pricing).text.contains(type.priceAmount.toInt().toString()))

        // and lists the perks of its type from the seat map's legend (the stand-in's seats.json).
        val perks = activity.findViewById<ViewGroup>(R.id.footer_popup_perks_layout).let { layout ->
            (0 until layout.childCount).map { layout.getChildAt(it).findViewById<TextView>(R.id.footer_perk_text).text.toString() }
        }
        val perksByType = mapOf(
            "Standard seat" to listOf("Sit where you like, with your travel companions"),
            "Seat at the front" to listOf("Seated at the front of the cabin", "Leave the aircraft sooner")
        )
        assertEquals(perksByType[type.seatTitle], perks)
    }

    @Test
    fun theGridShowsTheAisleBetweenTheSeatsOfEachRowWithTheRowNumber() {
        val activity = openSeatMap()
        val grid = activity.findViewById<RecyclerView>(R.id.fragment_seatmap_grid_recyclerview)
        // The grid's cells in their order, each seat by its key and each aisle by the row number it shows.
        val cells = {
            (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }.sortedBy { it.bindingAdapterPosition }.mapNotNull {
                when (it) {
                    is SeatItemViewHolder -> it.seatKey
                    is AisleItemViewHolder -> "|" + it.itemView.findViewById<TextView>(R.id.item_row_number).text
                    else -> null
                }
            }
        }
        await({ "${cells()}" }) { cells().any { it.startsWith("|") && it.length > 1 } }

        // The stand-in's narrow-body aircraft seat A-C and D-F on either side of one aisle.
        val shown = cells()
        shown.withIndex().filter { it.value.startsWith("|") && it.value.length > 1 }.forEach { (index, aisle) ->
            val row = aisle.drop(1)
            assertEquals("${row}C" to "${row}D", shown[index - 1] to shown[index + 1])
        }
    }

    @Test
    fun theGridsFreeSeatsAreListedByTypeAndOneIsPickedByItsTag() {
        val activity = openSeatMap()
        val grid = activity.findViewById<RecyclerView>(R.id.fragment_seatmap_grid_recyclerview)
        val zoom = activity.findViewById<TestableZoomLayout>(R.id.fragment_seatmap_grid_zoom_layout)
        val free = {
            (0 until grid.childCount).map { grid.getChildViewHolder(grid.getChildAt(it)) }
                .filterIsInstance<SeatItemViewHolder>().filter { it.statusName == "FREE" }
        }
        await { free().isNotEmpty() }

        // Test automation lists the free seats of a type by their tags, and picks one by its tag.
        assertEquals(free().map { it.itemView.tag as String }, zoom.getAvailableSeatsForType("SEAT"))
        val seat = free().first { !it.seatLabel.isNullOrEmpty() && !(it.itemView.tag as String).endsWith("EXIT_ROW") }
        zoom.selectSeat(seat.itemView.tag as String)
        await { activity.findViewById<TextView>(R.id.footer_popup_seat).text.isNotEmpty() }
        assertEquals(seat.seatKey, activity.findViewById<TextView>(R.id.footer_popup_seat).text.toString())
    }
}
