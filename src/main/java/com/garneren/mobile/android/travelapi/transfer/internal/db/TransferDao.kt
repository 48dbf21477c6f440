/*
 * Persists a Transfer and its child rows (segments, each segment's information list and optional
 * short connection pass) in Room, all keyed by booking code. saveTransferDeep deletes the stored
 * root row, then inserts the root and walks the segment tree inserting each child.
 * loadTransferDeep reverses this: it reads the root, then queries each segment's information and
 * pass and assigns them onto the segment objects before attaching the segments to the root.
 */
package com.garneren.mobile.android.travelapi.transfer.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.transfer.entity.ShortConnectionPass
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.entity.TransferInformation
import com.garneren.mobile.android.travelapi.transfer.entity.TransferSegment

@Dao
internal abstract class TransferDao {

    /**
     * REPLACE overwrites any row whose key conflicts instead of failing, so saving the same
     * booking code again succeeds.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTransfer(transfer: Transfer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTransferSegment(transferSegment: TransferSegment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTransferInformation(transferInformation: TransferInformation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertShortConnectionPass(shortConnectionPass: ShortConnectionPass)

    /**
     * Returns null when no row matches, which makes loadTransferDeep return null early.
     */
    @Query("SELECT * FROM transfer WHERE bookingCode = :bookingCode")
    abstract suspend fun getTransfer(bookingCode: String): Transfer?

    @Query("SELECT * FROM transfer_segment WHERE bookingCode = :bookingCode")
    abstract suspend fun getTransferSegments(bookingCode: String): List<TransferSegment>

    /**
     * Matching on both segment id and booking code keeps rows from another booking with the same
     * segment id out.
     */
    @Query("SELECT * FROM transfer_information WHERE transferSegmentId = :resSegmentId AND bookingCode = :bookingCode")
    abstract suspend fun getTransferInformation(resSegmentId: Long, bookingCode: String): List<TransferInformation>

    @Query("SELECT * FROM short_connection_pass WHERE resSegmentId = :resSegmentId AND bookingCode = :bookingCode")
    abstract suspend fun getShortConnectionPass(resSegmentId: Long, bookingCode: String): ShortConnectionPass?

    @Query("DELETE FROM transfer WHERE bookingCode = :bookingCode")
    abstract suspend fun deleteTransfer(bookingCode: String)

    /**
     * The transaction makes the delete and every insert atomic: if an insert throws, the delete is
     * rolled back and the old data stays.
     */
    @Transaction
    open suspend fun saveTransferDeep(transfer: Transfer) {
        // Supprime les anciennes données
        deleteTransfer(transfer.bookingCode)

        // Sauvegarde le Transfer
        insertTransfer(transfer)

        // Sauvegarde les Segments et leurs enfants
        transfer.segments.forEach { segment ->
            insertTransferSegment(segment)

            // Sauvegarde les Informations du segment
            segment.transferInformationList.forEach { info ->
                insertTransferInformation(info)
            }

            // Sauvegarde le ShortConnectionPass (peut être null)
            segment.shortConnectionPass?.let {
                // A segment without a pass writes nothing here, so loading gives it a null pass.
                insertShortConnectionPass(it)
            }
        }
    }

    /**
     * The transaction lets the root and child reads see one consistent state of the tables.
     */
    @Transaction
    open suspend fun loadTransferDeep(bookingCode: String): Transfer? {
        // Charge l'entité racine
        val transfer = getTransfer(bookingCode) ?: return null

        // Charge les segments
        val segments = getTransferSegments(bookingCode).map { segment ->

            // Charge les informations et le pass de ce segment et les injecte dans le segment
            segment.transferInformationList = getTransferInformation(segment.resSegmentId, bookingCode)
            // Each segment costs two queries: for 3 segments, loading runs 1 + 1 + 6 = 8 queries.
            segment.shortConnectionPass = getShortConnectionPass(segment.resSegmentId, bookingCode)

            segment
        }

        // Injecte les segments dans le transfert
        transfer.segments = segments
        // Returns the instance read by getTransfer, with its segments filled in.
        return transfer
    }
}
