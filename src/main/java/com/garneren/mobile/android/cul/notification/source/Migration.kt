/*
 * Upgrades the notification database from schema 1 to 2 by moving every stored link validity end
 * earlier by one fixed span of milliseconds.
 */
package com.garneren.mobile.android.cul.notification.source

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        //56 days in ms
        database.execSQL("UPDATE PushSubscriptionLinkInfo SET limitValidity = limitValidity - (86400000*56)")
    }
}

internal fun getMigration(): Migration = MIGRATION_1_2
