/*
 * Stores and reads boarding pass images in Room, looked up by booking code and, for narrower reads
 * and deletes, by flight, passenger or departure station. Reads are split on the airlineCode '9B':
 * one pair of queries returns only rows with that code, the others only rows without it, while the
 * deletes match every airline code unless one is passed. The Flow readers are re-run by Room
 * whenever the table changes, and the suspend readers return a single snapshot.
 * updateBoardingPassImageData is the write path that swaps each passenger's image for a flight.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the stored boarding pass images. Passes of airline 9B (train) are read apart from the
 * others.
 */
@Dao
interface BoardingPassImageDataDao {

    /**
     * REPLACE overwrites a stored row that clashes with a new one on a key or unique constraint
     * instead of failing the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBoardingPassImageData(boardingPassImageData: List<BoardingPassImage>)

    @Query("SELECT * FROM BoardingPassImage WHERE bookingCode = :bookingCode AND airlineCode != '9B'")
    fun getBoardingPassImagesFlowForPNR(bookingCode: String): Flow<List<BoardingPassImage>>

    @Query("SELECT * FROM BoardingPassImage WHERE bookingCode = :bookingCode AND airlineCode != '9B'")
    suspend fun getBoardingPassImagesForPNR(bookingCode: String): List<BoardingPassImage>

    /**
     * Matches station and flight number but not the airline code, so flights of different carriers
     * with the same number from one station all come back, '9B' rows excepted.
     */
    @Query("SELECT * FROM BoardingPassImage WHERE bookingCode = :bookingCode AND departureStationCode = :departureStationCode AND airlineCode != '9B' AND flightNumber = :flightNumber")
    suspend fun getBoardingPassImagesForSegment(bookingCode: String, departureStationCode: String, flightNumber: String): List<BoardingPassImage>

    @Query("DELETE FROM BoardingPassImage WHERE bookingCode = :bookingCode")
    suspend fun deleteBoardingPassImageDataForPNR(bookingCode: String)

    @Query("DELETE FROM BoardingPassImage WHERE bookingCode = :bookingCode AND airlineCode = :airlineCode AND flightNumber = :flightNumber")
    suspend fun deleteBoardingPassImageDataForPNRAndFlight(bookingCode: String, airlineCode: String, flightNumber: String)

    @Query("DELETE FROM BoardingPassImage WHERE bookingCode = :bookingCode AND passengerId = :passengerId AND airlineCode = :airlineCode AND flightNumber = :flightNumber")
    suspend fun deleteBoardingPassImageDataForPassenger(bookingCode: String, passengerId: String, airlineCode: String, flightNumber: String)

    @Query("SELECT * FROM BoardingPassImage WHERE bookingCode = :bookingCode AND airlineCode = '9B'")
    fun getTrainBoardingPassImagesFlowForPNR(bookingCode: String): Flow<List<BoardingPassImage>>

    @Query("SELECT * FROM BoardingPassImage WHERE bookingCode = :bookingCode AND airlineCode = '9B'")
    suspend fun getTrainBoardingPassImagesForPNR(bookingCode: String): List<BoardingPassImage>

    /**
     * Replaces each passenger's stored image for the flight of the given images.
     */
    @Transaction
    suspend fun updateBoardingPassImageData(boardingPassData: List<BoardingPassImage>) {
        // Deleting by booking, passenger, airline and flight first removes that passenger's old
        // rows for the flight whether or not they share a key with the new ones; the transaction
        // keeps readers from seeing the gap and undoes the deletes if the insert fails. An empty
        // list changes nothing.
        boardingPassData.forEach {
            deleteBoardingPassImageDataForPassenger(it.bookingCode, it.passengerId, it.airlineCode, it.flightNumber)
        }
        insertBoardingPassImageData(boardingPassData)
    }
}
