/*
 * Implements the topic DAO on top of a RoomDatabase. Inserts go through one reusable insert
 * adapter that binds each topic's fields into an INSERT OR REPLACE statement. Reads step through a
 * prepared SELECT and rebuild each row as an AiAssistantTopic. Each method wraps its work in
 * performSuspending with its own read-only and transaction flags. saveAiAssistantTopics runs the
 * inherited delete-then-insert body inside one transaction.
 */
package com.garneren.mobile.android.travelapi.contact.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
internal class AiAssistantDao_Impl(
  __db: RoomDatabase,
) : AiAssistantDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfAiAssistantTopic: EntityInsertAdapter<AiAssistantTopic>
  init {
    this.__db = __db
    this.__insertAdapterOfAiAssistantTopic = object : EntityInsertAdapter<AiAssistantTopic>() {
      // nullif(?, 0) turns an id of 0 into NULL, so the AUTOINCREMENT key assigns a fresh id; a
      // non-zero id is kept and replaces any existing row with that id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `AiAssistantTopic` (`id`,`code`,`enabled`,`downloadDate`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AiAssistantTopic) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        // SQLite has no boolean column, so true is stored as 1 and false as 0; getAll reads any
        // non-zero value back as true.
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindLong(4, entity.downloadDate)
      }
    }
  }

  /**
   * Runs as a writable operation wrapped in a transaction.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM AiAssistantTopic"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * The returned ids follow the order of topics, so index 0 is the row id of the first topic.
   */
  public override suspend fun insertAll(topics: List<AiAssistantTopic>): Array<Long> =
      performSuspending(__db, false, true) { _connection ->
    val _result: Array<Long> = __insertAdapterOfAiAssistantTopic.insertAndReturnIdsArray(_connection,
        topics).toTypedArray()
    _result
  }

  /**
   * Runs as a read-only operation with no transaction.
   */
  public override suspend fun getAll(): List<AiAssistantTopic> = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT * FROM AiAssistantTopic"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _result: MutableList<AiAssistantTopic> = mutableListOf()
      while (_stmt.step()) {
        val _item: AiAssistantTopic
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpEnabled: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
        _tmpEnabled = _tmp != 0
        val _tmpDownloadDate: Long
        _tmpDownloadDate = _stmt.getLong(_columnIndexOfDownloadDate)
        _item = AiAssistantTopic(_tmpId,_tmpCode,_tmpEnabled,_tmpDownloadDate)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * deleteAll and insertAll share one transaction, so a failing insert rolls back the delete and
   * the previous cache stays readable.
   */
  public override suspend fun saveAiAssistantTopics(aiAssistantTopics: List<AiAssistantTopic>):
      Unit = performInTransactionSuspending(__db) {
    super@AiAssistantDao_Impl.saveAiAssistantTopics(aiAssistantTopics)
  }

  public companion object {
    /**
     * Every column maps to Long, String or Boolean, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
