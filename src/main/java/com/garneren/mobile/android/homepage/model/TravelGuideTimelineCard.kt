/*
 * Holds the booking code, connection ID and destination picture for one travel guide card on the
 * home timeline. Every instance passes the same fixed title to HomeCard, so equals and hashCode
 * below are what tell two cards apart.
 */
package com.garneren.mobile.android.homepage.model

import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture

class TravelGuideTimelineCard(
  val bookingCode: String,
  val connectionId: Int,
  val destinationPicture: DestinationPicture,
) : HomeCard(
    title = "TRAVEL_GUIDE_TIMELINE_CARD",
  ) {

  /**
   * Two cards are equal only when booking code, connection ID and destination picture all match,
   * and hashCode combines the same three fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TravelGuideTimelineCard) return false

    if (bookingCode != other.bookingCode) return false
    if (connectionId != other.connectionId) return false
    if (destinationPicture != other.destinationPicture) return false

    return true
  }

  override fun hashCode(): Int {
    var result = bookingCode.hashCode()
    result = 31 * result + connectionId.hashCode()
    result = 31 * result + destinationPicture.hashCode()
    return result
  }

  override fun toString(): String {
    return "TravelGuideTimelineCard(bookingCode=$bookingCode, connectionId=$connectionId, destinationPicture=$destinationPicture)"
  }
}
