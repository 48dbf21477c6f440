/*
 * Defines the default-event queue table as a UbTable with two VARCHAR columns, where id is the
 * primary key. onCreate creates the table only if it is absent. onChangeDbVersion drops and
 * recreates it, which discards every queued row. Both return the Flow that executeAsFlow builds
 * around their statements.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase
import com.lorrovia.sdk.ubform.db.UbTable
import com.lorrovia.sdk.ubform.utils.ext.executeAsFlow
import kotlinx.coroutines.flow.Flow

internal class DefaultEventQueueTable : UbTable {
    companion object {
        private const val TABLE_NAME = "defaulteventqueue"

        /* Columns */
        private const val COLUMN_ID = "id"
        private const val CREATED_AT = "createdAt"

        private const val CREATE_TABLE_TEMPLATE = "CREATE TABLE IF NOT EXISTS %s " +
            "(%s VARCHAR PRIMARY KEY, %s VARCHAR);"
        private const val DROP_TABLE_TEMPLATE = "DROP TABLE IF EXISTS %s"
    }

    val tableName: String = TABLE_NAME
    val dropTableTemplate: String = DROP_TABLE_TEMPLATE
    val createTableTemplate: String = CREATE_TABLE_TEMPLATE

    /**
     * Placeholders are filled in order, giving "CREATE TABLE IF NOT EXISTS defaulteventqueue (id
     * VARCHAR PRIMARY KEY, createdAt VARCHAR);".
     */
    fun createTableSql(): String = String.format(createTableTemplate, tableName, COLUMN_ID, CREATED_AT)

    fun dropTableSql(): String = String.format(dropTableTemplate, tableName)

    override fun onCreate(sqLiteDatabase: SQLiteDatabase): Flow<Unit> = sqLiteDatabase.executeAsFlow {
        it.execSQL(createTableSql())
    }

    override fun onChangeDbVersion(sqLiteDatabase: SQLiteDatabase): Flow<Unit> = sqLiteDatabase.executeAsFlow {
        // The table is dropped first because IF NOT EXISTS would otherwise leave the old schema in
        // place.
        it.execSQL(dropTableSql())
        it.execSQL(createTableSql())
    }
}
