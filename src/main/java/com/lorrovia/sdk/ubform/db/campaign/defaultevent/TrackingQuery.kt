/*
 * Returns a cursor over defaulteventtracking rows that match the given id, which is bound as a
 * query argument rather than placed in the SQL text.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class TrackingQuery(private val id: String) : (SQLiteDatabase) -> Cursor {
    override fun invoke(it: SQLiteDatabase): Cursor {
        return it.rawQuery(
            "SELECT * FROM defaulteventtracking WHERE id = ?", arrayOf(id)
        )
    }

}
