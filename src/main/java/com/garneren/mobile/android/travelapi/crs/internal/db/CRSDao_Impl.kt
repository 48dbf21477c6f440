/*
 * Stores and reads CRS emergency and disruption banners, promotional banners and partners in three
 * SQLite tables through Room. On the way in, each entity's fields become statement parameters, and
 * on the way out each result row becomes an entity again. Writes go through three insert adapters
 * built once in init. Every suspend method hands its SQL block to performSuspending with the
 * shared database, which supplies the connection and any transaction. Enums are stored as their
 * constant names and booleans as 1 or 0, using private converters in both directions. The one Flow
 * method re-runs its query after any write to the emergency banner table, so a banner dismissed
 * with deleteBannersByType drops out of the next emission.
 */
package com.garneren.mobile.android.travelapi.crs.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.crs.entity.banner.EmergencyAndDisruptionBanner
import com.garneren.mobile.android.travelapi.crs.entity.partner.Partner
import com.garneren.mobile.android.travelapi.crs.entity.promotionalbanner.PromotionalBanner
import com.garneren.mobile.android.travelapi.crs.util.Severity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements CRSDao against the given RoomDatabase and keeps no state besides that database and
 * the three insert adapters, so each call works only on what is in the tables at that moment.
 */
@Suppress("UNCHECKED_CAST")
internal class CRSDao_Impl(
  __db: RoomDatabase,
) : CRSDao() {
  /**
   * Shared by every method and passed to performSuspending or createFlow, which obtain the
   * connection each action block runs on.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every emergency banner insert; it pairs the INSERT text with
   * the order in which entity fields are bound.
   */
  private val emergencyBannerInsertAdapter: EntityInsertAdapter<EmergencyAndDisruptionBanner>

  /**
   * Built once in init and reused by every insertPromotionalBanners call.
   */
  private val promotionalBannerInsertAdapter: EntityInsertAdapter<PromotionalBanner>

  /**
   * Built once in init and reused by every insertPartners call.
   */
  private val partnerInsertAdapter: EntityInsertAdapter<Partner>

  init {
    this.__db = __db
    // The id goes through nullif(?, 0), so an entity still carrying id 0 is written with NULL in
    // the id column, which for an integer primary key lets SQLite pick a new value; any other id
    // is kept, and INSERT OR REPLACE replaces a row that clashes on a key or unique column instead
    // of failing.
    this.emergencyBannerInsertAdapter = object :
        EntityInsertAdapter<EmergencyAndDisruptionBanner>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CRSEmergencyAndDisruptionBanner` (`id`,`bannerId`,`type`,`title`,`description`,`redirectionUrl`,`severity`,`creationDate`,`lastPublished`,`isDismissed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      // Parameter indexes must follow the column list in createQuery one to one, from 1 for id to
      // 10 for isDismissed; changing one side without the other writes values into the wrong
      // columns.
      protected override fun bind(statement: SQLiteStatement,
          entity: EmergencyAndDisruptionBanner) {
        // Bound unchanged even when it is 0; the nullif in the SQL turns 0 into NULL.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bannerId)
        // type is non-null and stored as its constant name, so BannerType.DISRUPTION becomes the
        // text DISRUPTION, which __BannerType_stringToEnum reads back.
        statement.bindText(3, __BannerType_enumToString(entity.type))
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        val _tmpRedirectionUrl: String? = entity.redirectionUrl
        if (_tmpRedirectionUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRedirectionUrl)
        }
        // A null severity becomes SQL NULL; otherwise the constant name is stored, for example the
        // text WARNING.
        val _tmpSeverity: Severity? = entity.severity
        if (_tmpSeverity == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, __Severity_enumToString(_tmpSeverity))
        }
        statement.bindLong(8, entity.creationDate)
        val _tmpLastPublished: Long? = entity.lastPublished
        if (_tmpLastPublished == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpLastPublished)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // treat any nonzero value as true.
        val _tmp: Int = if (entity.isDismissed) 1 else 0
        statement.bindLong(10, _tmp.toLong())
      }
    }
    // Same pattern for promotional banners: nullif turns id 0 into NULL, and eleven parameters map
    // in order onto the eleven listed columns.
    this.promotionalBannerInsertAdapter = object : EntityInsertAdapter<PromotionalBanner>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CRSPromotionalBanner` (`id`,`bannerId`,`title`,`description`,`redirectionUrl`,`bannerImageUrl`,`bannerRedirectionText`,`validFrom`,`validTo`,`isBannerValidToDisplay`,`creationDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PromotionalBanner) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bannerId)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpDescription)
        }
        val _tmpRedirectionUrl: String? = entity.redirectionUrl
        if (_tmpRedirectionUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRedirectionUrl)
        }
        val _tmpBannerImageUrl: String? = entity.bannerImageUrl
        if (_tmpBannerImageUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpBannerImageUrl)
        }
        val _tmpBannerRedirectionText: String? = entity.bannerRedirectionText
        if (_tmpBannerRedirectionText == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBannerRedirectionText)
        }
        val _tmpValidFrom: Long? = entity.validFrom
        if (_tmpValidFrom == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpValidFrom)
        }
        val _tmpValidTo: Long? = entity.validTo
        if (_tmpValidTo == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpValidTo)
        }
        // Keeps three states: null is bound as NULL, true as 1 and false as 0, so a later read can
        // tell an unset flag from false.
        val _tmpIsBannerValidToDisplay: Boolean? = entity.isBannerValidToDisplay
        val _tmp: Int? = _tmpIsBannerValidToDisplay?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp.toLong())
        }
        // Always bound as a value, even when every other optional field is null.
        statement.bindLong(11, entity.creationDate)
      }
    }
    // Writes partners across seven columns, with id going through nullif as above; id and
    // creationDate are always bound as numbers, and the other five fields may be NULL.
    this.partnerInsertAdapter = object : EntityInsertAdapter<Partner>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CRSPartner` (`id`,`description`,`header`,`imageUrl`,`eventValue`,`redirectionUrl`,`creationDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Partner) {
        statement.bindLong(1, entity.id)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDescription)
        }
        val _tmpHeader: String? = entity.header
        if (_tmpHeader == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpHeader)
        }
        val _tmpImageUrl: String? = entity.imageUrl
        if (_tmpImageUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpImageUrl)
        }
        val _tmpEventValue: String? = entity.eventValue
        if (_tmpEventValue == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpEventValue)
        }
        val _tmpRedirectionUrl: String? = entity.redirectionUrl
        if (_tmpRedirectionUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRedirectionUrl)
        }
        statement.bindLong(7, entity.creationDate)
      }
    }
  }

  /**
   * Empties the emergency banner table with no WHERE clause, so dismissed rows go too.
   */
  public override suspend fun deleteAllEmergencyAndDisruptionBanners() {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = "DELETE FROM CRSEmergencyAndDisruptionBanner"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
    // The flags false, true ask for a writable connection and run the block inside a transaction;
    // every write method here passes the same pair.
    return performSuspending(__db, false, true, _action_)
  }

  public override suspend fun deleteAllPromotionalBanners() {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = "DELETE FROM CRSPromotionalBanner"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * Takes the flag as a bound parameter, so a single statement covers both behaviours.
   */
  public override suspend fun deleteExpiredBanners(includeDismissed: Boolean) {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      // Removes banners not yet dismissed, or every banner when includeDismissed is true
      val _sql: String = "DELETE FROM CRSEmergencyAndDisruptionBanner WHERE isDismissed = 0 OR ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Worked example: for rows with isDismissed 0, 1 and 1, binding 0 deletes only the first
        // row, while binding 1 makes the clause true for every row and deletes all three.
        val _tmp: Int = if (includeDismissed) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _stmt.step()
      }
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * Deletes every partner row in one statement, under the same write flags.
   */
  public override suspend fun deleteAllPartners() {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = "DELETE FROM CRSPartner"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * Returns every emergency banner, dismissed or not, in whatever order SQLite yields rows,
   * because the query has no ORDER BY; an empty table gives an empty list.
   */
  public override suspend fun getEmergencyAndDisruptionBanners(): List<EmergencyAndDisruptionBanner> {
    val _action_: (SQLiteConnection) -> List<EmergencyAndDisruptionBanner> = { _connection ->
      val _sql: String = "SELECT * FROM CRSEmergencyAndDisruptionBanner"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        // Like the id lookup, each column position is found by name once before stepping and
        // reused for every row; getColumnIndexOrThrow fails the whole call if a column is missing
        // from the result.
        val _columnIndexOfBannerId: Int = getColumnIndexOrThrow(_stmt, "bannerId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRedirectionUrl: Int = getColumnIndexOrThrow(_stmt, "redirectionUrl")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfLastPublished: Int = getColumnIndexOrThrow(_stmt, "lastPublished")
        val _columnIndexOfIsDismissed: Int = getColumnIndexOrThrow(_stmt, "isDismissed")
        val _result: MutableList<EmergencyAndDisruptionBanner> = mutableListOf()
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: EmergencyAndDisruptionBanner
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBannerId: String
          _tmpBannerId = _stmt.getText(_columnIndexOfBannerId)
          val _tmpType: BannerType
          // An unknown type text throws IllegalArgumentException, which aborts the whole read
          // rather than skipping the row.
          _tmpType = __BannerType_stringToEnum(_stmt.getText(_columnIndexOfType))
          // Each nullable column is checked with isNull first, so a SQL NULL becomes Kotlin null
          // instead of a text value.
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpRedirectionUrl: String?
          if (_stmt.isNull(_columnIndexOfRedirectionUrl)) {
            _tmpRedirectionUrl = null
          } else {
            _tmpRedirectionUrl = _stmt.getText(_columnIndexOfRedirectionUrl)
          }
          val _tmpSeverity: Severity?
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null
          } else {
            _tmpSeverity = __Severity_stringToEnum(_stmt.getText(_columnIndexOfSeverity))
          }
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpLastPublished: Long?
          if (_stmt.isNull(_columnIndexOfLastPublished)) {
            _tmpLastPublished = null
          } else {
            _tmpLastPublished = _stmt.getLong(_columnIndexOfLastPublished)
          }
          val _tmpIsDismissed: Boolean
          val _tmp: Int
          // Read as a number: 0 gives false and any other value gives true, so a stored 2 still
          // reads as dismissed.
          _tmp = _stmt.getLong(_columnIndexOfIsDismissed).toInt()
          _tmpIsDismissed = _tmp != 0
          // The arguments are positional, so their order must match the
          // EmergencyAndDisruptionBanner constructor.
          _item =
              EmergencyAndDisruptionBanner(_tmpId,_tmpBannerId,_tmpType,_tmpTitle,_tmpDescription,_tmpRedirectionUrl,_tmpSeverity,_tmpCreationDate,_tmpLastPublished,_tmpIsDismissed)
          _result.add(_item)
        }
        _result
      }
    }
    // The flags true, false ask for a read-only connection without a transaction; all three plain
    // reads here pass the same pair.
    return performSuspending(__db, true, false, _action_)
  }

  /**
   * Uses the same row mapping as getEmergencyAndDisruptionBanners but keeps only rows with
   * isDismissed = 0, so banners marked by deleteBannersByType vanish from later emissions.
   */
  public override fun observeEmergencyAndDisruptionBanners():
      Flow<List<EmergencyAndDisruptionBanner>> {
    val _action_: (SQLiteConnection) -> List<EmergencyAndDisruptionBanner> = { _connection ->
      val _sql: String = "SELECT * FROM CRSEmergencyAndDisruptionBanner WHERE isDismissed = 0"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBannerId: Int = getColumnIndexOrThrow(_stmt, "bannerId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRedirectionUrl: Int = getColumnIndexOrThrow(_stmt, "redirectionUrl")
        val _columnIndexOfSeverity: Int = getColumnIndexOrThrow(_stmt, "severity")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _columnIndexOfLastPublished: Int = getColumnIndexOrThrow(_stmt, "lastPublished")
        val _columnIndexOfIsDismissed: Int = getColumnIndexOrThrow(_stmt, "isDismissed")
        val _result: MutableList<EmergencyAndDisruptionBanner> = mutableListOf()
        while (_stmt.step()) {
          val _item: EmergencyAndDisruptionBanner
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBannerId: String
          _tmpBannerId = _stmt.getText(_columnIndexOfBannerId)
          val _tmpType: BannerType
          _tmpType = __BannerType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpRedirectionUrl: String?
          if (_stmt.isNull(_columnIndexOfRedirectionUrl)) {
            _tmpRedirectionUrl = null
          } else {
            _tmpRedirectionUrl = _stmt.getText(_columnIndexOfRedirectionUrl)
          }
          val _tmpSeverity: Severity?
          if (_stmt.isNull(_columnIndexOfSeverity)) {
            _tmpSeverity = null
          } else {
            _tmpSeverity = __Severity_stringToEnum(_stmt.getText(_columnIndexOfSeverity))
          }
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          val _tmpLastPublished: Long?
          if (_stmt.isNull(_columnIndexOfLastPublished)) {
            _tmpLastPublished = null
          } else {
            _tmpLastPublished = _stmt.getLong(_columnIndexOfLastPublished)
          }
          val _tmpIsDismissed: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDismissed).toInt()
          _tmpIsDismissed = _tmp != 0
          _item =
              EmergencyAndDisruptionBanner(_tmpId,_tmpBannerId,_tmpType,_tmpTitle,_tmpDescription,_tmpRedirectionUrl,_tmpSeverity,_tmpCreationDate,_tmpLastPublished,_tmpIsDismissed)
          _result.add(_item)
        }
        _result
      }
    }
    // The query runs when the flow is collected and again after any write to the listed table,
    // whether an insert, a delete or the dismiss update; false means the query runs without a
    // transaction.
    return createFlow(__db, false, arrayOf("CRSEmergencyAndDisruptionBanner"), _action_)
  }

  /**
   * Reads every partner as stored; all columns except id and creationDate may come back null.
   */
  public override suspend fun getPartners(): List<Partner> {
    val _action_: (SQLiteConnection) -> List<Partner> = { _connection ->
      val _sql: String = "SELECT * FROM CRSPartner"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfHeader: Int = getColumnIndexOrThrow(_stmt, "header")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfEventValue: Int = getColumnIndexOrThrow(_stmt, "eventValue")
        val _columnIndexOfRedirectionUrl: Int = getColumnIndexOrThrow(_stmt, "redirectionUrl")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _result: MutableList<Partner> = mutableListOf()
        while (_stmt.step()) {
          val _item: Partner
          val _tmpPartnerId: Long
          _tmpPartnerId = _stmt.getLong(_columnIndexOfId)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpHeader: String?
          if (_stmt.isNull(_columnIndexOfHeader)) {
            _tmpHeader = null
          } else {
            _tmpHeader = _stmt.getText(_columnIndexOfHeader)
          }
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpEventValue: String?
          if (_stmt.isNull(_columnIndexOfEventValue)) {
            _tmpEventValue = null
          } else {
            _tmpEventValue = _stmt.getText(_columnIndexOfEventValue)
          }
          val _tmpRedirectionUrl: String?
          if (_stmt.isNull(_columnIndexOfRedirectionUrl)) {
            _tmpRedirectionUrl = null
          } else {
            _tmpRedirectionUrl = _stmt.getText(_columnIndexOfRedirectionUrl)
          }
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          // The order must match the Partner constructor: id, description, header, imageUrl,
          // eventValue, redirectionUrl, creationDate.
          _item =
              Partner(_tmpPartnerId,_tmpDescription,_tmpHeader,_tmpImageUrl,_tmpEventValue,_tmpRedirectionUrl,_tmpCreationDate)
          _result.add(_item)
        }
        _result
      }
    }
    return performSuspending(__db, true, false, _action_)
  }

  /**
   * Reads every promotional banner with no filter on validFrom, validTo or isBannerValidToDisplay,
   * so the list can include banners outside their validity window.
   */
  public override suspend fun getPromotionalBanners(): List<PromotionalBanner> {
    val _action_: (SQLiteConnection) -> List<PromotionalBanner> = { _connection ->
      val _sql: String = "SELECT * FROM CRSPromotionalBanner"
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBannerId: Int = getColumnIndexOrThrow(_stmt, "bannerId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfRedirectionUrl: Int = getColumnIndexOrThrow(_stmt, "redirectionUrl")
        val _columnIndexOfBannerImageUrl: Int = getColumnIndexOrThrow(_stmt, "bannerImageUrl")
        val _columnIndexOfBannerRedirectionText: Int = getColumnIndexOrThrow(_stmt,
            "bannerRedirectionText")
        val _columnIndexOfValidFrom: Int = getColumnIndexOrThrow(_stmt, "validFrom")
        val _columnIndexOfValidTo: Int = getColumnIndexOrThrow(_stmt, "validTo")
        val _columnIndexOfIsBannerValidToDisplay: Int = getColumnIndexOrThrow(_stmt,
            "isBannerValidToDisplay")
        val _columnIndexOfCreationDate: Int = getColumnIndexOrThrow(_stmt, "creationDate")
        val _result: MutableList<PromotionalBanner> = mutableListOf()
        while (_stmt.step()) {
          val _item: PromotionalBanner
          val _tmpBannerRowId: Long
          _tmpBannerRowId = _stmt.getLong(_columnIndexOfId)
          val _tmpBannerId: String
          // Read with getText and no null check, matching the non-null bannerId that the insert
          // adapter always binds.
          _tmpBannerId = _stmt.getText(_columnIndexOfBannerId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpRedirectionUrl: String?
          if (_stmt.isNull(_columnIndexOfRedirectionUrl)) {
            _tmpRedirectionUrl = null
          } else {
            _tmpRedirectionUrl = _stmt.getText(_columnIndexOfRedirectionUrl)
          }
          val _tmpBannerImageUrl: String?
          if (_stmt.isNull(_columnIndexOfBannerImageUrl)) {
            _tmpBannerImageUrl = null
          } else {
            _tmpBannerImageUrl = _stmt.getText(_columnIndexOfBannerImageUrl)
          }
          val _tmpBannerRedirectionText: String?
          if (_stmt.isNull(_columnIndexOfBannerRedirectionText)) {
            _tmpBannerRedirectionText = null
          } else {
            _tmpBannerRedirectionText = _stmt.getText(_columnIndexOfBannerRedirectionText)
          }
          val _tmpValidFrom: Long?
          if (_stmt.isNull(_columnIndexOfValidFrom)) {
            _tmpValidFrom = null
          } else {
            _tmpValidFrom = _stmt.getLong(_columnIndexOfValidFrom)
          }
          val _tmpValidTo: Long?
          if (_stmt.isNull(_columnIndexOfValidTo)) {
            _tmpValidTo = null
          } else {
            _tmpValidTo = _stmt.getLong(_columnIndexOfValidTo)
          }
          // NULL stays null; otherwise 0 maps to false and any other number to true, mirroring the
          // three-state binding in the promotional insert adapter.
          val _tmpIsBannerValidToDisplay: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsBannerValidToDisplay)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsBannerValidToDisplay).toInt()
          }
          _tmpIsBannerValidToDisplay = _tmp?.let { it != 0 }
          val _tmpCreationDate: Long
          _tmpCreationDate = _stmt.getLong(_columnIndexOfCreationDate)
          _item =
              PromotionalBanner(_tmpBannerRowId,_tmpBannerId,_tmpTitle,_tmpDescription,_tmpRedirectionUrl,_tmpBannerImageUrl,_tmpBannerRedirectionText,_tmpValidFrom,_tmpValidTo,_tmpIsBannerValidToDisplay,_tmpCreationDate)
          _result.add(_item)
        }
        _result
      }
    }
    return performSuspending(__db, true, false, _action_)
  }

  /**
   * The adapter binds and executes each entity in turn inside one write transaction, so either the
   * whole list is written or none of it is; an empty list writes nothing.
   */
  public override suspend fun insertEmergencyAndDisruptionBanners(emergencyBanners:
      List<EmergencyAndDisruptionBanner>) {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      emergencyBannerInsertAdapter.insert(_connection, emergencyBanners)
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * Inserts or replaces each partner inside one write transaction; ids of 0 get new keys through
   * nullif.
   */
  public override suspend fun insertPartners(partners: List<Partner>) {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      partnerInsertAdapter.insert(_connection, partners)
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * Inserts or replaces each promotional banner inside one write transaction, following the same
   * id rule.
   */
  public override suspend fun insertPromotionalBanners(promotionalBanners:
      List<PromotionalBanner>) {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      promotionalBannerInsertAdapter.insert(_connection, promotionalBanners)
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * The type is bound by its constant name at index 1 and the id at index 2; if no row matches
   * both, nothing changes and no error is raised.
   */
  public override suspend fun deleteBannersByType(type: BannerType, id: Long) {
    val _action_: (SQLiteConnection) -> Unit = { _connection ->
      // Marks the matching banner as dismissed; the row itself is kept
      val _sql: String =
          "UPDATE CRSEmergencyAndDisruptionBanner SET isDismissed = 1 WHERE type = ? AND id = ?"
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        val _tmp: String = __BannerType_enumToString(type)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
    return performSuspending(__db, false, true, _action_)
  }

  /**
   * This when has no else branch, so adding a Severity constant stops compilation until the new
   * constant is given a name here.
   */
  private fun __Severity_enumToString(_value: Severity): String = when (_value) {
    Severity.INFORMATION -> "INFORMATION"
    Severity.WARNING -> "WARNING"
    Severity.ERROR -> "ERROR"
  }

  /**
   * The inverse of __Severity_enumToString; a text that matches no name exactly, including one in
   * different letter case, throws IllegalArgumentException.
   */
  private fun __Severity_stringToEnum(_value: String): Severity = when (_value) {
    "INFORMATION" -> Severity.INFORMATION
    "WARNING" -> Severity.WARNING
    "ERROR" -> Severity.ERROR
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Same exhaustive mapping for BannerType; a new constant must also be added to
   * __BannerType_stringToEnum, or rows holding it fail to read.
   */
  private fun __BannerType_enumToString(_value: BannerType): String = when (_value) {
    BannerType.EMERGENCY -> "EMERGENCY"
    BannerType.DISRUPTION -> "DISRUPTION"
  }

  private fun __BannerType_stringToEnum(_value: String): BannerType = when (_value) {
    "EMERGENCY" -> BannerType.EMERGENCY
    "DISRUPTION" -> BannerType.DISRUPTION
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Empty, as no query of this DAO needs a type converter class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
