/*
 * Implements the card DAO on a RoomDatabase by preparing SQLite statements directly. Two adapters
 * built in init hold the insert and update SQL and bind a ConfigCard's three columns, storing
 * visible as 1 or 0. Reads map rows back and treat any nonzero visible value as true.
 * setCardVisible wraps the inherited read-then-write logic in withTransaction, so getCardById and
 * insert or update share one transaction.
 */
package com.garneren.mobile.android.homepage.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.homepage.database.entity.ConfigCard
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class CardConfigDao_Impl(
  __db: RoomDatabase,
) : CardConfigDao() {
  private val __db: RoomDatabase

  /**
   * The insert uses INSERT OR REPLACE, so a row that conflicts on a unique or primary key is
   * replaced instead of failing the insert.
   */
  private val __insertAdapterOfConfigCard: EntityInsertAdapter<ConfigCard>

  private val __updateAdapterOfConfigCard: EntityDeleteOrUpdateAdapter<ConfigCard>
  init {
    this.__db = __db
    this.__insertAdapterOfConfigCard = object : EntityInsertAdapter<ConfigCard>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `CONFIG_CARD` (`identifier`,`creationDate`,`visible`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ConfigCard) {
        statement.bindText(1, entity.identifier)
        statement.bindLong(2, entity.creationDate)
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the hidden-cards
        // query depends on this when it matches visible = 0.
        val _tmp: Int = if (entity.visible) 1 else 0
        statement.bindLong(3, _tmp.toLong())
      }
    }
    this.__updateAdapterOfConfigCard = object : EntityDeleteOrUpdateAdapter<ConfigCard>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `CONFIG_CARD` SET `identifier` = ?,`creationDate` = ?,`visible` = ? WHERE `identifier` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ConfigCard) {
        statement.bindText(1, entity.identifier)
        statement.bindLong(2, entity.creationDate)
        val _tmp: Int = if (entity.visible) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        // The fourth placeholder binds the identifier again for the WHERE clause, so the update
        // matches the existing row by identifier.
        statement.bindText(4, entity.identifier)
      }
    }
  }

  /**
   * The parent body runs inside withTransaction, so the DAO calls it makes join this transaction
   * rather than each committing separately.
   */
  public override suspend fun setCardVisible(identifier: String, visible: Boolean): Unit = __db.withTransaction {
    super@CardConfigDao_Impl.setCardVisible(identifier, visible)
  }

  /**
   * The arguments false and true mark this as a write that runs in a transaction.
   */
  public override suspend fun insert(card: ConfigCard): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfConfigCard.insert(_connection, card)
  }

  /**
   * If no row has the identifier, the UPDATE changes nothing and does not fail.
   */
  public override suspend fun update(card: ConfigCard): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfConfigCard.handle(_connection, card)
  }

  public override fun getHiddenCards(): Flow<List<ConfigCard>> {
    val _sql: String = "SELECT * FROM CONFIG_CARD WHERE visible = 0"
    // createFlow watches the listed CONFIG_CARD table and runs the block again after writes to it,
    // emitting a fresh list each time.
    return createFlow(__db, false, arrayOf("CONFIG_CARD")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run and throw if a column is missing;
        // the row loop then reads by index.
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfVisible: Int = getColumnIndexOrThrow(_stmt, "visible")
        val _result: MutableList<ConfigCard> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConfigCard
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpVisible: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfVisible).toInt()
          // Any nonzero stored value reads as visible; for example, a stored 2 gives true.
          _tmpVisible = _tmp != 0
          _item = ConfigCard(_tmpIdentifier, _tmpCreationDate, _tmpVisible)
          _result.add(_item)
        }
        // When no row is hidden, the result is an empty list, not null.
        _result
      } finally {
        // The finally block closes the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getCardById(identifier: String): ConfigCard? {
    val _sql: String = "SELECT * FROM CONFIG_CARD WHERE identifier = ?"
    // The arguments true and false mark this as a read-only call that opens no transaction of its
    // own.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, identifier)
        val _columnIndexOfIdentifier: Int = getColumnIndexOrThrow(_stmt, "identifier")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfVisible: Int = getColumnIndexOrThrow(_stmt, "visible")
        val _result: ConfigCard?
        if (_stmt.step()) {
          val _tmpIdentifier: String
          _tmpIdentifier = _stmt.getText(_columnIndexOfIdentifier)
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpVisible: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfVisible).toInt()
          _tmpVisible = _tmp != 0
          _result = ConfigCard(_tmpIdentifier, _tmpCreationDate, _tmpVisible)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports that this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
