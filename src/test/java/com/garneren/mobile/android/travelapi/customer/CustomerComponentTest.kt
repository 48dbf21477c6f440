/*
 * Exercises CustomerComponent, a process-wide object, through sign-in, profile reads and updates,
 * travel documents, companions, emergency contacts, value sets, vouchers, the deletion check and
 * clearing the cache. All tests share one StubServer and one provider from the companion. setUp
 * initialises the component before each test with a provider that forwards to whatever login
 * signIn stored last. Most writes take a link from an earlier read, so each test reads first,
 * writes through the link, and then reads with true to see the server's copy. Reads with false
 * return what the cache holds.
 */
package com.garneren.mobile.android.travelapi.customer

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.common.repository.dynatrace.DynatraceRepository
import com.garneren.mobile.android.travelapi.StubTravelConfig
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.entity.response.exceptions.CustomerApiExceptionList
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.LoyaltyProgramPreference
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.stubAuthorizationCode
import com.garneren.mobile.android.travelapi.stubSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/**
 * CustomerComponent as the repository module sets it up (once per process), against the stand-in
 * server. The component keeps the authorization provider it was first given, so the tests hand it
 * one that answers for whoever signed in last.
 */
@RunWith(RobolectricTestRunner::class)
class CustomerComponentTest {

    /**
     * Robolectric's Application, used by initialize and by each sign-in.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Runs before every test with the same companion server and provider, so repeated
        // initialisation sees the same URL and provider.
        CustomerComponent.initialize(app, StubTravelConfig(server.baseUrl), authorization, DynatraceRepository())
    }

    /** Signs [email] in on the stand-in server; the component then acts for that customer. */
    private fun signIn(email: String) = runBlocking {
        // A new login for each call. Its provider replaces signedIn, so every later call acts for
        // the customer with this email.
        val login = stubSignIn(app, server)
        login.logon(stubAuthorizationCode(server, email))
        signedIn = login.authorizationProvider
    }

    /**
     * Builds value-set links with a language parameter, English by default. The component's
     * getters take the full URL.
     */
    private fun valueSetUrl(kind: String, language: String = "en") =
        "${server.baseUrl}travel/customers/valuesets/$kind?language=$language"

    @Test
    fun personalInformationIsReadUpdatedAndKeptInTheCache() = runBlocking {
        signIn("anna.jansen@example.com")
        // true is used after every change in these tests to get the server's current copy. The
        // label fields come back in the app's locale.
        val information = CustomerComponent.getCurrentPersonalInformation(true)!!
        assertEquals("Anna", information.firstName)
        // Labels in the language the app asks in (nl-NL here).
        assertEquals("Mevr.", information.titleName)
        assertEquals("1234567890", information.fbIdentifier)
        assertEquals("anna.jansen@example.com", information.personalEmailAccount)
        assertEquals(listOf("+31612345678"), information.phoneNumbers.map { it.internationalNumber })
        assertEquals("Nederland", information.privateAddress?.countryName)

        // The update link comes from the read above. copy() changes only the city and the postal
        // code, and keeps every other address field.
        CustomerComponent.updatePostalAddress(
            information.privateAddress!!.updatePostalAddressLink!!,
            information.privateAddress!!.copy(city = "Haarlem", postalCode = "2011AA")
        )
        // Adds the business address through the link on the profile. After that, the link is gone,
        // as checked below.
        CustomerComponent.addEmailAccount(information.links!!.addBusinessEmailAccount!!, "anna@work.example.com")
        val phone = information.phoneNumbers.single()
        // The number is sent in national form, together with a country from the value set. The
        // profile then shows it as +33 followed by 687654321.
        CustomerComponent.updatePhoneNumber(phone.updatePhoneNumberLink!!, "687654321", country("FR"))

        val updated = CustomerComponent.getCurrentPersonalInformation(true)!!
        assertEquals("Haarlem", updated.privateAddress?.city)
        assertEquals("anna@work.example.com", updated.businessEmailAccount)
        assertEquals(listOf("+33687654321"), updated.phoneNumbers.map { it.internationalNumber })
        // No add link for an email usage that is taken.
        assertNull(updated.links?.addBusinessEmailAccount)

        // Read back from the cache, phone numbers included, without asking the server.
        val cached = CustomerComponent.getCurrentPersonalInformation(false)!!
        // Read with false after the refreshed read above, so the cache already holds the new city.
        assertEquals("Haarlem", cached.privateAddress?.city)
        assertEquals(listOf("FR"), cached.phoneNumbers.map { it.countryCode })
    }

