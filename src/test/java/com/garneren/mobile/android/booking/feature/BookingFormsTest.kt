/*
 * Checks the passenger-form rules and the recent-search store without the booking store. It covers
 * field validation as values are typed, the mapping of a filled form into order request details,
 * and saving and filtering a recent search in an in-memory Room database. The form cases build
 * FormFieldState values directly and pass them through applyUpdate, which returns a state carrying
 * an errorState, and computeValidity, which grades it Incomplete, Valid or Invalid. The database
 * case builds a search with SuggestedSearchDataHelper, saves it twice through the DAO, reads the
 * first emission of its observing flow, and closes the database at the end.
 */
package com.garneren.mobile.android.booking.feature

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.booking.feature.internal.store.PassengerDetailsAction
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.FieldIdentification
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.ValidityElements
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.applyUpdate
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestContactDetails
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestPersonalDetails
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.CustomFormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.ErrorState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.UserInputConnection
import com.garneren.mobile.android.booking.feature.suggestedsearch.SuggestedSearchDataHelper
import com.garneren.mobile.android.booking.feature.suggestedsearch.db.SuggestedSearchDatabase
import com.garneren.mobile.android.feature.referencedata.domain.model.AirportOrStation
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingFormsTest {

    /**
     * Used only in the recent-search test, as the outbound date and, three days later, the inbound
     * date.
     */
    private val travelDate = LocalDate.of(2027, 3, 10)

    private fun adult() = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
        selectedPassengerContract = SelectedPassengerContract.None(null),
    )

    @Test
    fun passengerFieldsAreCheckedAsTheyAreTyped() {
        val id = FieldIdentification(passengerId = "1", formFieldCode = "firstName")
        // Requires 2 to 20 characters drawn from letters, spaces and hyphens.
        val firstName = FormFieldState.Text(
            fieldCode = "firstName",
            title = "First name",
            validityElements = ValidityElements.Text(minLength = 2, maxLength = 20, regex = "[A-Za-z -]+", fieldName = "First name", fieldCode = "firstName"),
        )
        // Every call starts from the untouched firstName, so no result carries over into the next
        // call; the cast expects a Text back from a text update.
        fun typed(value: String) = firstName.applyUpdate(PassengerDetailsAction.Update.UpdateText(id, value)) as FormFieldState.Text

        // A field that was never filled is Incomplete, not Invalid.
        assertEquals(Validity.Incomplete, firstName.computeValidity())
        assertEquals(Validity.Valid, typed("Anna Maria").computeValidity())
        // Ann4 has a valid length of 4 but contains a digit, so the pattern error is reported with
        // the regex, the field name and the code.
        assertEquals(ErrorState.MustBeOfPattern("[A-Za-z -]+", "First name", "firstName"), typed("Ann4").errorState)
        // One character is below minLength 2.
        assertEquals(ErrorState.MustBeBetween(2, 20), typed("A").errorState)
        // Clearing the field reports MustBeFilled rather than the length error.
        assertEquals(ErrorState.MustBeFilled, typed("").errorState)
        // A field carrying an error grades Invalid, unlike the untouched field above.
        assertEquals(Validity.Invalid, typed("A").computeValidity())

        // A birth date outside the range the passenger type allows is not taken
        val birthDate = FormFieldState.Date(fieldCode = "dateOfBirth", title = "Date of birth", minDate = LocalDate.of(2015, 3, 11), maxDate = LocalDate.of(2025, 3, 10))
        // 2010-01-01 lies before minDate; the field is left Incomplete, not graded Invalid with an
        // error.
        val tooOld = birthDate.applyUpdate(PassengerDetailsAction.Update.UpdateDate(id, LocalDate.of(2010, 1, 1)))
        assertEquals(Validity.Incomplete, tooOld.computeValidity())
        // minDate itself is accepted, so the lower bound is inclusive.
        assertEquals(Validity.Valid, birthDate.applyUpdate(PassengerDetailsAction.Update.UpdateDate(id, LocalDate.of(2015, 3, 11))).computeValidity())
    }

    @Test
    fun aFilledPassengerFormGivesTheOrderItsDetailsWithNumbersOnlyWhereTheirBoxIsChecked() {
        // A text field with a RequiredElement rule and a preset value; its title is the code
        // itself.
        fun text(code: String, value: String) = code to FormFieldState.Text(code, code, ValidityElements.RequiredElement, currentValue = value)
        // Its value is N- followed by its code (N-jsmeNumber), and checked decides whether the
        // number is sent.
        fun contract(code: String, checked: Boolean) =
            code to CustomFormFieldState.Contract(code, checked, code, ValidityElements.RequiredElement, currentValue = "N-$code")
        // One flag drives the commercial e-mail box, the frequent flyer box and the jsmeNumber box
        // together, while corporateAccountNumber stays unchecked.
        fun form(checked: Boolean) = PassengerFormState(
            passengerId = "1",
            formFieldStates = mapOf(
                text("firstName", "Anna"), text("lastName", "Jansen"), text("emailAddress", "anna@example.com"),
                text("phoneNumberFirst", "612345678"),
                "emailCommercialUse" to FormFieldState.CheckBox("emailCommercialUse", checked = checked),
            ),
            frequentFlyerFormField = CustomFormFieldState.FrequentFlyer(
                checked = checked, numberFieldTitle = "Number", programFieldTitle = "Programme",
                selectedValue = "Flying Blue" to "AF", possibleValues = listOf("Flying Blue" to "AF"),
                validityElements = ValidityElements.RequiredElement, currentValue = "1234567890",
            ),
            contractFields = mapOf(contract("jsmeNumber", checked), contract("corporateAccountNumber", false)),
        )

        // When ticked, the frequent flyer number, the programme code AF (the second half of the
        // selected pair) and the jsme number are sent; the unticked corporate number comes out
        // null.
        val ticked = form(checked = true).toRequestPersonalDetails()!!
        assertEquals(listOf("Anna", "Jansen", "1234567890", "AF", "N-jsmeNumber", null),
            listOf(ticked.firstName, ticked.lastName, ticked.frequentFlyerNumber, ticked.frequentFlyerProgram, ticked.jsmeNumber, ticked.corporateAccountNumber))
        val unticked = form(checked = false).toRequestPersonalDetails()!!
        // When unticked, the same filled values are left out of the request.
        assertEquals(listOf(null, null, null), listOf(unticked.frequentFlyerNumber, unticked.frequentFlyerProgram, unticked.jsmeNumber))

        val contact = form(checked = true).toRequestContactDetails()!!
        // The phone is sent as typed, and isOptedInEmail follows the commercial-use box.
        assertEquals(listOf("anna@example.com", "612345678", true), listOf(contact.emailAddress, contact.phoneNumber, contact.isOptedInEmail))
        // A form without any contact field sends no contact details
        assertNull(PassengerFormState(passengerId = "2", formFieldStates = mapOf(text("firstName", "Bo"))).toRequestContactDetails())
    }

    @Test
    fun aRecentSearchIsStoredOnceAndOfferedInItsFlow() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), SuggestedSearchDatabase::class.java).build()
        val dao = database.suggestedSearchDao
        val search = SuggestedSearchDataHelper.createRecentSearch(
            searchType = SearchType.ONE_WAY,
            userInputConnection = UserInputConnection(
                origin = AirportOrStation(code = "AMS", cityCode = "AMS"),
                destination = AirportOrStation(code = "CDG", cityCode = "PAR"),
                outboundDate = travelDate,
                inboundDate = travelDate.plusDays(3),
            ),
            flowType = FlowType.EBT,
            selectedCabinClassCode = "ECONOMY",
            travelParty = listOf(adult(), adult()),
            destinationVisualUrl = null,
        )

        dao.saveSuggestedSearchData(search)
        dao.saveSuggestedSearchData(search)

        // Collects only the first emission of the observing flow, which must already hold the
        // saved row.
        val stored = dao.observeAllSuggestedSearches().first()
        // Two saves of the same search leave a single row.
        assertEquals(1, stored.size)
        // The two adults are stored as one type entry with a count of 2.
        assertEquals(listOf(PassengerTypeEnum.ADULT to 2), stored.single().paxTypes.map { it.type to it.count })
        assertEquals("CDG", stored.single().destinationAirportCode)
        assertEquals(travelDate, stored.single().outboundDate)
        // a one-way search keeps no return date, so the same trip searched again counts as equal
        assertNull(stored.single().inboundDate)
        assertEquals(1, SuggestedSearchDataHelper.filterSuggestedSearchData(stored, FlowType.EBT, SearchType.ONE_WAY, "ALL").size)
        // The same search filtered for the ABT flow gives nothing, so the flow type is part of the
        // match.
        assertTrue(SuggestedSearchDataHelper.filterSuggestedSearchData(stored, FlowType.ABT, SearchType.ONE_WAY, "ALL").isEmpty())
        database.close()
    }
}
