/*
 * Launches MealActivity the way the app does, with the intent built by the shop's purchase
 * repository. Before the launch it loads the meal Koin module and the bindings around it into
 * Koin, pointed at the shop. It then waits until the flight's three meals are composed. The Koin
 * modules must be loaded before the activity is built, so that anything it resolves during setup
 * finds them.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.meal.di.getMealModule
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.cul.inspire.InspireRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.inspire.InspireComponent
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The paid meals screen as the purchase repository opens it for a flight (its intent, its Koin
 * module): the meals the stand-in shop offers on the flight show, with the business meal named by
 * its catering.
 */
// A tall screen, so the list composes every meal of the flight
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class MealActivityTest {

    /**
     * An empty compose rule, since Robolectric builds the activity below rather than the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A new shop for each test instance, closed again in tearDown.
     */
    private val shop = StandInShop(adults = 1)

    @After
    fun tearDown() = shop.close()

    /**
     * Exact-text match over the whole semantics tree; true once at least one node shows the text.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theShopsMealsOfTheFlightShow() {
        val app = RuntimeEnvironment.getApplication()
        loadKoinModules(listOf(getMealModule(), module {
            single<IAncillariesActionCallback> { StandInCheckoutCallback }
            single { shop.repository }
            // Inspire uses the shop's own api config and authorization, so the catering lookup for
            // the business meal reaches the same server as the offers.
            single<IInspireRepository> { InspireRepository(app, InspireComponent(app, shop.api.config, shop.api.authorization, false, shop.api.dynatrace)) }
            // A factory, so each resolve gets its own WaitingLiveData.
            factory { WaitingLiveData() }
            single<IFirebaseRepository> { answering() }
            single { AncillariesCommonEventParamUseCase() }
            // No overrides, so every dispatcher is the interface's default.
            single<DispatcherProvider> { object : DispatcherProvider {} }
        }))
        val intent = shop.purchases.getAncillaryIntent(
            app, shop.bookingCode, ProductClass.MEAL, AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false), AncillariesInput.NextAction.None, segmentId = "1"
        )
        // setup() takes the activity through create, start and resume, so its loading starts here.
        Robolectric.buildActivity(MealActivity::class.java, intent).setup()

        // Sea bass with fennel is the business meal's name as taken from its catering, so seeing
        // it shows the inspire lookup also went through.
        await({ "the flight's meals" }) { shows("Penne arrabbiata") && shows("Chicken curry") && shows("Sea bass with fennel") }
    }
}