    /**
     * Picks one country from the English countries value set. single throws if the code is missing
     * or appears twice.
     */
    private suspend fun country(code: String) =
        CustomerComponent.getCountryValueSet(valueSetUrl("countries"))!!.single { it.code == code }

    @Test
    fun anInvalidChangeIsRefusedWithTheServersMessage() = runBlocking {
        signIn("anna.jansen@example.com")
        val information = CustomerComponent.getCurrentPersonalInformation(true)!!
        // runCatching keeps the exception. The cast then fails the test if there was none or it
        // was of another type.
        val error = runCatching {
            CustomerComponent.updateEmailAccount(information.links!!.updatePrivateEmailAccount!!, "not-an-address")
        }.exceptionOrNull() as CustomerApiExceptionList
        assertEquals(listOf("INVALID_EMAIL" to "Invalid email address"), error.errors.map { it.errorCode to it.errorMessage })
        // The refused update leaves the personal email unchanged on the server.
        assertEquals("anna.jansen@example.com", CustomerComponent.getCurrentPersonalInformation(true)!!.personalEmailAccount)
    }

    @Test
    fun withoutASignedInCustomerNothingIsAsked() = runBlocking {
        // With nobody signed in, the forwarding provider gives an empty access token and a null
        // refresh token.
        signedIn = null
        // The call fails with TravelApiException, and type 2 is the value this case yields.
        val error = runCatching { CustomerComponent.getTravelDocuments(null) }.exceptionOrNull() as TravelApiException
        assertEquals(2, error.type)
    }

    @Test
    fun travelDocumentsAreAddedChangedAndRemoved() = runBlocking {
        signIn("anna.jansen@example.com")
        val documents = CustomerComponent.getTravelDocuments(null)!!
        // The passport already on the account carries translated labels for its country and type.
        val passport = documents.travelDocumentList.single { it.number == "NX1234567" }
        assertEquals("Nederland", passport.countryOfIssueName)
        assertEquals("Paspoort", passport.typeName)

        // Only the fields set here are sent, through the add link taken from the list read above.
        val card = TravelDocument(typeCode = "ID", number = "IK9876543", countryOfIssueCode = "NL", nationalityCode = "NL",
            genderCode = "F", givenNames = "Anna", surname = "Jansen", dateOfBirth = "1985-04-12",
            issueDate = "2024-01-15", expiryDate = "2034-01-14")
        CustomerComponent.addTravelDocument(documents.links!!.addTravelDocument!!, card)
        // The refreshed list shows the new card with its translated type name.
        val added = CustomerComponent.getTravelDocuments(true)!!.travelDocumentList.single { it.number == "IK9876543" }
        assertEquals("Identiteitskaart", added.typeName)

        // The update and delete links belong to each document and come from the freshly read copy.
        CustomerComponent.updateTravelDocument(added.updateLink!!, added.copy(expiryDate = "2035-01-14"))
        assertEquals("2035-01-14",
            CustomerComponent.getTravelDocuments(true)!!.travelDocumentList.single { it.number == "IK9876543" }.expiryDate)

        CustomerComponent.removeTravelDocument(added.deleteLink!!)
        val left = CustomerComponent.getTravelDocuments(true)!!.travelDocumentList
        // none() checks that the removed card is absent from the refreshed list.
        assertTrue(left.none { it.number == "IK9876543" })
        // The cache holds what the server gave last.
        assertEquals(left.map { it.id }, CustomerComponent.getTravelDocuments(false)!!.travelDocumentList.map { it.id })
    }

    @Test
    fun anExpiredDocumentIsRefused() = runBlocking {
        signIn("anna.jansen@example.com")
        val link = CustomerComponent.getTravelDocuments(true)!!.links!!.addTravelDocument!!
        // Only the type, the number and a past expiry are set. The server refuses the document
        // with one error.
        val expired = TravelDocument(typeCode = "PA", number = "NX0000001", expiryDate = "2020-01-01")
        val error = runCatching { CustomerComponent.addTravelDocument(link, expired) }.exceptionOrNull() as CustomerApiExceptionList
        assertEquals("The document has expired", error.errors.single().errorMessage)
    }

