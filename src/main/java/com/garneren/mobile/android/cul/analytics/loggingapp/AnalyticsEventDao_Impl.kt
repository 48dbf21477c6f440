/*
 * Implements the analytics event DAO over a Room database and holds an insert adapter that turns
 * one AnalyticsEvent into one row of the AnalyticsEvent table. The adapter's SQL lists eight
 * placeholders in column order, and bind fills them from the entity's fields. The timestamp and
 * the parameter map pass through AnalyticsDataConverter first.
 */
package com.garneren.mobile.android.cul.analytics.loggingapp

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AnalyticsEventDao_Impl(
  __db: RoomDatabase,
) : AnalyticsEventDao {
  private val __db: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<AnalyticsEvent>

  private val dataConverter: AnalyticsDataConverter = AnalyticsDataConverter()

  init {
    this.__db = __db
    this.insertAdapter = object : EntityInsertAdapter<AnalyticsEvent>() {
      // INSERT OR ABORT makes a duplicate id fail the statement instead of replacing the existing
      // row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `AnalyticsEvent` (`id`,`timeStamp`,`eventKey`,`screenName`,`activityClass`,`eventParameters`,`userPropertyKey`,`userPropertyValue`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AnalyticsEvent) {
        statement.bindText(1, entity.id)
        // The column is INTEGER NOT NULL and the timestamp is non-null, so this slot always gets a
        // number, never NULL.
        statement.bindLong(2, dataConverter.toEpochMillis(entity.timeStamp))
        val _tmpEventKey: String? = entity.eventKey
        // Each nullable field binds SQL NULL when absent, because bindText takes only a non-null
        // string.
        if (_tmpEventKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEventKey)
        }
        val _tmpScreenName: String? = entity.screenName
        if (_tmpScreenName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpScreenName)
        }
        val _tmpActivityClass: String? = entity.activityClass
        if (_tmpActivityClass == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpActivityClass)
        }
        // The map is serialized to JSON first; a null map yields null and so a NULL column.
        val _tmp: String? = dataConverter.toJson(entity.eventParameters)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp)
        }
        val _tmpUserPropertyKey: String? = entity.userPropertyKey
        if (_tmpUserPropertyKey == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpUserPropertyKey)
        }
        val _tmpUserPropertyValue: String? = entity.userPropertyValue
        if (_tmpUserPropertyValue == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUserPropertyValue)
        }
      }
    }
  }

  public companion object {
    /**
     * This DAO declares no dependency classes, so the list is empty.
     */
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
