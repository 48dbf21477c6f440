/*
 * Drives PassengerClearanceComponent against the StubServer for booking CHK123. One test reads the
 * clearances, then adds, updates and deletes a passport, each time through the link the previous
 * response returned. Other tests check a document the server refuses and an unknown booking. The
 * error reporter passed to the component records every reported error code, and each test gets a
 * fresh server, list and component.
 */
package com.garneren.mobile.android.passengerclearance

import com.garneren.mobile.android.checkin_api.StubApiConfig
import com.garneren.mobile.android.checkin_api.StubAuthorization
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.passengerclearance.api.PassengerClearanceComponent
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.travelapi.common.TravelApiException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PassengerClearanceJobsTest {

    private val server = StubServer().start()
    /**
     * Error codes the component reports, in the order it reports them.
     */
    private val reported = mutableListOf<Int>()
    /**
     * The component uses the StubAuthorization object and this reporter. Exceptions it reports are
     * dropped, and error codes are kept in reported.
     */
    private val component = PassengerClearanceComponent(StubApiConfig(server.baseUrl), StubAuthorization, object : IDynatraceRepository {
        override fun reportException(errorName: String, e: Exception) {}
        override fun reportErrorCode(errorName: String, errorCode: Int) { reported += errorCode }
    })

    @After
    fun stop() = server.close()

    /**
     * Every passport field is fixed except the expiry date, which decides whether the server
     * accepts the document.
     */
    private fun passport(expiry: String) =
        SendDocument(number = "NX1234567", surname = "JANSEN", givenNames = "JAN", expiryDate = expiry, documentType = "PASSPORT")

    @Test
    fun aPassportIsAddedUpdatedAndDeleted() = runBlocking {
        // The first passenger before any document has been sent.
        val before = component.getPassengersClearances("CHK123")!!.passengers.first()
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, before.clearanceStatus)
        // Exactly one document is required, and its addLink is where the new passport is sent.
        val required = before.requiredDocuments.single()
        assertTrue(required.fields.all { it.isMandatory })

        // Each change returns a pair: whether the server accepted it, and the clearances as they
        // stand afterwards.
        val (added, afterAdd) = component.addDocument(required.addLink!!, passport("2035-01-31"))!!
        val jan = afterAdd.passengers.first()
        assertTrue(added)
        assertEquals(ClearanceStatusEnum.TRAVEL_READY, jan.clearanceStatus)
        assertEquals("NX1234567", jan.presentDocuments.single().number)
        // the databank's "document saved" notice is not a message for the passenger
        assertTrue(jan.messages.isEmpty())
        // The second passenger is unaffected and stays not travel ready.
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, afterAdd.passengers[1].clearanceStatus)

        // The update goes through the updateLink of the document that was just added.
        val (updated, afterUpdate) = component.updateDocument(jan.presentDocuments.single().updateLink!!, passport("2036-01-31"))!!
        assertTrue(updated)
        // The new expiry is read from the document field whose code is expiryDate.
        assertEquals("2036-01-31", afterUpdate.passengers.first().presentDocuments.single().fields.first { it.code == "expiryDate" }.value)

        // The accepted flag is ignored here. Only the clearances after the delete are checked.
        val (_, afterDelete) = component.deleteDocument(afterUpdate.passengers.first().presentDocuments.single().deleteLink!!)!!
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, afterDelete.passengers.first().clearanceStatus)
    }

    @Test
    fun aRefusedDocumentReturnsTheClearancesWithTheErrorOnItsPassengerOnly() = runBlocking {
        val link = component.getPassengersClearances("CHK123")!!.passengers.first().requiredDocuments.single().addLink!!

        // An expiry date the server refuses, so the document is not accepted.
        val (accepted, clearances) = component.addDocument(link, passport("2030-01-01"))!!

        assertFalse(accepted)
        // The refusal is reported once, as HTTP 422.
        assertEquals(listOf(422), reported)
        // The refusal message is attached to the first passenger only, and the second keeps an
        // empty message list.
        assertEquals("The document expires before the end of the trip", clearances.passengers[0].messages.single().description)
        assertTrue(clearances.passengers[1].messages.isEmpty())
        assertEquals(ClearanceStatusEnum.NOT_TRAVEL_READY, clearances.passengers[0].clearanceStatus)
    }

    @Test
    fun anUnknownBookingThrows() {
        // runCatching keeps the exception. The component throws TravelApiException for an unknown
        // booking instead of returning null.
        val error = runCatching { runBlocking { component.getPassengersClearances("NOPE99") } }.exceptionOrNull()
        assertTrue(error is TravelApiException)
    }
}
