/*
 * Launches EnvironmentActivity from its own createIntent, after loading the environmental Koin
 * module and the bindings it needs, all pointed at a one-adult shop. The test drives the composed
 * screen: it waits for the passenger's offers, ticks one and clicks the footer button once it
 * appears. It then checks that the activity finishes and what lands in the server cart. Each wait
 * goes through until, which first idles the main looper so queued UI work has run before the
 * screen is checked.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui

import android.os.Looper
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.StandInCheckoutCallback
import com.garneren.mobile.android.ancillaries.StandInShop
import com.garneren.mobile.android.ancillaries.ancillaries.saf.di.getEnvironmentalModule
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.tornetec.android.totoro.test.answering
import com.tornetec.android.totoro.test.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SAF screen as the purchase repository opens it (its intent, its Koin module): the booked
 * passenger's contributions from the stand-in shop show, one is ticked, and continuing puts it in
 * the booking's cart and closes the screen.
 */
// A tall screen, so the list composes the passenger's offers below the SAF texts
@Config(qualifiers = "w400dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class EnvironmentActivityTest {

    /**
     * An empty rule, since Robolectric builds the activity and the rule only queries what it
     * composes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val shop = StandInShop(adults = 1)

    @After
    fun tearDown() = shop.close()

    /**
     * Idles the main looper, then waits for done; what is the text naming the failed wait.
     */
    private fun until(what: String, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        await({ what }, done)
    }

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aTickedContributionGoesIntoTheCartOnContinue() {
        // Loaded before the activity is built, so that what it resolves during setup is found.
        loadKoinModules(listOf(getEnvironmentalModule(), module {
            single<IAncillariesActionCallback> { StandInCheckoutCallback }
            single { shop.repository }
            single<IFeatureRepository> { answering() }
            single<IFirebaseRepository> { answering() }
            single { AncillariesCommonEventParamUseCase() }
            single<DispatcherProvider> { object : DispatcherProvider {} }
        }))
        val input = AncillariesInput(shopId = shop.bookingCode, entryPoint = AnalyticsCheckoutFlow.Trip(isInCheckinWindow = false))
        // get() keeps the activity so its string resources and isFinishing can be read later.
        val activity = Robolectric.buildActivity(EnvironmentActivity::class.java, EnvironmentActivity.createIntent(RuntimeEnvironment.getApplication(), input))
            .setup().get()

        // "+10 XP" belongs to one of the passenger's offers, so its presence means the offer rows
        // have been composed, not only the texts above them.
        until("the passenger's contributions did not show") { shows("DOE") && shows("+10 XP") }
        // The second toggleable node on the screen; the cart check below expects it to be the 50%
        // contribution.
        compose.onAllNodes(isToggleable())[1].performClick()
        // The label is read from the resource, so the lookup matches the text the footer shows in
        // any locale.
        val button = activity.getString(R.string.ancillary_footer_button_default)
        // The footer button appears only once a contribution gives a total.
        until("no total to continue with") { shows(button) }
        compose.onAllNodesWithText(button)[0].performClick()

        until("the screen did not close") { activity.isFinishing }
        // single() requires exactly one product in the server cart, the ticked one.
        val product = shop.serverCart().values.single()
        assertEquals("Contribute 50% extra SAF", product["name"])
        // The product is stored for passenger "1", the booking's only passenger.
        assertEquals(mapOf("passengerId" to "1"), product["passenger"])
    }
}
