package com.garneren.mobile.android.travelapi.bagtracking.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Represents lost baggage data including the current status of the luggage.
 *
 * @property tag The tag number associated with the baggage.
 * @property firstname The first name of the passenger associated with the baggage.
 * @property lastname The last name of the passenger associated with the baggage.
 * @property pieces The number of pieces or bags.
 * @property airlineCode The code of the airline.
 * @property airlineNumber The flight number associated with the baggage.
 * @property arrival The arrival of the baggage.
 * @property status A list of status objects describing the baggage.
 */
@Entity
class TrackMyBagBaggageData(
    val tag: String,
    val firstname: String,
    val lastname: String,
    val paxId: Int,
    val airlineCode: String,
    val airlineNumber: String,
    val arrival: String
) {
    /**
     * sequenceNumber is an ordinary Room column with no index or key, so nothing in this class
     * keeps its values unique.
     */
    var bagId = 0L
    /**
     * autoGenerate is not set, so every new object keeps recordId 0 until a distinct id is
     * assigned before it is inserted.
     */
    @PrimaryKey
    var id : Long = 0
    /**
     * Room does not store status. Because it is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @Ignore
    lateinit var status: List<TrackMyBagStatus>
}
