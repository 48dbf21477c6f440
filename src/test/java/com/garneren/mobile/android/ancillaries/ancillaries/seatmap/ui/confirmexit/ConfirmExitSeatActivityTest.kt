/*
 * Drives ConfirmExitSeatActivity under Robolectric with a Koin context that each test starts in
 * setUp and stops in tearDown. The module wires a recording IFirebaseRepository into
 * SeatMapEventTracking and into ConfirmExitSeatViewModel, which takes the entry flow as a
 * parameter. Each test opens the screen with an HTML message and the booking flow, then binds the
 * generated view binding to the activity's content root. Tests assert on the activity result,
 * whether the activity is finishing, and the sendEvent calls in the order they were made.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.confirmexit

import android.app.Activity
import android.widget.TextView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.SeatMapEventTracking
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultActivityConfirmExitSeatBinding
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.model.UserParams
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Exit-row seat confirmation: the seat map opens this screen for an exit-row seat; the passenger
 * confirms (the seat is kept) or cancels, and both answers are tracked for the entry flow.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmExitSeatActivityTest {

    /**
     * Each entry is an event name paired with its parameters, appended in call order. Only
     * sendEvent appends; every other member below does nothing, so assertions see sendEvent
     * traffic alone.
     */
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    private val firebase = object : IFirebaseRepository {
        override fun setUserProperty(propertyKey: String, value: String?) = Unit
        override fun setUserParams(params: UserParams) = Unit
        @Deprecated("Use sendEvent or sendPageViewEvent")
        override fun sendEventLegacy(eventName: String, params: Map<String, Any>, errorEvent: ErrorEvent?, enableMMP: Boolean) = Unit
        override fun sendMMPInAppEvent(eventName: String, params: Map<String, Any>) = Unit
        override fun setUserProperties(properties: Map<String, String?>) = Unit
        override fun sendPageViewEvent(params: PageViewProductParams, errorEvent: ErrorEvent?, enableMMP: Boolean) = Unit
        override fun sendGTMEvent(eventName: String, eventParams: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) = Unit
        override fun sendEvent(eventName: String, params: Map<String, Any?>, errorEvent: ErrorEvent?, enableMMP: Boolean) {
            events += eventName to params
        }
    }

    /**
     * Koin must be started before the activity is built, because the activity's view model and
     * tracking are resolved from this module.
     */
    @Before
    fun setUp() {
        // The exit-row screen's definitions as the seat map module declares them.
        startKoin {
            modules(module {
                single<IFirebaseRepository> { firebase }
                single { AncillariesCommonEventParamUseCase() }
                single { SeatMapEventTracking(get(), get()) }
                // The view model definition takes AnalyticsCheckoutFlow as a parameter, which the
                // activity must supply when it asks for it; the tracking comes from the singles
                // above.
                viewModel { (flow: AnalyticsCheckoutFlow) -> ConfirmExitSeatViewModel(flow, get()) }
            })
        }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next test's startKoin run; Koin refuses to start twice.
        stopKoin()
    }

    private fun open(): Activity {
        // The message contains a bold tag, and the first test expects it shown without the tag,
        // which checks that it is rendered as styled text.
        val intent = ConfirmExitSeatActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            "You must be <b>able to help</b> in an emergency.",
            AnalyticsCheckoutFlow.Booking()
        )
        val activity = Robolectric.buildActivity(ConfirmExitSeatActivity::class.java, intent).setup().get()
        // Idling the main looper runs work posted during setup, such as the screen view event,
        // before a test reads events.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Binds the generated binding to the first child of the content view, which is the root of the
     * layout the activity set.
     */
    private fun binding(activity: Activity) =
        SmDefaultActivityConfirmExitSeatBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

    @Test
    fun exitRowSeat_confirmedOnceTheMessageIsRead() {
        val activity = open()
        val binding = binding(activity)

        // The message is shown as styled text and the screen view is tracked for the booking flow.
        assertEquals("You must be able to help in an emergency.", binding.i.text.toString())
        // single() also checks that opening the screen sends exactly one event, the screen view,
        // with its page values for the booking flow.
        assertEquals("booking_emergency_exit_seat", events.single().second["ti"])
        assertEquals("screenview", events.single().second["dl"])
        // The whole message fits, so nothing is left to scroll and confirm is enabled.
        assertTrue(binding.d.isEnabled)

        binding.d.performClick()

        // The click on d ends the activity with RESULT_OK and finishes it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // The last event recorded is the one sent for the click, after the screen view.
        val button = events.last().second
        assertEquals("seatmap_emergency_exit_seat_continue", button["z_support"])
        assertEquals("continue", button["z_eventvalue"])
    }

    @Test
    fun exitRowSeat_cancelledGivesUpTheSeat() {
        val activity = open()
        val cancel: TextView = binding(activity).c

        cancel.performClick()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // Clicking c ends with RESULT_CANCELED and tracks "cancel". The check below makes sure no
        // "continue" event was also sent.
        assertEquals("cancel", events.last().second["z_eventvalue"])
        assertFalse(events.any { it.second["z_eventvalue"] == "continue" })
    }
}
