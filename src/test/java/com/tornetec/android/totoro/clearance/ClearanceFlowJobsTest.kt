package com.tornetec.android.totoro.clearance

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.tornetec.android.totoro.StartApplication
import com.tornetec.android.totoro.clearance.activity.ClearanceFlowActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.test.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The travel-document checklist (ClearanceFlowActivity) as the trip detail opens it, under the
 * program's start on the stand-in backend: booking CHK456, found by its code and name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApplication::class, qualifiers = "w411dp-h2400dp")
class ClearanceFlowJobsTest {

    companion object {
        /** As the start command does: the app's base URL setting names the stand-in backend. */
        @BeforeClass
        @JvmStatic
        fun pointTheAppAtTheStandIn() {
            System.setProperty("totoro.baseUrl", StubServer().start().baseUrl)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: StartApplication = ApplicationProvider.getApplicationContext()

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun shown() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }

    /** The checklist action of CHK456 opens the clearance flow, whose first screen lists the booking's two passengers. */
    @Test
    fun theChecklistOfTheTripListsTheBookingsPassengers() {
        runBlocking { GlobalContext.get().get<IReservationRepository>().findReservation(null, ReservationIdentifier("CHK456", "DE VRIES", "PIETER"), true) }
        val trip = Robolectric.buildActivity(TripDetailActivity::class.java, TripDetailActivity.createIntent(app, "CHK456")).setup()
        await({ "trip not shown: ${shown()}" }) { count("London") > 0 }
        trip.get().onClearanceChecklistClicked()
        val checklist = shadowOf(trip.get()).nextStartedActivity
        // The checklist comes over the trip, which the host pauses.
        trip.pause()
        assertEquals(ClearanceFlowActivity::class.java.name, checklist.component?.className)

        Robolectric.buildActivity(ClearanceFlowActivity::class.java, checklist).setup()
        await({ "passengers: ${shown()}" }) { count("PIETER DE VRIES") == 1 && count("ELLEN DE VRIES") == 1 }
    }
}
