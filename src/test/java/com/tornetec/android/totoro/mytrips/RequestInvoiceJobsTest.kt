/*
 * Drives RequestInvoiceViewModel through its invoice form against a StubServer. It checks both the
 * form's own checks on each field and what reaches the server's "invoices" store. Each test first
 * has the reservation repository fetch booking RT7K2M, then builds the view model and waits for
 * its first uiState. It then types into fields looked up by id, sends the request and waits for
 * requestStatus to leave null before asserting.
 */
package com.tornetec.android.totoro.mytrips

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.preferences.PreferenceRepository
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.reservation.ReservationRepository
import com.garneren.mobile.android.cul.reservation.source.ReservationSharedPreferences
import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.tripReservationComponent
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.tornetec.android.totoro.mytrips.invoice.models.InvoiceRequestStatus
import com.tornetec.android.totoro.mytrips.invoice.state.RequestInvoiceUiState
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.RequestInvoiceViewModel
import com.tornetec.android.totoro.test.await
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubResponse
import stubserver.StubServer

/**
 * Requesting an invoice for a trip through RequestInvoiceViewModel, with the reservation
 * repository as the app joins it, against the stand-in reservation server (booking RT7K2M).
 */
@RunWith(RobolectricTestRunner::class)
class RequestInvoiceJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit 4 makes a new instance of the class for each test, so each test starts its own server
     * here and stop closes it afterwards.
     */
    private val server = StubServer().start()
    /**
     * Signed out, this repository sends its calls to this test's server and keeps what it finds in
     * the app's shared preferences. The view model reads from it.
     */
    private val reservations = ReservationRepository(SignedOut, tripReservationComponent(server.baseUrl), ReservationSharedPreferences(PreferenceRepository(app)))

    /** The country list the form offers; the reference data itself is not what these jobs test. */
    private val countries: IReferenceDataRepository = Proxy.newProxyInstance(
        IReferenceDataRepository::class.java.classLoader, arrayOf(IReferenceDataRepository::class.java)
    ) { _, method, _ ->
        if (method.name == "observeCountryPairs") MutableStateFlow(listOf(CountryPair("NL", "Netherlands"), CountryPair("FR", "France"))) else null
    } as IReferenceDataRepository

    /**
     * Closes only the class's server. The refusing server in the last test is closed by that
     * test's own finally block.
     */
    @After
    fun stop() = server.close()

    /**
     * The default argument lets a test hand in a repository that talks to another server, while
     * keeping the same set-up steps.
     */
    private fun viewModel(reservations: ReservationRepository = this.reservations): RequestInvoiceViewModel {
        // The view model is given only the booking code, so the booking is fetched first, blocking
        // until the repository holds it.
        runBlocking { reservations.findReservation(null, ReservationIdentifier("RT7K2M", "JANSEN", "ANNA"), true) }
        val viewModel = RequestInvoiceViewModel("RT7K2M", reservations, countries, StringProvider(app), IoDispatchers)
        // Until the first state arrives, uiState is null and fields() would fail. Waiting here
        // lets every later step read the form directly.
        await { viewModel.uiState.value != null }
        return viewModel
    }

    /**
     * The cast throws ClassCastException if the state is anything but Success, so a failed load
     * shows up at the first field access.
     */
    private fun RequestInvoiceViewModel.fields() = (uiState.value as RequestInvoiceUiState.Success).invoiceFormFields

    /**
     * Throws if no field has this id, or if the field is not a TextField, as with the country
     * drop-down set through onDropDownFieldSelected.
     */
    private fun RequestInvoiceViewModel.type(id: String, value: String) =
        onTextFieldChanged(fields().first { it.id == id } as AppFormInputFieldState.TextField, value)

    @Test
    fun anInvoiceToANamedPersonByEmailIsSent() {
        val viewModel = viewModel()
        viewModel.type("name", "Anna Jansen")
        viewModel.type("emailAddress", "anna.jansen@example.com")
        viewModel.sendInvoiceRequest()

        // The request runs on IoDispatchers, so requestStatus stays null until the server has
        // answered and the view model has set it.
        await { viewModel.requestStatus.value != null }
        assertEquals(InvoiceRequestStatus.Success, viewModel.requestStatus.value)
        // The server keeps the posted body keyed by booking code, so the test can read back
        // exactly what the view model sent.
        val sent = server.data.store("invoices")["RT7K2M"] as com.google.gson.JsonObject
        assertEquals("Anna Jansen", sent["name"].asString)
        assertEquals("anna.jansen@example.com", sent["emailAddress"].asString)
    }

    @Test
    fun fieldsAreCheckedAsTheyAreTyped() {
        val viewModel = viewModel()
        // An address without a domain part must give the mail error, not the empty-field error.
        viewModel.type("emailAddress", "anna.jansen")
        viewModel.type("city", "Den Haag #2")
        viewModel.type("company", "")
        val byId = viewModel.fields().associateBy { it.id }
        assertEquals(app.getString(R.string.mytrip_request_invoice_form_error_mail), byId["emailAddress"]!!.errorMessage)
        assertEquals(app.getString(R.string.mytrip_request_invoice_form_error_invalid_characters), byId["city"]!!.errorMessage)
        // An optional field left empty is no error; a mandatory one is.
        assertNull(byId["company"]!!.errorMessage)
        // The name field is emptied only after the other checks, to show that a mandatory field
        // clears to the empty error.
        viewModel.type("name", "")
        assertEquals(app.getString(R.string.mytrip_request_invoice_form_error_empty), viewModel.fields().first { it.id == "name" }.errorMessage)
        // A country picked from the list makes the mandatory country field valid.
        viewModel.onDropDownFieldSelected("country" to "NL")
        assertTrue(viewModel.fields().first { it.id == "country" }.isValid)
    }

    @Test
    fun anInvoiceWithoutNameOrAddressIsRefused() {
        val viewModel = viewModel()
        // Only the postal code is filled: name, email and address stay empty, so the form as a
        // whole is invalid.
        viewModel.type("postalCode", "2511")
        viewModel.sendInvoiceRequest()

        await { viewModel.requestStatus.value != null }
        assertEquals(InvoiceRequestStatus.Error, viewModel.requestStatus.value)
        // The Error status alone would not show whether the request left the app. The empty store
        // shows no invoice was kept for the booking.
        assertTrue(server.data.store("invoices")["RT7K2M"] == null)
    }

    @Test
    fun aServerCheckOnAFieldTheFormLacksEndsInAnError() {
        // This server refuses the invoice on a field that is not in the form.
        val refusing = StubServer().apply {
            route("POST", "/travel/v3/reservations/{bookingCode}/invoice") {
                // The 422 answer names errorInputPath "vatCountry", which no form field has. The
                // test checks that the view model still settles on Error rather than leaving
                // requestStatus null.
                StubResponse(422, gson.toJson(mapOf("errors" to listOf(mapOf("code" to "FIELD_VALIDATION", "name" to "INVALID_VAT_COUNTRY", "errorInputPath" to "vatCountry")))))
            }
        }.start()
        try {
            // Built on refusing.baseUrl, this repository sends both the booking lookup and the
            // invoice request to the refusing server.
            val viewModel = viewModel(ReservationRepository(SignedOut, tripReservationComponent(refusing.baseUrl), ReservationSharedPreferences(PreferenceRepository(app))))
            viewModel.type("name", "Anna Jansen")
            viewModel.type("emailAddress", "anna.jansen@example.com")
            viewModel.sendInvoiceRequest()

            await { viewModel.requestStatus.value != null }
            assertEquals(InvoiceRequestStatus.Error, viewModel.requestStatus.value)
        } finally {
            // Closed in finally so that a failed assertion or a timeout does not leave this server
            // running.
            refusing.close()
        }
    }
}
