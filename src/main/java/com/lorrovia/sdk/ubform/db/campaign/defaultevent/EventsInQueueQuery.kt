/*
 * Returns a cursor over every row and column of the defaulteventqueue table, with no filtering or
 * ordering.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal object EventsInQueueQuery : (SQLiteDatabase) -> Cursor {
    override fun invoke(it: SQLiteDatabase): Cursor {
        return it.rawQuery("SELECT * FROM defaulteventqueue", null)
    }

}