    @Test
    fun travelCompanionsAreAddedChangedAndRemoved() = runBlocking {
        signIn("anna.jansen@example.com")
        // null as the refresh argument, as in getTravelDocuments(null) above.
        val companions = CustomerComponent.getTravelCompanions(null)!!
        val pieter = companions.travelCompanionList.single { it.givenNames == "Pieter" }
        assertEquals("Flying Blue", pieter.loyaltyProgramPref?.name)

        // Unlike the other adds, addTravelCompanion takes no link, and it returns the whole
        // companion list.
        val all = CustomerComponent.addTravelCompanion(TravelCompanion(salutationCode = "MS", givenNames = "Sara",
            surname = "Jansen", dateOfBirth = "2012-08-20", loyaltyProgramPref = LoyaltyProgramPreference("FB", number = "4234567890")))
        val sara = all.travelCompanionList.single { it.givenNames == "Sara" }
        // The salutation code MS comes back with its translated name.
        assertEquals("Mevr.", sara.salutationName)

        CustomerComponent.updateTravelCompanion(sara.updateLink!!, sara.copy(email = "sara@example.com"))
        assertEquals("sara@example.com",
            CustomerComponent.getTravelCompanions(true)!!.travelCompanionList.single { it.givenNames == "Sara" }.email)

        CustomerComponent.removeTravelCompanion(sara.deleteLink!!)
        assertTrue(CustomerComponent.getTravelCompanions(true)!!.travelCompanionList.none { it.givenNames == "Sara" })
    }

    @Test
    fun theEmergencyContactIsChangedRemovedAndAddedAgain() = runBlocking {
        signIn("anna.jansen@example.com")
        // The account starts with exactly one contact.
        val contacts = CustomerComponent.getEmergencyContacts(true)!!
        val contact = contacts.emergencyContactList.single()
        // One contact at most: no add link while there is one.
        assertNull(contacts.addEmergencyContactLink)

        CustomerComponent.updateEmergencyContact(contact.updateLink!!, contact.copy(number = "+31622222222"))
        assertEquals("+31622222222", CustomerComponent.getEmergencyContacts(true)!!.emergencyContactList.single().number)

        CustomerComponent.removeEmergencyContact(contact.deleteLink!!)
        val none = CustomerComponent.getEmergencyContacts(true)!!
        assertEquals(emptyList<EmergencyContact>(), none.emergencyContactList)

        // Re-adds the removed contact with a new given name and no email, through the add link
        // that appears once the list is empty.
        CustomerComponent.addEmergencyContact(none.addEmergencyContactLink!!, contact.copy(givenNames = "Joost", email = null))
        assertEquals(listOf("Joost"), CustomerComponent.getEmergencyContacts(true)!!.emergencyContactList.map { it.givenNames })
    }

    @Test
    fun valueSetsComeInTheAskedLanguageAndFromTheCacheAfterwards() = runBlocking {
        // A second customer, whose value-set links ask for French.
        signIn("luc.martin@example.com")
        // The country value set may already stand in the cache (it is not kept per language).
        val countries = CustomerComponent.getCountryValueSet(valueSetUrl("countries", "fr"))!!
        assertEquals("31", countries.single { it.code == "NL" }.alias)
        // States need a country code as an extra argument: CA gives two of them.
        val states = CustomerComponent.getStateValueSet(valueSetUrl("states", "fr"), "CA")!!
        assertEquals(listOf("ON", "QC"), states.map { it.code }.sorted())
        // The gender names come in French, the language the link asks for.
        assertEquals(listOf("Femme", "Homme", "Non spécifié"),
            CustomerComponent.getGenderValueSet(valueSetUrl("genders", "fr"))!!.map { it.name }.sorted())
        assertEquals(setOf("PA", "ID"), CustomerComponent.getDocumentTypeValueSet(valueSetUrl("documentTypes"))!!.map { it.code }.toSet())
        assertEquals(setOf("MR", "MRS", "MS"), CustomerComponent.getSalutationValueSet(valueSetUrl("salutations"))!!.map { it.code }.toSet())
        assertEquals(setOf("FB", "PM"), CustomerComponent.getLoyaltyProgramValueSet(valueSetUrl("loyaltyPrograms"))!!.map { it.code }.toSet())

        // Fresh value sets are answered from the cache, for any link.
        assertEquals(countries.map { it.code }.toSet(), CustomerComponent.getCountryValueSet("unused")!!.map { it.code }.toSet())
        // These variants take no link and return what the link calls above stored.
        assertEquals(listOf("ON", "QC"), CustomerComponent.getStateValueSets("CA")!!.map { it.code }.sorted())
        // Three genders, matching the French list above.
        assertEquals(3, CustomerComponent.getGenderValueSets()!!.size)
    }

