/*
 * Runs the DAO queries against the Room database: each method gets a connection through
 * performSuspending, prepares its SQL, binds arguments by position starting at 1, steps the
 * statement and maps rows to the entity classes. Reads ask for a read-only connection without a
 * transaction, and writes ask for a writable one inside a transaction. Booleans are stored as 1 or
 * 0 and read back as true for any nonzero value. Inserts share two adapters that hold INSERT OR
 * REPLACE text, and every statement is closed in a finally block, even when a step or mapping
 * throws.
 */
package com.garneren.mobile.android.cul.notification.source

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionLinkInfo
import com.garneren.mobile.android.cul.notification.model.PushSubscriptionUserInfo
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class NotificationDao_Impl(
  __db: RoomDatabase,
) : NotificationDao() {
  private val __db: RoomDatabase = __db

  /**
   * Binds a link row into the replacing insert; positions follow the column list in the query, so
   * link is 1, optIn 2, callCount 3, callSuccess 4 and limitValidity 5, and reordering either side
   * would store values in the wrong columns.
   */
  private val __insertAdapterOfPushSubscriptionLinkInfo_1:
      EntityInsertAdapter<PushSubscriptionLinkInfo> = object :
      EntityInsertAdapter<PushSubscriptionLinkInfo>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `PushSubscriptionLinkInfo` (`link`,`optIn`,`callCount`,`callSuccess`,`limitValidity`) VALUES (?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: PushSubscriptionLinkInfo) {
      statement.bindText(1, entity.link)
      // SQLite has no boolean type, so true becomes 1 and false 0, the same form getLinkInfos
      // binds when filtering on optIn.
      val _tmp: Int = if (entity.optIn) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      statement.bindLong(3, entity.callCount.toLong())
      val _tmp_1: Int = if (entity.callSuccess) 1 else 0
      statement.bindLong(4, _tmp_1.toLong())
      statement.bindLong(5, entity.limitValidity)
    }
  }

  /**
   * Same scheme for user rows: customerId at 1, subscriptionEnabled at 2, callSuccess at 3; a row
   * with an existing customerId is replaced.
   */
  private val __insertAdapterOfPushSubscriptionUserInfo:
      EntityInsertAdapter<PushSubscriptionUserInfo> = object :
      EntityInsertAdapter<PushSubscriptionUserInfo>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `PushSubscriptionUserInfo` (`customerId`,`subscriptionEnabled`,`callSuccess`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: PushSubscriptionUserInfo) {
      statement.bindText(1, entity.customerId)
      val _tmp: Int = if (entity.subscriptionEnabled) 1 else 0
      statement.bindLong(2, _tmp.toLong())
      val _tmp_1: Int = if (entity.callSuccess) 1 else 0
      statement.bindLong(3, _tmp_1.toLong())
    }
  }

  public companion object {
    /**
     * Empty because every entity field is a String, Int, Long or Boolean, which map to SQLite
     * types without converters.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }

  /**
   * Removes every user row in one step inside a write transaction; link rows stay.
   */
  public override suspend fun deleteUserInfos(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM PushSubscriptionUserInfo"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteLinkInfo(link: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM PushSubscriptionLinkInfo WHERE link = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Deleting a link that is not stored affects zero rows and does not throw.
      _stmt.bindText(_argIndex, link)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Read-only connection without a transaction; rows come back in whatever order SQLite returns
   * them, since the query has no ORDER BY.
   */
  public override suspend fun getUserInfos(): List<PushSubscriptionUserInfo> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PushSubscriptionUserInfo"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // reading the wrong data.
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfSubscriptionEnabled: Int = getColumnIndexOrThrow(_stmt, "subscriptionEnabled")
      val _columnIndexOfCallSuccess: Int = getColumnIndexOrThrow(_stmt, "callSuccess")
      val _result: MutableList<PushSubscriptionUserInfo> = mutableListOf()
      // step returns true while a row is available, so an empty table yields an empty list.
      while (_stmt.step()) {
        val _item: PushSubscriptionUserInfo
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpSubscriptionEnabled: Boolean
        val _tmp: Int
        // Read as a Long and narrowed; any nonzero value counts as true.
        _tmp = _stmt.getLong(_columnIndexOfSubscriptionEnabled).toInt()
        _tmpSubscriptionEnabled = _tmp != 0
        val _tmpCallSuccess: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfCallSuccess).toInt()
        _tmpCallSuccess = _tmp_1 != 0
        _item = PushSubscriptionUserInfo(_tmpCustomerId,_tmpSubscriptionEnabled,_tmpCallSuccess)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same row mapping as getUserInfos but over the five link columns, with the retry filter applied
   * in SQL.
   */
  public override suspend fun getLinkInfos(optIn: Boolean): List<PushSubscriptionLinkInfo> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PushSubscriptionLinkInfo WHERE optIn = ? AND callSuccess = 0 AND callCount < 3"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (optIn) 1 else 0
      // The optIn argument is bound as 1 or 0 so it compares equal to the stored booleans.
      _stmt.bindLong(_argIndex, _tmp.toLong())
      val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
      val _columnIndexOfOptIn: Int = getColumnIndexOrThrow(_stmt, "optIn")
      val _columnIndexOfCallCount: Int = getColumnIndexOrThrow(_stmt, "callCount")
      val _columnIndexOfCallSuccess: Int = getColumnIndexOrThrow(_stmt, "callSuccess")
      val _columnIndexOfLimitValidity: Int = getColumnIndexOrThrow(_stmt, "limitValidity")
      val _result: MutableList<PushSubscriptionLinkInfo> = mutableListOf()
      while (_stmt.step()) {
        val _item: PushSubscriptionLinkInfo
        val _tmpLink: String
        _tmpLink = _stmt.getText(_columnIndexOfLink)
        val _tmpOptIn: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfOptIn).toInt()
        _tmpOptIn = _tmp_1 != 0
        val _tmpCallCount: Int
        // callCount comes back as a 64-bit integer and is narrowed to Int.
        _tmpCallCount = _stmt.getLong(_columnIndexOfCallCount).toInt()
        val _tmpCallSuccess: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfCallSuccess).toInt()
        _tmpCallSuccess = _tmp_2 != 0
        val _tmpLimitValidity: Long
        _tmpLimitValidity = _stmt.getLong(_columnIndexOfLimitValidity)
        _item = PushSubscriptionLinkInfo(_tmpLink,_tmpOptIn,_tmpCallCount,_tmpCallSuccess,_tmpLimitValidity)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getLinkInfo(link: String): PushSubscriptionLinkInfo? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PushSubscriptionLinkInfo WHERE link = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, link)
      val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
      val _columnIndexOfOptIn: Int = getColumnIndexOrThrow(_stmt, "optIn")
      val _columnIndexOfCallCount: Int = getColumnIndexOrThrow(_stmt, "callCount")
      val _columnIndexOfCallSuccess: Int = getColumnIndexOrThrow(_stmt, "callSuccess")
      val _columnIndexOfLimitValidity: Int = getColumnIndexOrThrow(_stmt, "limitValidity")
      val _result: PushSubscriptionLinkInfo?
      if (_stmt.step()) {
        val _tmpLink: String
        _tmpLink = _stmt.getText(_columnIndexOfLink)
        val _tmpOptIn: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfOptIn).toInt()
        _tmpOptIn = _tmp != 0
        val _tmpCallCount: Int
        _tmpCallCount = _stmt.getLong(_columnIndexOfCallCount).toInt()
        val _tmpCallSuccess: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfCallSuccess).toInt()
        _tmpCallSuccess = _tmp_1 != 0
        val _tmpLimitValidity: Long
        _tmpLimitValidity = _stmt.getLong(_columnIndexOfLimitValidity)
        _result = PushSubscriptionLinkInfo(_tmpLink,_tmpOptIn,_tmpCallCount,_tmpCallSuccess,_tmpLimitValidity)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs in a write transaction; a stored row with the same link is deleted and the new one
   * inserted, so this call both creates and updates.
   */
  public override suspend fun insertLinkInfo(info: PushSubscriptionLinkInfo): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPushSubscriptionLinkInfo_1.insert(_connection, info)

  }

  /**
   * Writes the user row the same way, keyed by customerId.
   */
  public override suspend fun insertUserInfo(info: PushSubscriptionUserInfo): Unit = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfPushSubscriptionUserInfo.insert(_connection, info)

  }
}
