/*
 * Deletes every defaulteventtracking row whose erasable column holds the string 'true', and keeps
 * all other rows.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase

internal object ResetTrackingData : (SQLiteDatabase) -> Unit {
    override fun invoke(it: SQLiteDatabase) {
        it.execSQL("DELETE FROM defaulteventtracking WHERE erasable = 'true'")
    }

}
