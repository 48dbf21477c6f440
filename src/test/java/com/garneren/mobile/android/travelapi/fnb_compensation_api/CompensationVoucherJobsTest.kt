/*
 * Drives the voucher repository through a compensation flow against a stub server with an
 * in-memory store. Eligibility is read for a booking, not-activated vouchers are derived from it
 * and issued through the eligibility link, and the issue answer is saved as meal or hotel
 * vouchers. Each step feeds the next: eligibility comes before issuing, and issuing comes before
 * saving. Later eligibility reads show the server's state after issue, such as delivered status
 * and passenger totals. Other tests cover caching per booking, eligibility for named passengers,
 * and a booking that is not eligible.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api

import androidx.test.core.app.ApplicationProvider
import com.garneren.mobile.android.travelapi.TripTestAuthorization
import com.garneren.mobile.android.travelapi.TripTestConfig
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectAIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCDeliveredVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.collectCIssuedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.getEligibleLink
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasBlockingReturnInfo
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.hasCompensationSeverityCOrA
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.extension.toNotActivatedVouchers
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.repository.VoucherRepository
import kotlinx.coroutines.flow.first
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
class CompensationVoucherJobsTest {

    private val server = StubServer().start()
    /**
     * The in-memory store belongs to this test instance, so every test starts with no vouchers and
     * no cached eligibility.
     */
    private val repository = VoucherRepository(
        ApplicationProvider.getApplicationContext(),
        CompensationComponent(TripTestConfig(server.baseUrl), TripTestAuthorization()),
        inMemory = true,
    )

    @After
    fun stop() = server.close()

    /**
     * Builds the eligibility URL on the stub; the booking code appears both in this path and as
     * the separate booking argument.
     */
    private fun eligibilityLink(booking: String) = server.baseUrl + "travel/compensations/$booking/eligibility"

    @Test
    fun mealVouchersAreIssuedGeneratedAndStored() = runBlocking<Unit> {
        val eligible = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, null)!!
        assertTrue(eligible.hasCompensationSeverityCOrA())
        val meals = eligible.toNotActivatedVouchers()
        // One meal reference per passenger: the booking code followed by `-M1` and `-M2`.
        assertEquals(listOf("FNB7QX-M1", "FNB7QX-M2"), meals.map { it.referenceId })

        // Issuing sends the derived vouchers to the eligible link. Meal vouchers are read back
        // through `collectCIssuedVouchers`, and hotel vouchers through `collectAIssuedVouchers`.
        val issued = repository.issueCompensation(meals, eligible.getEligibleLink()!!)!!
        assertEquals(listOf("FNB7QX-M1", "FNB7QX-M2"), issued.collectCIssuedVouchers())

        // Saving yields one entry per passenger, taking the name, booking code and price label
        // from the issue answer.
        val stored = repository.saveFnbVouchers(listOf(VoucherUiData(fnbVoucherIdList = issued.collectCIssuedVouchers())), false, issued, "FNB7QX")!!
        assertEquals(listOf("Anna", "Bram"), stored.map { it.firstName })
        assertEquals("FNB7QX", stored.first().pnr)
        assertEquals("15 EUR", stored.first().priceLabel)
        // Both meal vouchers are stored under the booking.
        assertEquals(2, repository.getFnbVoucherCount("FNB7QX"))
    }

    @Test
    fun mealVouchersIssuedWithAnEmptyBookingCodeAreStoredUnderTheBooking() = runBlocking<Unit> {
        val eligible = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, null)!!
        val issued = repository.issueCompensation(eligible.toNotActivatedVouchers(), eligible.getEligibleLink()!!)
        // Blanks the pnr of every passenger on every voucher, so saving must take the booking code
        // from elsewhere.
        val noPnr = issued.copy(vouchers = issued.vouchers.map { v -> v.copy(passengerList = v.passengerList.map { it.copy(pnr = "") }) })

        val stored = repository.saveFnbVouchers(listOf(VoucherUiData(fnbVoucherIdList = issued.collectCIssuedVouchers())), false, noPnr, "FNB7QX")
        // Both stored vouchers take the booking argument in place of the empty pnr.
        assertEquals(listOf("FNB7QX", "FNB7QX"), stored.map { it.pnr })
    }

    @Test
    fun aGeneratedHotelVoucherIsMarkedDelivered() = runBlocking<Unit> {
        val eligible = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, null)!!
        // Only the hotel reference is issued, so the issue answer holds that one voucher.
        val issued = repository.issueCompensation(listOf(NotActivatedVoucher("FNB7QX-H1")), eligible.getEligibleLink()!!)!!
        assertEquals(listOf("FNB7QX-H1"), issued.collectAIssuedVouchers())

        val hotel = repository.saveHotelVouchers(listOf(VoucherUiData(hotelVoucherIdList = listOf("FNB7QX-H1"))), false, issued, "FNB7QX")!!
        assertEquals("Schiphol Airport Hotel", hotel.single().hotelName)
        assertEquals(listOf("Anna Jansen"), hotel.single().compensatedPassengers)
        // `observeVoucherCount` emits 1, because only the hotel voucher was stored in this test.
        assertEquals(1, repository.observeVoucherCount("FNB7QX").first())

        // the status update sent after generation shows the voucher as delivered
        val after = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, null)!!
        val delivered = after.passengerList.first { it.firstName == "Anna" }.deliveredCompensations.single()
        assertEquals("D", delivered.status)
        // The delta of 0.0 demands exactly 140.
        assertEquals(140.0, delivered.amount, 0.0)
    }

    @Test
    fun aPassengersTotalAddsUpTheDeliveredAmountsWithTheirCents() = runBlocking<Unit> {
        val eligible = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB3HV"), "FNB3HV", true, null)!!
        repository.issueCompensation(eligible.toNotActivatedVouchers(), eligible.getEligibleLink()!!)

        val after = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB3HV"), "FNB3HV", true, null)!!
        val carla = after.passengerList.single()
        // Two delivered amounts of 7.5 each; the total must keep the fractions: 7.5 + 7.5 = 15.0.
        assertEquals(listOf(7.5, 7.5), carla.deliveredCompensations.map { it.amount })
        assertEquals(15.0, carla.totalAmount.toDouble(), 0.0)
    }

    @Test
    fun eligibilityIsCachedPerBookingUntilForced() = runBlocking<Unit> {
        // The first read, with false; nothing is stored yet, so it is fetched.
        val first = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", false, null)!!
        repository.issueCompensation(first.toNotActivatedVouchers(), first.getEligibleLink()!!)
        // After issuing, a read with false still returns the eligibility stored before the issue.
        assertEquals(first, repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", false, null))
        // With a null link, the stored eligibility answers even though true is passed.
        assertEquals(first, repository.getSSCOPEligibleCompensation(null, "FNB7QX", true, null))
        // A link together with true refetches, and the server then lists no vouchers left to
        // activate.
        val forced = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, null)!!
        assertEquals(emptyList<Any>(), forced.toNotActivatedVouchers())
    }

    @Test
    fun eligibilityForNamedPassengersAndNotEligibleBookings() = runBlocking<Unit> {
        // The request names one passenger of the booking by first and last name.
        val request = VoucherEligibilityRequest(VoucherEligibilityRequest.Pnr(listOf(VoucherEligibilityRequest.PassengerInformationItem(
            "FNB7QX", listOf(VoucherEligibilityRequest.PassengerIdentificationItem("Bram", "JANSEN"))))))
        val onlyBram = repository.getSSCOPEligibleCompensation(eligibilityLink("FNB7QX"), "FNB7QX", true, request)!!
        // The answer is narrowed to that passenger and that passenger's meal voucher.
        assertEquals(listOf("FNB7QX-M2"), onlyBram.toNotActivatedVouchers().map { it.referenceId })
        assertEquals(listOf("Bram"), onlyBram.passengerList.map { it.firstName })

        val calm = repository.getSSCOPEligibleCompensation(eligibilityLink("CALM22"), "CALM22", true, null)!!
        // A booking that is not eligible still returns a result, with blocking return info and no
        // delivered vouchers, rather than null.
        assertTrue(calm.hasBlockingReturnInfo())
        assertFalse(calm.collectCDeliveredVouchers().isNotEmpty())
    }
}
