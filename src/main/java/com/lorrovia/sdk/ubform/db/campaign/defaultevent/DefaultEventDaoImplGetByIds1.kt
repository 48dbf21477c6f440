/*
 * Builds a query over defaultevents that keeps rows whose campaignId is in the given list.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class DefaultEventDaoImplGetByIds1(private val list: List<String>) : (SQLiteDatabase) -> Cursor {
    /**
     * Each id is quoted by DefaultEventDaoImplGetByIds1Phrase, so ids a and b'c give IN
     * ('a','b''c').
     */
    override operator fun invoke(it: SQLiteDatabase): Cursor =
        it.rawQuery("SELECT * FROM defaultevents WHERE campaignId IN (${list.joinToString(",", transform = DefaultEventDaoImplGetByIds1Phrase)})", null)
}
