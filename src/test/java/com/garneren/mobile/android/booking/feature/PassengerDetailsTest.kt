/*
 * Fetches the passenger fields of a stubbed flight order and feeds them to the passenger-details
 * repository taken from the global Koin context, then fills the forms field by field until the
 * booking is valid. OrderComponent is initialised in the init block with the stub's config so that
 * getPassengerFields can run. initializeFlow has to come before handleResponse. An edit shows on
 * the current field at once, but isPassengerDetailsValid reflects it only after applyPassengerForm
 * for that passenger.
 */
package com.garneren.mobile.android.booking.feature

import com.garneren.mobile.android.booking.feature.di.getBookingFlowFeatureModule
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.isPassengerDetailsValid
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.StubTravelApi
import com.garneren.mobile.android.travelapi.flightOrder
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.offersModule
import com.garneren.mobile.android.travelapi.order.OrderComponent
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassengerDetailsTest {

    private val api = StubTravelApi(offersModule, getBookingFlowFeatureModule())

    init {
        // Runs at construction, before the test, with the stub's config, authorization and
        // monitoring handles.
        OrderComponent.initialize(api.config, api.authorization, "KL", api.dynatrace, FlexEnvironmentInterceptor(null))
    }

    @After
    fun tearDown() = api.close()

    /** The passenger fields of an order made for one adult and one child, as the booking flow fetches them. */
    private fun passengerFieldsOfAnOrder() = runBlocking {
        // One adult with id 0 and one child with id 1, flying AMS to CDG.
        val order = api.flightOrder("AMS", "CDG", passengers = listOf(PassengerRequest(id = 0, type = "ADT", count = 1), PassengerRequest(id = 1, type = "CHD", count = 1)))
        // getValue throws if the order lacks the passengerFieldsv2 link, and the !! throws if no
        // fields come back.
        OrderComponent.getPassengerFields(order.links.getValue("passengerFieldsv2").href!!).passengerFields!!
    }

    @Test
    fun passengersFillInTheirDetailsFormsUntilTheBookingIsValid() = runBlocking {
        val repository = GlobalContext.get().get<IPassengerDetailsFeatureRepository>()
        // Must come before handleResponse; here the main booker may still be changed.
        repository.initializeFlow(mainBookerCantBeChanged = false, flowType = FlowType.EBT, searchType = SearchType.ONE_WAY)
        repository.handleResponse(passengerFieldsOfAnOrder(), pointOfSale = "NL", flyingBlueId = null)

        val forms = repository.getFirstState().passengerForms
        // The forms are keyed 1 and 2 for the two passengers, in that order.
        assertEquals(listOf("1", "2"), forms.keys.toList())
        val booker = forms.getValue("1").current
        assertTrue(booker.isBooker)
        assertEquals(setOf("title", "firstName", "lastName", "emailAddress", "phoneNumberFirst"), booker.formFieldStates.keys)
        assertEquals(listOf("Mr" to "MR", "Mrs" to "MRS"), (booker.formFieldStates.getValue("title") as FormFieldState.Enum).possibleValues)
        // only the child is asked a birth date, and only the booker how to be reached
        assertEquals(setOf("title", "firstName", "lastName", "dateOfBirth"), forms.getValue("2").current.formFieldStates.keys)
        // Freshly built forms are empty, so the details are not valid yet.
        assertFalse(repository.getFirstState().isPassengerDetailsValid())

        fun field(pax: String, code: String) = FieldIdentification(passengerId = pax, formFieldCode = code)
        repository.updateEnum(field("1", "title"), "Mrs" to "MRS")
        repository.updateText(field("1", "firstName"), "Anna")
        repository.updateText(field("1", "lastName"), "Jansen")
        // anna@example has no dot after the at sign, yet it passes, as the valid check after
        // applying shows.
        repository.updateText(field("1", "emailAddress"), "anna@example")
        repository.updateText(field("1", "phoneNumberFirst"), "612345678")
        repository.updateEnum(field("2", "title"), "Mr" to "MR")
        repository.updateText(field("2", "firstName"), "Bo")
        repository.updateText(field("2", "lastName"), "Jansen")
        // A birth date six years before today keeps the child in its age range whichever day the
        // test runs.
        repository.updateDate(field("2", "dateOfBirth"), LocalDate.now().minusYears(6))
        // Applying commits each edited form, and validity is read from the applied forms.
        repository.applyPassengerForm("1")
        repository.applyPassengerForm("2")

        assertTrue(repository.getFirstState().isPassengerDetailsValid())

        // a mistyped e-mail makes the form invalid again once applied
        repository.updateText(field("1", "emailAddress"), "anna at example")
        // The pattern error shows on the current field as soon as the text is updated.
        assertTrue(repository.getFirstState().passengerForms.getValue("1").current.formFieldStates.getValue("emailAddress").errorState is ErrorState.MustBeOfPattern)
        repository.applyPassengerForm("1")
        // Only after applying does the booking turn invalid again.
        assertFalse(repository.getFirstState().isPassengerDetailsValid())
    }
}
