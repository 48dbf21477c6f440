/*
 * Checks two mappings with no server or view model: Reservation.toVoucherEligibilityRequest, which
 * builds the eligibility request from a booking's passengers, and
 * VoucherDataMapper.toFnbVoucherData, which turns a stored meal voucher into the data the screen
 * shows.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui

import com.garneren.mobile.android.fnbandhotel_voucher_ui.util.VoucherDataMapper
import com.garneren.mobile.android.fnbandhotel_voucher_ui.util.toVoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBVoucherEntity
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoucherMappingRulesTest {

    /**
     * A passenger with only the two name fields set; either can be null.
     */
    private fun passenger(first: String?, last: String?) = ResPassenger().apply { firstName = first; lastName = last }

    @Test
    fun eligibilityIsAskedForTheNamedPassengersOfTheBookingOnly() {
        val reservation = Reservation().apply {
            // Only the first passenger has both names. A null first name or an empty last name
            // leaves a passenger out of the request.
            passengers = listOf(passenger("Anna", "JANSEN"), passenger(null, "JANSEN"), passenger("Bram", ""))
        }
        val request = reservation.toVoucherEligibilityRequest("FNB7QX")!!
        // single() shows all the named passengers of the booking go into one entry.
        val entry = request.pnr.passengerList.single()
        assertEquals("FNB7QX", entry.pnr)
        assertEquals(listOf("Anna" to "JANSEN"), entry.passengerIdentificationList.map { it.firstName to it.lastName })

        // An empty booking code gives no request, and so does a booking where no passenger has a
        // name.
        assertNull(reservation.toVoucherEligibilityRequest(""))
        assertNull(Reservation().apply { passengers = listOf(passenger(null, null)) }.toVoucherEligibilityRequest("FNB7QX"))
    }

    /**
     * Only the Base64 content and the names vary; the price label and flight are fixed.
     */
    private fun voucher(base64: String?, first: String?, last: String?) = FNBVoucherEntity(
        reference = "FNB7QX-M1", pnr = "FNB7QX", fileBase64 = base64, scanDescription = null, shopDescription = null,
        detailDescription = null, validityDescription = null, flight = "KL1234", priceLabel = "15 EUR",
        firstName = first, lastName = last, url = null
    )

    @Test
    fun aMealVoucherShowsItsBarCodePriceAndPassenger() {
        val shown = VoucherDataMapper.toFnbVoucherData(voucher("dm91Y2hlcg==", "anna", "VAN DER BERG"))
        assertArrayEquals("voucher".toByteArray(), shown.barCode)
        assertEquals("15 EUR", shown.value)
        // Each word of the name is capitalised and the rest lowercased: "anna" plus "VAN DER BERG"
        // gives "Anna Van Der Berg".
        assertEquals("Anna Van Der Berg", shown.displayName)

        // a bar code that is not Base64 is left out; a missing name leaves no stray space
        val broken = VoucherDataMapper.toFnbVoucherData(voucher("%%not base64%%", null, "JANSEN"))
        // Content that is not valid Base64 gives a null bar code instead of an exception.
        assertNull(broken.barCode)
        assertEquals("Jansen", broken.displayName)
    }
}
