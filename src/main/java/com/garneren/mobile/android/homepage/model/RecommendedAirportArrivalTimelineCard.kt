package com.garneren.mobile.android.homepage.model

/**
 * RecommendedAirportArrivalTimelineCard is a class that represents a card with a recommended airport arrival time.
 * It provides the date and time of the recommended airport arrival.
 *
 * @property recommendedDateTimeAtAirport the recommended date and time for the airport arrival
 * @property flightCode the flight code of the flight associated with the recommended airport arrival
 */
class RecommendedAirportArrivalTimelineCard(
  val recommendedDateTimeAtAirport: Long,
  private val flightCode: String,
) : HomeCard(
    title = "RECOMMENDED_AIRPORT_ARRIVAL_${flightCode}_$recommendedDateTimeAtAirport",
  ) {

  /**
   * Equal cards share flightCode and time, so they also share the derived id. For example, "XY1"
   * at 1000 gives "RECOMMENDED_AIRPORT_ARRIVAL_XY1_1000".
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RecommendedAirportArrivalTimelineCard) return false

    if (recommendedDateTimeAtAirport != other.recommendedDateTimeAtAirport) return false
    if (flightCode != other.flightCode) return false

    return true
  }

  /**
   * Uses exactly the two fields compared in equals.
   */
  override fun hashCode(): Int {
    var result = recommendedDateTimeAtAirport.hashCode()
    result = 31 * result + flightCode.hashCode()
    return result
  }

  override fun toString(): String {
    return "RecommendedAirportArrivalTimelineCard(recommendedDateTimeAtAirport=$recommendedDateTimeAtAirport, flightCode=$flightCode)"
  }
}
