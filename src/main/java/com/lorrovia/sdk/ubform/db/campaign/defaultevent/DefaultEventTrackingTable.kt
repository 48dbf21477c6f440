/*
 * Declares the default-event tracking table: an id primary key plus trackingData and erasable,
 * both stored as VARCHAR. The primary key on id is what lets the INSERT OR REPLACE in
 * DefaultEventDaoImplUpdateTrackingStatement overwrite an earlier row for the same id. onCreate
 * creates the table if it is absent, and onChangeDbVersion drops and recreates it.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase
import com.lorrovia.sdk.ubform.db.UbTable
import com.lorrovia.sdk.ubform.utils.ext.executeAsFlow

internal class DefaultEventTrackingTable : UbTable {
    companion object {
        const val TABLE_NAME = "defaulteventtracking"

        /* Columns */
        const val COLUMN_ID = "id"
        const val TRACKING_DATA = "trackingData"
        const val ERASABLE = "erasable"

        private const val CREATE_TABLE_TEMPLATE = "CREATE TABLE IF NOT EXISTS %s " +
            "(%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR);"
        private const val DROP_TABLE_TEMPLATE = "DROP TABLE IF EXISTS %s"
    }

    val tableName: String = TABLE_NAME
    val dropTableTemplate: String = DROP_TABLE_TEMPLATE
    val createTableTemplate: String = CREATE_TABLE_TEMPLATE

    /**
     * The result is "CREATE TABLE IF NOT EXISTS defaulteventtracking (id VARCHAR PRIMARY KEY,
     * trackingData VARCHAR, erasable VARCHAR);".
     */
    fun createTableSql(): String = String.format(createTableTemplate, tableName, COLUMN_ID,
            TRACKING_DATA, ERASABLE)

    fun dropTableSql(): String = String.format(dropTableTemplate, tableName)

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) = sqLiteDatabase.executeAsFlow { it.execSQL(createTableSql()) }

    override fun onChangeDbVersion(sqLiteDatabase: SQLiteDatabase) = sqLiteDatabase.executeAsFlow {
        // The table is dropped first so the recreated table uses the current schema, and all
        // tracking rows are lost in the process.
        it.execSQL(dropTableSql())
        it.execSQL(createTableSql())
    }
}