    @Test
    fun vouchersPastTheirValidityAreReportedExpired() = runBlocking {
        signIn("anna.jansen@example.com")
        // associateBy keys each voucher by its number. If a number were repeated, the last voucher
        // with it would win.
        val vouchers = CustomerComponent.getVouchers(null)!!.voucherList.associateBy { it.number }
        // A delta of 0.0 asks for an exact match of the double.
        assertEquals(150.0, vouchers.getValue("0572100000001").amount, 0.0)
        assertEquals("Open", vouchers.getValue("0572100000001").couponStatus?.name)
        assertEquals("Expired", vouchers.getValue("0572100000002").couponStatus?.name)
        // false returns both vouchers from the cache, the expired one included.
        assertEquals(2, CustomerComponent.getVouchers(false)!!.voucherList.size)
    }

    @Test
    fun deleteMeCheckNamesWhatStopsOrCostsTheDeletion() = runBlocking {
        signIn("anna.jansen@example.com")
        // This customer has one hard and one soft restriction, and the profile is not deletable.
        val anna = CustomerComponent.fetchDeleteMeCheck()!!
        assertFalse(anna.eligibility!!.isDeletable)
        assertEquals(listOf("OPEN_EVOUCHERS"), anna.eligibility!!.hardRestrictions.map { it.code })
        assertEquals(listOf("MILES_LOST"), anna.eligibility!!.softRestrictions.map { it.code })
        assertEquals(15000L, anna.eligibility!!.milesBalance)
        assertNotNull(anna.deleteLink?.href)

        // Signing in again switches the forwarding provider, so the same call now acts for the
        // second customer.
        signIn("luc.martin@example.com")
        val luc = CustomerComponent.fetchDeleteMeCheck()!!
        assertTrue(luc.eligibility!!.isDeletable)
        assertEquals("NOT_REQUESTED", luc.deletionStatusCode)
    }

    @Test
    fun clearingTheCacheForgetsTheCustomersProfile() = runBlocking {
        signIn("luc.martin@example.com")
        assertNotNull(CustomerComponent.getCurrentPersonalInformation(null))
        assertNotNull(CustomerComponent.getVouchers(null))
        // The test passes the refresh token as the customer id that clearCache takes.
        val customerId = signedIn!!.getRefreshToken()!!
        CustomerComponent.clearCache(customerId)
        // After clearing, reads with false find nothing and return null.
        assertNull(CustomerComponent.getCurrentPersonalInformation(false))
        assertNull(CustomerComponent.getVouchers(false))
    }

    private companion object {
        // One server and one component setup for the process, as the app has them.
        val server: StubServer by lazy { StubServer().start() }
        /**
         * Kept between tests, so each test sets it, by signIn or directly, before calling the
         * component.
         */
        var signedIn: ITravelApiAuthorizationProvider? = null
        /**
         * Reads signedIn on every call, so one provider object can act for each login in turn.
         */
        val authorization = object : ITravelApiAuthorizationProvider {
            override fun getAccessToken() = signedIn?.getAccessToken() ?: ""
            override fun getRefreshToken() = signedIn?.getRefreshToken()
            // Throws NullPointerException when nobody is signed in, while the two getters above
            // fall back to an empty string or null.
            override fun refreshAccessToken(authorizationInError: String) = signedIn!!.refreshAccessToken(authorizationInError)
        }
    }
}
