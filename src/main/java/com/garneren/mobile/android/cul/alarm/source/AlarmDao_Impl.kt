/*
 * Implements AlarmDao on a RoomDatabase by preparing SQLite statements on a connection that
 * performSuspending supplies. Writes go through one insert adapter or a prepared DELETE, run as
 * non-read-only work inside a transaction, while reads run read-only without one. Each read binds
 * its parameters, finds column positions by name, steps through rows and rebuilds Alarm objects
 * field by field. During that rebuild, SQL NULL becomes null and 0/1 integers become booleans.
 * Every prepared statement is closed in a finally block.
 */
package com.garneren.mobile.android.cul.alarm.source

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.cul.alarm.model.Alarm
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
internal class AlarmDao_Impl(
  private val __db: RoomDatabase,
) : AlarmDao() {
  /**
   * Holds the INSERT OR REPLACE text and the binding of one Alarm to it, and is reused by every
   * insert call.
   */
  private val insertAdapter: EntityInsertAdapter<Alarm> = object :
      EntityInsertAdapter<Alarm>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Alarm` (`id`,`type`,`startDate`,`expirationDate`,`triggered`,`noticed`,`linkedObject`) VALUES (?,?,?,?,?,?,?)"

    // Binds fields to 1-based positions in the same order as the column list above, so reordering
    // either side would put values in the wrong columns; for example id=null, type="a",
    // startDate=5, expirationDate=null, triggered=true, noticed=false, linkedObject=null binds
    // NULL, "a", 5, NULL, 1, 0, NULL.
    protected override fun bind(statement: SQLiteStatement, entity: Alarm) {
      val _tmpId: Long? = entity.id
      if (_tmpId == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpId)
      }
      val _tmpType: String? = entity.type
      if (_tmpType == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpType)
      }
      val _tmpStartDate: Long? = entity.startDate
      if (_tmpStartDate == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpStartDate)
      }
      val _tmpExpirationDate: Long? = entity.expirationDate
      if (_tmpExpirationDate == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, _tmpExpirationDate)
      }
      // Booleans are stored as integers, true as 1 and false as 0, and the readers below turn any
      // non-zero value back into true.
      val _tmp: Int = if (entity.triggered) 1 else 0
      statement.bindLong(5, _tmp.toLong())
      val _tmp_1: Int = if (entity.noticed) 1 else 0
      statement.bindLong(6, _tmp_1.toLong())
      val _tmpLinkedObject: String? = entity.linkedObject
      if (_tmpLinkedObject == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpLinkedObject)
      }
    }
  }


  override suspend fun deleteById(id: Long) {
    // The two flags mean not read-only and inside a transaction; deleting an id that has no row
    // changes nothing and raises no error.
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM Alarm WHERE id = ?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        // step executes the DELETE, which returns no rows, so its result is ignored.
        _stmt.step()
      } finally {
        // Closing in finally releases the statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  override suspend fun insert(alarm: Alarm) {
    // With REPLACE, an existing row with the same id is removed and the new values are written in
    // its place.
    return performSuspending(__db, false, true) { _connection ->
      insertAdapter.insert(_connection, alarm)
    }
  }

  override suspend fun getByTypeAndLinkedObject(type: String, linkedObject: String): Alarm? {
    val _sql: String = "SELECT * FROM Alarm WHERE type = ? AND linkedObject = ?"
    // Read-only and outside a transaction, unlike the write methods.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        _stmt.bindText(2, linkedObject)
        // Column positions are looked up by name once before stepping, and a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(_stmt, "expirationDate")
        val _columnIndexOfTriggered: Int = getColumnIndexOrThrow(_stmt, "triggered")
        val _columnIndexOfNoticed: Int = getColumnIndexOrThrow(_stmt, "noticed")
        val _columnIndexOfLinkedObject: Int = getColumnIndexOrThrow(_stmt, "linkedObject")
        val _result: Alarm?
        if (_stmt.step()) {
          val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
          val _tmpType: String? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getText(_columnIndexOfType)
          val _tmpStartDate: Long? = if (_stmt.isNull(_columnIndexOfStartDate)) null else _stmt.getLong(_columnIndexOfStartDate)
          val _tmpExpirationDate: Long? = if (_stmt.isNull(_columnIndexOfExpirationDate)) null else _stmt.getLong(_columnIndexOfExpirationDate)
          // triggered and noticed are non-null in the model, so they are read without a NULL
          // check, and any non-zero integer becomes true.
          val _tmpTriggered: Boolean = _stmt.getLong(_columnIndexOfTriggered).toInt() != 0
          val _tmpNoticed: Boolean = _stmt.getLong(_columnIndexOfNoticed).toInt() != 0
          val _tmpLinkedObject: String? = if (_stmt.isNull(_columnIndexOfLinkedObject)) null else _stmt.getText(_columnIndexOfLinkedObject)
          _result = Alarm(_tmpId, _tmpType, _tmpStartDate, _tmpExpirationDate, _tmpTriggered, _tmpNoticed, _tmpLinkedObject)
        } else {
          // No matching row yields null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getByType(type: String): List<Alarm> {
    val _sql: String = "SELECT * FROM Alarm WHERE type = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, type)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(_stmt, "expirationDate")
        val _columnIndexOfTriggered: Int = getColumnIndexOrThrow(_stmt, "triggered")
        val _columnIndexOfNoticed: Int = getColumnIndexOrThrow(_stmt, "noticed")
        val _columnIndexOfLinkedObject: Int = getColumnIndexOrThrow(_stmt, "linkedObject")
        val _result: MutableList<Alarm> = mutableListOf()
        // Each step advances one row until none remain, so a type with no rows yields an empty
        // list.
        while (_stmt.step()) {
          val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
          val _tmpType: String? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getText(_columnIndexOfType)
          val _tmpStartDate: Long? = if (_stmt.isNull(_columnIndexOfStartDate)) null else _stmt.getLong(_columnIndexOfStartDate)
          val _tmpExpirationDate: Long? = if (_stmt.isNull(_columnIndexOfExpirationDate)) null else _stmt.getLong(_columnIndexOfExpirationDate)
          val _tmpTriggered: Boolean = _stmt.getLong(_columnIndexOfTriggered).toInt() != 0
          val _tmpNoticed: Boolean = _stmt.getLong(_columnIndexOfNoticed).toInt() != 0
          val _tmpLinkedObject: String? = if (_stmt.isNull(_columnIndexOfLinkedObject)) null else _stmt.getText(_columnIndexOfLinkedObject)
          _result.add(Alarm(_tmpId, _tmpType, _tmpStartDate, _tmpExpirationDate, _tmpTriggered, _tmpNoticed, _tmpLinkedObject))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table with the same row mapping as getByType, but with no parameters to bind.
   */
  override suspend fun getAll(): List<Alarm> {
    val _sql: String = "SELECT * FROM Alarm"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfExpirationDate: Int = getColumnIndexOrThrow(_stmt, "expirationDate")
        val _columnIndexOfTriggered: Int = getColumnIndexOrThrow(_stmt, "triggered")
        val _columnIndexOfNoticed: Int = getColumnIndexOrThrow(_stmt, "noticed")
        val _columnIndexOfLinkedObject: Int = getColumnIndexOrThrow(_stmt, "linkedObject")
        val _result: MutableList<Alarm> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId)
          val _tmpType: String? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getText(_columnIndexOfType)
          val _tmpStartDate: Long? = if (_stmt.isNull(_columnIndexOfStartDate)) null else _stmt.getLong(_columnIndexOfStartDate)
          val _tmpExpirationDate: Long? = if (_stmt.isNull(_columnIndexOfExpirationDate)) null else _stmt.getLong(_columnIndexOfExpirationDate)
          val _tmpTriggered: Boolean = _stmt.getLong(_columnIndexOfTriggered).toInt() != 0
          val _tmpNoticed: Boolean = _stmt.getLong(_columnIndexOfNoticed).toInt() != 0
          val _tmpLinkedObject: String? = if (_stmt.isNull(_columnIndexOfLinkedObject)) null else _stmt.getText(_columnIndexOfLinkedObject)
          _result.add(Alarm(_tmpId, _tmpType, _tmpStartDate, _tmpExpirationDate, _tmpTriggered, _tmpNoticed, _tmpLinkedObject))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column maps directly to Long, String or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
