package com.garneren.mobile.android.booking.feature.suggestedsearch.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.ForeignKey
import androidx.room.util.TableInfo.Index
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SuggestedSearchDatabase_Impl : SuggestedSearchDatabase() {
  private val _suggestedSearchDao: Lazy<SuggestedSearchDao> = lazy {
     SuggestedSearchDao_Impl(this) 
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(4, "2d65e71f4942d2f759e61de9dfa172ef", "e00f80de918342c4ad23f3720613a62c") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SuggestedSearchData` (`searchType` TEXT NOT NULL, `type` TEXT NOT NULL, `cabinClass` TEXT, `outboundDate` INTEGER, `inboundDate` INTEGER, `paxTypes` TEXT NOT NULL, `backgroundImageUrl` TEXT, `flowType` TEXT, `originAirportCode` TEXT, `destinationAirportCode` TEXT, `suggestedSearchDataId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d65e71f4942d2f759e61de9dfa172ef')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `SuggestedSearchData`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        this@SuggestedSearchDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsSuggestedSearchData: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSuggestedSearchData.put("searchType", Column("searchType", "TEXT", true, 0, null, 1))
        _columnsSuggestedSearchData.put("type", Column("type", "TEXT", true, 0, null, 1))
        _columnsSuggestedSearchData.put("cabinClass", Column("cabinClass", "TEXT", false, 0, null, 1))
        _columnsSuggestedSearchData.put("outboundDate", Column("outboundDate", "INTEGER", false, 0, null, 1))
        _columnsSuggestedSearchData.put("inboundDate", Column("inboundDate", "INTEGER", false, 0, null, 1))
        _columnsSuggestedSearchData.put("paxTypes", Column("paxTypes", "TEXT", true, 0, null, 1))
        _columnsSuggestedSearchData.put("backgroundImageUrl", Column("backgroundImageUrl", "TEXT", false, 0, null, 1))
        _columnsSuggestedSearchData.put("flowType", Column("flowType", "TEXT", false, 0, null, 1))
        _columnsSuggestedSearchData.put("originAirportCode", Column("originAirportCode", "TEXT", false, 0, null, 1))
        _columnsSuggestedSearchData.put("destinationAirportCode", Column("destinationAirportCode", "TEXT", false, 0, null, 1))
        _columnsSuggestedSearchData.put("suggestedSearchDataId", Column("suggestedSearchDataId", "INTEGER", true, 1, null, 1))
        val _foreignKeysSuggestedSearchData: MutableSet<ForeignKey> = mutableSetOf()
        val _indicesSuggestedSearchData: MutableSet<Index> = mutableSetOf()
        val _infoSuggestedSearchData: TableInfo = TableInfo("SuggestedSearchData", _columnsSuggestedSearchData, _foreignKeysSuggestedSearchData, _indicesSuggestedSearchData)
        val _existingSuggestedSearchData: TableInfo = read(connection, "SuggestedSearchData")
        if (!_infoSuggestedSearchData.equals(_existingSuggestedSearchData)) {
          return ValidationResult(false, """
              |SuggestedSearchData(com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData).
              | Expected:
              |""".trimMargin() + _infoSuggestedSearchData + """
              |
              | Found:
              |""".trimMargin() + _existingSuggestedSearchData)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "SuggestedSearchData")
  }

  public override fun clearAllTables() {
    super.performClear(false, "SuggestedSearchData")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SuggestedSearchDao::class, SuggestedSearchDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override val suggestedSearchDao: SuggestedSearchDao
    get() = _suggestedSearchDao.value
}
