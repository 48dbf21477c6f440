/*
 * Selects all default-event rows for one campaign id. The update-percentage collector reads the
 * first row of the resulting Cursor and closes it.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class DefaultEventDaoImplUpdatePercentageQuery(private val campaignId: String) :
    (SQLiteDatabase) -> Cursor {
    override fun invoke(db: SQLiteDatabase): Cursor {
        val query = "SELECT * FROM ${DefaultEventTable.TABLE_NAME} WHERE ${DefaultEventTable.CAMPAIGN_ID} = ?"
        // The campaign id is bound as a query argument rather than spliced into the SQL string.
        return db.rawQuery(query, arrayOf(campaignId))
    }
}
