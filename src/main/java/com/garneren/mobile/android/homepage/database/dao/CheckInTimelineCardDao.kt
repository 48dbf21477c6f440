/*
 * Stores check-in timeline cards in the timeline_check_in_card table and reads them back, either
 * as a one-off list or as a Flow for one booking code. Saving a card first removes the cards of
 * every other booking and then inserts or replaces the new one, so after a save the table holds
 * cards of one booking code only.
 */
package com.garneren.mobile.android.homepage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.homepage.database.entity.checkin.CheckInTimelineCardEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class CheckInTimelineCardDao {

    /**
     * REPLACE overwrites any existing row whose key collides with the new card instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(checkInTimelineCard: CheckInTimelineCardEntity)

    /**
     * The deletions and the insert commit or roll back together, so a failed insert keeps the
     * earlier bookings' cards.
     */
    @Transaction
    open suspend fun saveCheckInTimelineCard(checkInTimelineCardEntity: CheckInTimelineCardEntity) {
        // Example: with cards for bookings A and B stored, saving a B card deletes A's rows and
        // leaves B's rows, and then the insert writes or replaces the new B card.
        deleteOldCheckInTimelineCard(checkInTimelineCardEntity.bookingCode)
        insert(checkInTimelineCardEntity)
    }

    @Query("SELECT * FROM timeline_check_in_card")
    abstract fun getAllCheckInTimelineCards(): List<CheckInTimelineCardEntity>

    @Query("SELECT * FROM timeline_check_in_card WHERE bookingCode = :bookingCode")
    abstract fun observeByBookingCode(bookingCode: String): Flow<CheckInTimelineCardEntity?>

    @Query("DELETE FROM timeline_check_in_card WHERE bookingCode = :bookingCode")
    abstract suspend fun deleteByBookingCode(bookingCode: String)

    // Removes the cards of every booking other than the given one.
    private suspend fun deleteOldCheckInTimelineCard(currentBookingCode: String) {
        getAllCheckInTimelineCards().forEach {
            if (it.bookingCode != currentBookingCode) {
                deleteByBookingCode(it.bookingCode)
            }
        }
    }
}
