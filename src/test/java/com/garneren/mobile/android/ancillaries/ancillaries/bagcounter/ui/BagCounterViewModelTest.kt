package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.tornetec.android.totoro.test.answering
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Hand-luggage counter: each passenger's included hand bags come from the first baggage
 * condition's first property that states them; a passenger without any is a zero-bag passenger;
 * a choice is kept for its passenger only.
 */
@RunWith(RobolectricTestRunner::class)
class BagCounterViewModelTest {

    private fun passenger(id: String, name: String, vararg properties: AncillariesPassenger.BaggageProperties) = AncillariesPassenger(
        id, name, "DOE", listOf(AncillariesPassenger.BaggageCondition(baggageProperties = properties.toList())),
        emptyList(), emptyList(), emptyList(), emptyList(), AncillariesPassenger.Products(), null, null
    )

    private val repository = object : IAncillariesPurchaseRepository by answering() {
        override fun getPassengers(pnr: String) = listOf(
            // the accessory-only property states no hand bags, so the next one counts
            passenger("1", "JOHN", AncillariesPassenger.BaggageProperties(accessoryBaggageAllowance = 1),
                AncillariesPassenger.BaggageProperties(totalHandBaggageAllowance = 2)),
            passenger("2", "JANE")
        )
    }

    private val callback = object : IAncillariesActionCallback {
        override fun getDefaultIntent(context: Context) = Intent()
        override fun buildCheckoutIntent(
            context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
            response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
            searchId: String?, orderLinks: String?
        ) = Intent("checkout")
    }

    /** Runs the view model's background work at once, so the test reads its state right after. */
    private val dispatcher = object : DispatcherProvider {
        override val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val ioDispatcher: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    @Before
    fun setUp() {
        startKoin { modules(module { single<IOptimizelyRepository> { answering() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun includedHandBagsAndTheChoiceOfEachPassenger() {
        val firebase = answering<IFirebaseRepository>()
        val vm = BagCounterViewModel(
            AncillariesInput(shopId = "ABC123", entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false)),
            callback, repository, answering(), answering(), answering(), AncillariesCommonEventParamUseCase(), firebase, dispatcher
        )
        ShadowLooper.idleMainLooper()

        val (john, jane) = vm.passengers.value
        assertEquals("John Doe", john.name)
        assertEquals(2, john.includedBags)
        assertFalse(john.isZeroBagPassenger)
        assertEquals(0, jane.includedBags)
        assertTrue(jane.isZeroBagPassenger)
        assertNull(john.selection)

        vm.selectPassengerOption("2", 1)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(null, 1), vm.passengers.value.map { it.selection })
    }
}
