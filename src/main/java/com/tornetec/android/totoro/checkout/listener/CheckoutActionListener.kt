package com.tornetec.android.totoro.checkout.listener

import com.tornetec.android.totoro.checkout.data.dcp.DCPAmadeusData

/**
 * Navigation and error callbacks raised from checkout. quitCheckout passes 0 as its result when
 * the caller gives none.
 */
interface CheckoutActionListener {

    /**
     * Go to reservation detail view
     */
    fun startReservationDetail()

    /**
     * Go to partner view
     */
    fun openPartners(bookingCode: String?)

    /**
     * Go to Vouchers view
     */
    fun startVouchersChoice()

    /**
     * Go to mobile contact
     */
    fun startContactUsActivity()

    /**
     * Go to Ticket conditions view
     */
    fun startTicketsConditionsForReservation()

    /**
     * Build and start OrderDetailsTax view
     */
    fun startOrderDetailsTax()

    /**
     * open DCPScreen with DCPAmadeusData
     * @param amadeusData DCPAmadeusData to be open
     */
    fun openDCPScreen(amadeusData: DCPAmadeusData)

    /**
     * show error if there is a problem with DCP
     */
    fun errorDCPScreen()

    /**
     * show error if there is a problem with Calendar
     */
    fun showErrorForCalendar()

    /**
     * quit checkout with the given result
     */
    fun quitCheckout(result:Int = 0)
}
