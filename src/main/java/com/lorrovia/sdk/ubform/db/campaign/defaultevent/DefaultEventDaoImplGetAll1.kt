/*
 * Opens a raw cursor over every row of the defaultevents table; closing it is left to the caller.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal object DefaultEventDaoImplGetAll1 : (SQLiteDatabase) -> Cursor {
    override operator fun invoke(it: SQLiteDatabase): Cursor =  it.rawQuery("SELECT * FROM defaultevents", null)
}
