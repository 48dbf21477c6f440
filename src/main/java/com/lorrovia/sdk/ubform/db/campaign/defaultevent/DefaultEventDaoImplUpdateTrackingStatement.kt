/*
 * Upserts a single tracking row. INSERT OR REPLACE on the id primary key overwrites any earlier
 * row with the same id.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase

internal class DefaultEventDaoImplUpdateTrackingStatement(
    private val id: String,
    private val trackingData: Any?,
    private val erasable: Boolean
) :
    (SQLiteDatabase) -> Int {
    override fun invoke(db: SQLiteDatabase): Int {
        val query =
            "INSERT OR REPLACE INTO ${DefaultEventTrackingTable.TABLE_NAME} " +
                    "(${DefaultEventTrackingTable.COLUMN_ID}, " +
                    "${DefaultEventTrackingTable.TRACKING_DATA}, " +
                    DefaultEventTrackingTable.ERASABLE + ") " +
                    "VALUES " +
                    "(?, ?, ?)"
        // Both values are stored as their toString text, so a null trackingData becomes "null" and
        // erasable becomes "true" or "false".
        db.execSQL(query, arrayOf(id, trackingData.toString(), erasable.toString()))
        // execSQL gives no row count, so 1 is returned whether or not a row was replaced.
        return 1
    }
}
