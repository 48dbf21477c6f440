/*
 * Declares the schema of the default-events table, whose public column constants are used by the
 * update-percentage query and collector to build their SQL. onCreate creates the table only if it
 * does not exist. onChangeDbVersion drops and recreates it, losing all stored events. Both
 * statements are wrapped by executeAsFlow.
 */
package com.lorrovia.sdk.ubform.db.campaign.defaultevent

import android.database.sqlite.SQLiteDatabase
import com.lorrovia.sdk.ubform.db.UbTable
import com.lorrovia.sdk.ubform.utils.ext.executeAsFlow

internal class DefaultEventTable : UbTable {
    companion object {
        const val TABLE_NAME = "defaultevents"

        /* Columns */
        const val COLUMN_ID = "id"
        const val TARGETING_ID = "targetingId"
        const val CAMPAIGN_ID = "campaignId"
        const val CAMPAIGN_FORM_ID = "campaignFormId"
        const val MODULES = "modules"
        const val BANNER_POSITION = "bannerPosition"
        const val CREATED_AT = "createdAt"
        const val RESET_DURATION = "resetDuration"
        const val LAST_MODIFIED_AT = "lastModifiedAt"

        /**
         * After the table name come nine column placeholders. The eighth is the only INTEGER
         * column (DEFAULT 0), and it lines up with RESET_DURATION in createTableSql.
         */
        const val CREATE_TABLE_TEMPLATE = "CREATE TABLE IF NOT EXISTS %s " +
            "(%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR, " +
            "%s VARCHAR, %s VARCHAR, %s VARCHAR, " +
            "%s VARCHAR, %s INTEGER DEFAULT 0, %s VARCHAR);"
        const val DROP_TABLE_TEMPLATE = "DROP TABLE IF EXISTS %s"
    }

    val tableName: String = TABLE_NAME
    val dropTableTemplate: String = DROP_TABLE_TEMPLATE
    val createTableTemplate: String = CREATE_TABLE_TEMPLATE

    /**
     * Arguments are positional, so adding or moving a column means editing this list and the
     * template at the same position.
     */
    fun createTableSql(): String = String.format(
        createTableTemplate, tableName, COLUMN_ID, TARGETING_ID, CAMPAIGN_ID,
        CAMPAIGN_FORM_ID, MODULES, BANNER_POSITION, CREATED_AT, RESET_DURATION, LAST_MODIFIED_AT
    )

    fun dropTableSql(): String = String.format(dropTableTemplate, tableName)

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) =
        sqLiteDatabase.executeAsFlow { it.execSQL(createTableSql()) }

    override fun onChangeDbVersion(sqLiteDatabase: SQLiteDatabase) =
        sqLiteDatabase.executeAsFlow {
            // The table is dropped before recreating because CREATE TABLE IF NOT EXISTS would
            // otherwise keep the outdated schema.
            it.execSQL(dropTableSql())
            it.execSQL(createTableSql())
        }
}
