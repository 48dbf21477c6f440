/*
 * Stores and reads the boarding pass data rows in Room, looked up by booking code and, for
 * narrower reads and deletes, by flight, passenger or departure station. Unlike the image queries,
 * none of these reads filters on airline code. Flow readers are re-run by Room on each change of
 * the table, suspend readers return one snapshot, and updateBoardingPassRawData is the write path
 * that swaps one passenger's pass for a flight.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the stored boarding pass data (the fields a pass shows).
 */
@Dao
interface BoardingPassRawDataDao {

    @Query("DELETE FROM BoardingPassRawData WHERE bookingCode = :bookingCode")
    suspend fun deleteBoardingPassRawDataForPNR(bookingCode: String)

    @Query("DELETE FROM BoardingPassRawData WHERE bookingCode = :bookingCode AND airlineCode = :airlineCode AND flightNumber = :flightNumber")
    suspend fun deleteBoardingPassRawDataForPNRAndFlight(bookingCode: String, airlineCode: String, flightNumber: String)

    @Query("DELETE FROM BoardingPassRawData WHERE bookingCode = :bookingCode AND passengerId = :passengerId AND airlineCode = :airlineCode AND flightNumber = :flightNumber")
    suspend fun deleteBoardingPassRawDataForPassenger(bookingCode: String, passengerId: String, airlineCode: String, flightNumber: String)

    /**
     * Room expands the list into the IN clause with one bound argument per code; an empty list
     * matches no rows.
     */
    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode IN (:bookingCodes)")
    suspend fun getAllBoardingPassData(bookingCodes: List<String>): List<BoardingPassRawData>

    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode = :bookingCode")
    fun getBoardingPassDataFlowForPNR(bookingCode: String): Flow<List<BoardingPassRawData>>

    /**
     * The departureCityCode argument is compared with the departureStationCode column, and the
     * airline code takes no part in the match.
     */
    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode = :bookingCode AND departureStationCode = :departureCityCode AND flightNumber = :flightNumber")
    fun getBoardingPassDataFlowForSegment(bookingCode: String, departureCityCode: String, flightNumber: String): Flow<List<BoardingPassRawData>>

    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode = :bookingCode")
    suspend fun getBoardingPassDataForPNR(bookingCode: String): List<BoardingPassRawData>

    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode = :bookingCode AND departureStationCode = :departureCityCode AND flightNumber = :flightNumber")
    suspend fun getBoardingPassDataForSegment(bookingCode: String, departureCityCode: String, flightNumber: String): List<BoardingPassRawData>

    /**
     * Runs the same query as getBoardingPassDataForPNR.
     */
    @Query("SELECT * FROM BoardingPassRawData WHERE bookingCode = :bookingCode")
    suspend fun getBoardingPassRawDataForPNR(bookingCode: String): List<BoardingPassRawData>

    /**
     * A stored row that clashes with a new one on a key or unique constraint is overwritten rather
     * than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRawBoardingPassData(boardingPassRawData: List<BoardingPassRawData>)

    /**
     * Replaces each passenger's stored pass for the flight of the given passes.
     */
    @Transaction
    suspend fun updateBoardingPassRawData(boardingPassData: List<BoardingPassRawData>) {
        // The per-passenger deletes run before the insert inside one transaction, so old rows for
        // that passenger and flight are gone even when they would not clash with the new ones, and
        // a failed insert undoes the deletes. An empty list changes nothing.
        boardingPassData.forEach {
            deleteBoardingPassRawDataForPassenger(it.bookingCode, it.passengerId, it.airlineCode, it.flightNumber)
        }
        insertRawBoardingPassData(boardingPassData)
    }
}
