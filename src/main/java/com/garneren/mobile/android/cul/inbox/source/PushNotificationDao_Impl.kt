/*
 * Stores and reads the inbox's push notification rows in SQLite. One insert adapter and two
 * delete-or-update adapters each hold an SQL string and bind an entity's fields to its
 * placeholders, and each write method hands its entity to one of them. Insert and update share
 * bindColumns, so its order of fields must match the column order in both SQL strings. The two
 * queries prepare a statement on the connection createFlow gives them, step through the result,
 * and close the statement in finally.
 */
package com.garneren.mobile.android.cul.inbox.source

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.cul.inbox.model.PushNotificationEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Writes run through performSuspending with isReadOnly false and inTransaction true; the two
 * queries are flows that Room re-runs whenever the PushNotificationEntity table changes.
 */
@Suppress("UNCHECKED_CAST")
public class PushNotificationDao_Impl(
  __db: RoomDatabase,
) : PushNotificationDao {
  private val __db: RoomDatabase = __db

  /**
   * With INSERT OR ABORT, a nonzero id that already exists makes the insert fail with a constraint
   * error instead of replacing the row.
   */
  private val __insertAdapterOfPushNotificationEntity: EntityInsertAdapter<PushNotificationEntity> =
      object : EntityInsertAdapter<PushNotificationEntity>() {
    // An id of 0 becomes NULL, so SQLite assigns the next AUTOINCREMENT id.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `PushNotificationEntity` (`id`,`title`,`content`,`receiveTime`,`richPushUrl`,`imageUrl`,`buttonActionStr`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PushNotificationEntity) {
      statement.bindLong(1, entity.id.toLong())
      bindColumns(statement, entity, 2)
    }
  }

  private val __deleteAdapterOfPushNotificationEntity: EntityDeleteOrUpdateAdapter<PushNotificationEntity> =
      object : EntityDeleteOrUpdateAdapter<PushNotificationEntity>() {
    // Only the id finds the row.
    protected override fun createQuery(): String = "DELETE FROM `PushNotificationEntity` WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PushNotificationEntity) {
      statement.bindLong(1, entity.id.toLong())
    }
  }

  private val __updateAdapterOfPushNotificationEntity: EntityDeleteOrUpdateAdapter<PushNotificationEntity> =
      object : EntityDeleteOrUpdateAdapter<PushNotificationEntity>() {
    // The SET also writes id back to the value it is matched on, so a row's id never changes here.
    protected override fun createQuery(): String =
        "UPDATE OR ABORT `PushNotificationEntity` SET `id` = ?,`title` = ?,`content` = ?,`receiveTime` = ?,`richPushUrl` = ?,`imageUrl` = ?,`buttonActionStr` = ?,`isRead` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: PushNotificationEntity) {
      statement.bindLong(1, entity.id.toLong())
      bindColumns(statement, entity, 2)
      // Placeholder 9 is the WHERE id; when no row has that id, nothing is changed.
      statement.bindLong(9, entity.id.toLong())
    }
  }

  /**
   * Binds the seven columns after id, from [first] on; every index is bound, to a value or NULL.
   */
  private fun bindColumns(statement: SQLiteStatement, entity: PushNotificationEntity, first: Int) {
    // With first set to 2, these six texts bind placeholders 2 to 7 in this order, and isRead
    // binds 2 + 6 = 8.
    val texts = listOf(entity.title, entity.content, entity.receiveTime, entity.richPushUrl,
        entity.imageUrl, entity.buttonActionStr)
    texts.forEachIndexed { index, value ->
      if (value == null) statement.bindNull(first + index) else statement.bindText(first + index, value)
    }
    // Booleans are stored as 1 or 0.
    statement.bindLong(first + texts.size, if (entity.isRead) 1L else 0L)
  }

  public override fun getAllPushNotifications(): Flow<List<PushNotificationEntity>> {
    // receiveTime is stored as text, so DESC compares the strings, and rows with a NULL
    // receiveTime come last.
    val _sql: String = "SELECT * FROM PushNotificationEntity ORDER BY receiveTime DESC"
    return createFlow(__db, false, arrayOf("PushNotificationEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per run, before any row is stepped, so the order of
        // SELECT * columns does not matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfReceiveTime: Int = getColumnIndexOrThrow(_stmt, "receiveTime")
        val _columnIndexOfRichPushUrl: Int = getColumnIndexOrThrow(_stmt, "richPushUrl")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfButtonActionStr: Int = getColumnIndexOrThrow(_stmt, "buttonActionStr")
        val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmt, "isRead")
        val _result: MutableList<PushNotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          // A SQL NULL becomes a Kotlin null instead of being read through getText.
          fun text(index: Int): String? = if (_stmt.isNull(index)) null else _stmt.getText(index)
          // The id is read as a long and narrowed to Int, and any nonzero isRead value reads as
          // true.
          val _item = PushNotificationEntity(
              id = _stmt.getLong(_columnIndexOfId).toInt(),
              title = text(_columnIndexOfTitle),
              content = text(_columnIndexOfContent),
              receiveTime = text(_columnIndexOfReceiveTime),
              richPushUrl = text(_columnIndexOfRichPushUrl),
              imageUrl = text(_columnIndexOfImageUrl),
              buttonActionStr = text(_columnIndexOfButtonActionStr),
              isRead = _stmt.getLong(_columnIndexOfIsRead).toInt() != 0,
          )
          _result.add(_item)
        }
        // Each table change re-runs this block and emits a new list; an empty table gives an empty
        // list.
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns Unit, so the id SQLite assigns is not passed back, and the caller's entity keeps id 0.
   */
  public override suspend fun insertPushNotification(pushNotification: PushNotificationEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPushNotificationEntity.insert(_connection, pushNotification)
  }

  public override suspend fun updatePushNotification(pushNotification: PushNotificationEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPushNotificationEntity.handle(_connection, pushNotification)
  }

  /**
   * Only the id is bound, so the entity's other fields need not match the stored row.
   */
  public override suspend fun deletePushNotification(pushNotification: PushNotificationEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPushNotificationEntity.handle(_connection, pushNotification)
  }

  public override fun getUnreadCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM PushNotificationEntity WHERE isRead = 0"
    return createFlow(__db, false, arrayOf("PushNotificationEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // COUNT(*) returns one row even on an empty table, giving 0 there.
        return@createFlow if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * An empty list means no type converters: every column is bound and read directly as text or
     * an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
