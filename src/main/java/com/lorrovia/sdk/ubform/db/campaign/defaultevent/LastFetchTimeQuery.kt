/*
 * Returns a cursor over defaulteventtracking rows whose id equals the fixed key
 * lastEventFetchTime; the caller must close the cursor.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal object LastFetchTimeQuery : (SQLiteDatabase) -> Cursor {
    override fun invoke(it: SQLiteDatabase): Cursor {
        return it.rawQuery(
            "SELECT * FROM defaulteventtracking WHERE id = 'lastEventFetchTime'", null
        )
    }

}
