/*
 * Opens a cursor over the defaulteventtracking row whose id is lastLaunchTime, so the cursor holds
 * zero or one matching rows; closing it is left to the caller.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal object DefaultEventDaoImplGetAppLaunchTime1 : (SQLiteDatabase) -> Cursor {
    override operator fun invoke(it: SQLiteDatabase): Cursor =
        it.rawQuery(
            "SELECT * FROM defaulteventtracking WHERE id = 'lastLaunchTime'",
            null
        )
}
