/*
 * Builds the Room write adapters for the customer gamification tables. There is one upsert adapter
 * each for the summary info, flights, continents, aircraft and transport classes, plus a delete
 * and an update adapter for the summary row, both keyed by `gin`. Each adapter pairs a fixed SQL
 * string with a bind method. That method fills the numbered placeholders in the same order as the
 * column list, so the two must be edited together. Both summary-row adapters that write the date
 * send it through the one shared Converter before binding. All adapters are created once in the
 * constructor and kept in read-only fields.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationAircraft
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationContinent
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationFlight
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationInfo
import com.garneren.mobile.android.travelapi.customer.entity.response.history.GamificationTransportClass
import kotlin.reflect.KClass

internal class CustomerGamificationDao_Impl(
  __db: RoomDatabase,
) : CustomerGamificationDao() {
  /**
   * Assigned in init from the constructor parameter of the same name; the `this.` prefix there is
   * what separates the field from the parameter.
   */
  private val __db: RoomDatabase

  /**
   * A single instance serves both the insert and the update binding of GamificationInfo, so both
   * turn the date into the same stored timestamp form.
   */
  private val __converter: Converter = Converter()

  private val __insertAdapterOfGamificationInfo: EntityInsertAdapter<GamificationInfo>

  private val __insertAdapterOfGamificationFlight: EntityInsertAdapter<GamificationFlight>

  private val __insertAdapterOfGamificationContinent: EntityInsertAdapter<GamificationContinent>

  private val __insertAdapterOfGamificationAircraft: EntityInsertAdapter<GamificationAircraft>

  private val __insertAdapterOfGamificationTransportClass:
      EntityInsertAdapter<GamificationTransportClass>

  private val __deleteAdapterOfGamificationInfo: EntityDeleteOrUpdateAdapter<GamificationInfo>

  private val __updateAdapterOfGamificationInfo: EntityDeleteOrUpdateAdapter<GamificationInfo>
  init {
    this.__db = __db
    this.__insertAdapterOfGamificationInfo = object : EntityInsertAdapter<GamificationInfo>() {
      // With INSERT OR REPLACE, a row that collides on a uniqueness constraint is deleted and
      // replaced rather than failing. Repeated saves of the same summary therefore overwrite it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GamificationInfo` (`gin`,`refreshDate`,`totalWeight`,`totalBaggage`,`totalDays`,`totalHours`,`totalMinutes`,`totalSeconds`,`totalKilometers`,`totalFlights`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationInfo) {
        statement.bindText(1, entity.infoId)
        // When the converter returns null, refreshDate is stored as SQL NULL rather than a number.
        val _tmp: Long? = __converter.dateToTimestamp(entity.date)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        // The fields map by position. cabinBagCount fills `totalWeight` and checkedBagCount fills
        // `totalBaggage`, each widened to Long.
        statement.bindLong(3, entity.baggage.cabinBagCount.toLong())
        statement.bindLong(4, entity.baggage.checkedBagCount.toLong())
        statement.bindLong(5, entity.travelTime.totalDays)
        statement.bindLong(6, entity.travelTime.totalHours)
        statement.bindLong(7, entity.travelTime.totalMinutes)
        statement.bindLong(8, entity.travelTime.totalSeconds)
        // Distance is widened to Double and stored as a floating-point value in `totalKilometers`.
        statement.bindDouble(9, entity.travel.distance.toDouble())
        statement.bindLong(10, entity.travel.count.toLong())
      }
    }
    this.__insertAdapterOfGamificationFlight = object :
        EntityInsertAdapter<GamificationFlight>() {
      // The four parameters follow this column order. The entity's code, name, count and
      // description land in originCode, destinationCode, totalFlights and user_gin respectively.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GamificationFlight` (`originCode`,`destinationCode`,`totalFlights`,`user_gin`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationFlight) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.count.toLong())
        statement.bindText(4, entity.description)
      }
    }
    this.__insertAdapterOfGamificationContinent = object :
        EntityInsertAdapter<GamificationContinent>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GamificationContinent` (`code`,`name`,`totalFlights`,`user_gin`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationContinent) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.count.toLong())
        statement.bindText(4, entity.description)
      }
    }
    this.__insertAdapterOfGamificationAircraft = object :
        EntityInsertAdapter<GamificationAircraft>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GamificationAircraft` (`code`,`name`,`totalFlights`,`user_gin`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationAircraft) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.count.toLong())
        statement.bindText(4, entity.description)
      }
    }
    this.__insertAdapterOfGamificationTransportClass = object :
        EntityInsertAdapter<GamificationTransportClass>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GamificationTransportClass` (`code`,`name`,`totalFlights`,`user_gin`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationTransportClass) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.count.toLong())
        statement.bindText(4, entity.description)
      }
    }
    this.__deleteAdapterOfGamificationInfo = object :
        EntityDeleteOrUpdateAdapter<GamificationInfo>() {
      // Only the entity's infoId is read; every other field is ignored when choosing the row to
      // delete.
      protected override fun createQuery(): String = "DELETE FROM `GamificationInfo` WHERE `gin` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationInfo) {
        statement.bindText(1, entity.infoId)
      }
    }
    this.__updateAdapterOfGamificationInfo = object :
        EntityDeleteOrUpdateAdapter<GamificationInfo>() {
      // UPDATE OR ABORT stops the statement and rolls back its changes on a constraint violation.
      // The `gin` placeholder appears twice: once as the new value and once in the WHERE clause.
      protected override fun createQuery(): String = "UPDATE OR ABORT `GamificationInfo` SET `gin` = ?,`refreshDate` = ?,`totalWeight` = ?,`totalBaggage` = ?,`totalDays` = ?,`totalHours` = ?,`totalMinutes` = ?,`totalSeconds` = ?,`totalKilometers` = ?,`totalFlights` = ? WHERE `gin` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GamificationInfo) {
        statement.bindText(1, entity.infoId)
        val _tmp: Long? = __converter.dateToTimestamp(entity.date)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        statement.bindLong(3, entity.baggage.cabinBagCount.toLong())
        statement.bindLong(4, entity.baggage.checkedBagCount.toLong())
        statement.bindLong(5, entity.travelTime.totalDays)
        statement.bindLong(6, entity.travelTime.totalHours)
        statement.bindLong(7, entity.travelTime.totalMinutes)
        statement.bindLong(8, entity.travelTime.totalSeconds)
        statement.bindDouble(9, entity.travel.distance.toDouble())
        statement.bindLong(10, entity.travel.count.toLong())
        // The same infoId is bound again, so the matched row keeps its key. If no row has that
        // gin, nothing changes.
        statement.bindText(11, entity.infoId)
      }
    }
  }

  companion object {
    /**
     * Returns an empty list, so callers are asked to provide no converter types for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
