package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport

/**
 * TransferCard is a class that represents a card with information about a transfer at a supported airport.
 * It contains the segment ID, booking code, airport information, and severity of the transfer alert.
 *
 * @property segmentId the ID of the segment associated with the transfer card
 * @property bookingCode the booking code associated with the transfer card
 * @property airport the supported airport where the transfer is taking place
 * @property severity the severity of the transfer alert, represented by a [Severity] enum
 */
class TransferCard(
  val segmentId: Int,
  val bookingCode: String,
  val airport: SupportedAirport?,
  val severity: Severity,
) :
  HomeCard(
    title = "TRANSFER_CARD_SEGMENT_$segmentId",
  ) {

  /**
   * The id depends only on segmentId (segment 4 gives "TRANSFER_CARD_SEGMENT_4"). Two cards for
   * one segment with different severity share an id but are not equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TransferCard) return false

    if (segmentId != other.segmentId) return false
    if (bookingCode != other.bookingCode) return false
    if (airport != other.airport) return false
    if (severity != other.severity) return false

    return true
  }

  override fun hashCode(): Int {
    var result = segmentId.hashCode()
    result = 31 * result + bookingCode.hashCode()
    // A null airport hashes as 0, matching the null-safe comparison in equals.
    result = 31 * result + (airport?.hashCode() ?: 0)
    result = 31 * result + severity.hashCode()
    return result
  }

  override fun toString(): String {
    return "TransferCard(segmentId=$segmentId, bookingCode=$bookingCode, airport=$airport, severity=$severity)"
  }
}
