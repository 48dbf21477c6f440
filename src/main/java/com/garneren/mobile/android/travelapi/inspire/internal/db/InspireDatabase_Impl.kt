/*
 * Creates, checks, opens and clears the SQLite schema behind InspireDatabase, and hands out one
 * InspireDao_Impl for it. The schema has 26 tables plus Room's room_master_table. Room drives the
 * work through the delegate built in createOpenDelegate: on a file with no schema, createAllTables
 * builds every table and stores the identity hash; around a migration, onPreMigrate runs first and
 * onValidateSchema checks the result; and every opened connection passes through onOpen, which
 * turns on foreign keys before it starts invalidation tracking. The same table list appears in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means editing all five places and changing the identity hash with
 * them. Child tables point at their parents through ON DELETE CASCADE keys, which form trees
 * rooted at DestinationPicture, Flight, Weather, Recommendation and UserSearchResult.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class InspireDatabase_Impl : InspireDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so two threads calling getInspireDao for the first time
   * still get one shared InspireDao_Impl. The DAO is built on first use, not when the database
   * object is constructed. It receives this database instance, so it is tied to this object for
   * its whole life.
   */
  private val _inspireDao = lazy {
    InspireDao_Impl(this)
  }

  /**
   * Builds the object Room consults when it opens the file. It carries the schema version and the
   * identity hashes, and it implements the create, drop, open, migrate and validate callbacks
   * below. Nothing here touches the database until Room calls one of those callbacks with a
   * connection.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 13 is the schema version. The first string is the identity hash, which createAllTables also
    // writes into room_master_table. The second is the legacy hash, which Room also accepts when
    // it checks an existing file. Treat both as opaque fingerprints of the schema. Any change to
    // the DDL must come with new hashes, and the version must move with it; otherwise the hash
    // stored in an existing file no longer matches and Room refuses to open it.
    val _openDelegate = object : RoomOpenDelegate(13,
        "4000f55802a8cdd86c39c07acb818549", "670f0a503417ae8a84f03eb99a7cae98") {
      // Builds the full schema on a file that has none, or again after dropAllTables when Room
      // rebuilds destructively. Every CREATE statement uses IF NOT EXISTS, so a rerun on a partly
      // built file skips the tables that are already there instead of failing. Parent tables are
      // created before the children that reference them, which keeps the statement order readable
      // as a dependency list.
      public override fun createAllTables(connection: SQLiteConnection) {
        // DestinationPicture is the parent of the six tables that follow. Once foreign keys are
        // on, each child row's destinationId must hold one of these id values. AUTOINCREMENT stops
        // SQLite from reusing the id of a deleted row, so a picture stored again gets a fresh id
        // rather than the old one. iataCode, pictureUrl, downloadDate and isTravelGuideAvailable
        // are the only required columns besides id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationPicture` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iataCode` TEXT NOT NULL, `label` TEXT, `pictureUrl` TEXT NOT NULL, `downloadDate` INTEGER NOT NULL, `unaccompaniedMinor` INTEGER, `tripMotive` TEXT, `countryCode` TEXT, `isTravelGuideAvailable` INTEGER NOT NULL, `travelGuideUrl` TEXT, `travelGuideName` TEXT, `intro` TEXT, `title` TEXT)")
        // ON DELETE CASCADE means that deleting DestinationPicture id 7 also deletes every ranking
        // whose destinationId is 7. ON UPDATE NO ACTION means that changing a picture's id while
        // rankings still point at it is rejected when the statement finishes. destinationCityCode
        // is stored next to the numeric link and is also required, so inserts must fill both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationRanking` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `code` TEXT, `label` TEXT, `value` INTEGER, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index is not unique, so one picture can own many rankings. It also lets the cascade
        // find a deleted picture's children without scanning the whole table. The other
        // DestinationPicture children repeat this index, and onValidateSchema expects each one
        // under exactly this naming pattern.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationRanking_destinationId` ON `DestinationRanking` (`destinationId`)")
        // Has the same parent link, cascade and required destinationCityCode as
        // DestinationRanking. text and title are both nullable, so a stored paragraph may carry
        // neither.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationParagraph` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `text` TEXT, `title` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationParagraph_destinationId` ON `DestinationParagraph` (`destinationId`)")
        // Holds the images for a picture's slide show. All four image columns are nullable, so a
        // row can exist without an imageUrl, and readers must allow for that.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationPictureSlideShow` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `imageAccessibility` TEXT, `imageCaption` TEXT, `imageAuthorRights` TEXT, `imageUrl` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationPictureSlideShow_destinationId` ON `DestinationPictureSlideShow` (`destinationId`)")
        // Stores video entries for a picture. Apart from the id, the link and the city code, every
        // column is nullable, including videoPlayerId and videoSource.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationOtherVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `videoTopic` TEXT, `videoSource` TEXT, `videoImageUrl` TEXT, `videoAccessibility` TEXT, `videoTitle` TEXT, `videoPlayerId` TEXT, `introduction` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationOtherVideo_destinationId` ON `DestinationOtherVideo` (`destinationId`)")
        // Stores url and videoTopic pairs under the same picture parent. It shares the videoTopic
        // column name with DestinationOtherVideo, but no key links the two tables, so any matching
        // by topic happens outside the schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationOtherVideoContent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `url` TEXT, `videoTopic` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationOtherVideoContent_destinationId` ON `DestinationOtherVideoContent` (`destinationId`)")
        // latitude and longitude are REAL NOT NULL, so every country row must carry coordinates.
        // countryCode and isTravelGuideAvailable are required too, while countryLabel, pictureUrl
        // and travelGuideUrl may be missing. The row is removed with its DestinationPicture like
        // the other children.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationCountry` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `destinationCityCode` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryLabel` TEXT, `pictureUrl` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `isTravelGuideAvailable` INTEGER NOT NULL, `travelGuideUrl` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `DestinationPicture`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_DestinationCountry_destinationId` ON `DestinationCountry` (`destinationId`)")
        // Keyed by the text column cityIata instead of an AUTOINCREMENT id, so the table holds at
        // most one row per city code, and inserting a second row with the same code conflicts. It
        // has no foreign key, so deleting a DestinationPicture never removes rows here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DestinationTravelGuide` (`cityIata` TEXT NOT NULL, `isTravelGuideAvailable` INTEGER NOT NULL, `travelGuideUrl` TEXT, `downloadDate` INTEGER NOT NULL, PRIMARY KEY(`cityIata`))")
        // Flight is the parent of Segment and CabinClass. code and downloadDate are required. The
        // two FLIGHTINFO_ columns are nullable columns of this same table, not a separate table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Flight` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `downloadDate` INTEGER NOT NULL, `FLIGHTINFO_acv` TEXT, `FLIGHTINFO_operatingAirline` TEXT)")
        // id is the sixth column here and the primary key. aircraftId and cabinClassId are NOT
        // NULL integers with no foreign key, so deleting a Flight or CabinClass row leaves amenity
        // rows in place. The CATEGORY_ columns are plain nullable columns of this table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Amenity` (`code` TEXT NOT NULL, `label` TEXT, `imageUrl` TEXT, `description` TEXT, `filepath` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `aircraftId` INTEGER NOT NULL, `cabinClassId` INTEGER NOT NULL, `CATEGORY_code` TEXT, `CATEGORY_label` TEXT)")
        // origin and destination are required. flightInfoId ties each segment to a Flight row, and
        // that key is deleted along with the flight.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Segment` (`origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flightInfoId` INTEGER NOT NULL, FOREIGN KEY(`flightInfoId`) REFERENCES `Flight`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Segment_flightInfoId` ON `Segment` (`flightInfoId`)")
        // Links each cabin class to its Flight through flightId, with a cascade on delete. code
        // and amenitiesNb are nullable, so the amenity count may be absent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CabinClass` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flightId` INTEGER NOT NULL, `code` TEXT, `amenitiesNb` INTEGER, FOREIGN KEY(`flightId`) REFERENCES `Flight`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CabinClass_flightId` ON `CabinClass` (`flightId`)")
        // Weather is the parent of Forecast and Averages. city is required but not unique, so two
        // rows for the same city can exist side by side with different ids and separate children.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Weather` (`city` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadDate` INTEGER NOT NULL)")
        // Forecast is a child of Weather and the parent of Temperature. Deleting Weather id 3
        // removes that row's forecasts, and each removed forecast then removes its Temperature
        // rows: two levels of cascade from one delete, and only while foreign keys are on.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Forecast` (`date` TEXT, `isGoodWeather` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `weatherId` INTEGER NOT NULL, `description_code` TEXT, `description_label` TEXT, `description_description` TEXT, FOREIGN KEY(`weatherId`) REFERENCES `Weather`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Forecast_weatherId` ON `Forecast` (`weatherId`)")
        // isMaxTemp is required while value may be null, so a row can mark the maximum or minimum
        // slot without holding a reading.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Temperature` (`value` INTEGER, `isMaxTemp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `forecastId` INTEGER NOT NULL, FOREIGN KEY(`forecastId`) REFERENCES `Forecast`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Temperature_forecastId` ON `Temperature` (`forecastId`)")
        // Stores month-level data for a Weather row. Like Forecast, it links through weatherId
        // with a cascade and carries the three nullable description_ columns. All of its data
        // columns are nullable, including temperature and rainDaysPercentage.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Averages` (`month` TEXT, `label` TEXT, `rainDaysPercentage` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `weatherId` INTEGER NOT NULL, `temperature` INTEGER, `description_code` TEXT, `description_label` TEXT, `description_description` TEXT, FOREIGN KEY(`weatherId`) REFERENCES `Weather`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Averages_weatherId` ON `Averages` (`weatherId`)")
        // Recommendation is the parent of RecommendedDestination through that table's marketId
        // column. iataCode, isActive and downloadDate are required; originLabel, originType and
        // marketCode are not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Recommendation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iataCode` TEXT NOT NULL, `originLabel` TEXT, `isActive` INTEGER NOT NULL, `downloadDate` INTEGER NOT NULL, `originType` TEXT, `marketCode` TEXT)")
        // marketId references Recommendation with a cascade, but no index is created on it.
        // onValidateSchema expects an empty index set for this table. Adding an index here without
        // the matching TableInfo.Index below would make validation report a mismatch. The
        // destination_ columns are nullable text, including displayPrice and duration.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecommendedDestination` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `marketId` INTEGER NOT NULL, `originCode` TEXT, `destinationCode` TEXT, `label` TEXT, `imageUrl` TEXT, `title` TEXT, `intro` TEXT, `currency` TEXT, `destination_departureDate` TEXT, `destination_returnDate` TEXT, `destination_displayPrice` TEXT, `destination_duration` TEXT, FOREIGN KEY(`marketId`) REFERENCES `Recommendation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Forms a second two-level chain: deleting a Recommendation removes its destinations, and
        // each removed destination removes its theme rows. As with its parent, no index is created
        // on the link column, and validation expects none.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RecommendedDestinationTheme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destinationId` INTEGER NOT NULL, `themeCode` TEXT, FOREIGN KEY(`destinationId`) REFERENCES `RecommendedDestination`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // UserSearchResult is the parent of the preferred, recent and recommended search tables.
        // Only downloadDate is required; market may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserSearchResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `market` TEXT, `downloadDate` INTEGER NOT NULL)")
        // Each preferred search belongs to one UserSearchResult and is deleted with it. Every
        // descriptive column is nullable, so origin, destination and cabin may each be missing.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserPreferredSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchResultId` INTEGER NOT NULL, `originCode` TEXT, `originType` TEXT, `originPictureUrl` TEXT, `destinationCode` TEXT, `destinationType` TEXT, `destinationPictureUrl` TEXT, `cabinCode` TEXT, `cabinLabel` TEXT, FOREIGN KEY(`searchResultId`) REFERENCES `UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserPreferredSearch_searchResultId` ON `UserPreferredSearch` (`searchResultId`)")
        // Has the same leading columns as UserPreferredSearch, plus bookingFlow and eight
        // connection columns, all nullable. It is also the parent of UserRecentSearchPax, so
        // deleting a UserSearchResult reaches passenger rows two levels down.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserRecentSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchResultId` INTEGER NOT NULL, `originCode` TEXT, `originType` TEXT, `originPictureUrl` TEXT, `destinationCode` TEXT, `destinationType` TEXT, `destinationPictureUrl` TEXT, `cabinCode` TEXT, `cabinLabel` TEXT, `bookingFlow` TEXT, `connectionDepartureDate` TEXT, `connectionReturnDate` TEXT, `connectionOriginCode` TEXT, `connectionOriginType` TEXT, `connectionOriginPictureUrl` TEXT, `connectionDestinationCode` TEXT, `connectionDestinationType` TEXT, `connectionDestinationPictureUrl` TEXT, FOREIGN KEY(`searchResultId`) REFERENCES `UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserRecentSearch_searchResultId` ON `UserRecentSearch` (`searchResultId`)")
        // Matches UserRecentSearch column for column but is a separate table. It has its own
        // passenger child table, so rows never mix between the two even when their content is the
        // same.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserRecommendedSearch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `searchResultId` INTEGER NOT NULL, `originCode` TEXT, `originType` TEXT, `originPictureUrl` TEXT, `destinationCode` TEXT, `destinationType` TEXT, `destinationPictureUrl` TEXT, `cabinCode` TEXT, `cabinLabel` TEXT, `bookingFlow` TEXT, `connectionDepartureDate` TEXT, `connectionReturnDate` TEXT, `connectionOriginCode` TEXT, `connectionOriginType` TEXT, `connectionOriginPictureUrl` TEXT, `connectionDestinationCode` TEXT, `connectionDestinationType` TEXT, `connectionDestinationPictureUrl` TEXT, FOREIGN KEY(`searchResultId`) REFERENCES `UserSearchResult`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserRecommendedSearch_searchResultId` ON `UserRecommendedSearch` (`searchResultId`)")
        // Holds passenger counts by type for one recent search. type and count are nullable.
        // Deleting the parent UserRecentSearch, or the UserSearchResult above it, cascades down to
        // these rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserRecentSearchPax` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recentSearchId` INTEGER NOT NULL, `type` TEXT, `count` INTEGER, FOREIGN KEY(`recentSearchId`) REFERENCES `UserRecentSearch`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserRecentSearchPax_recentSearchId` ON `UserRecentSearchPax` (`recentSearchId`)")
        // Mirrors UserRecentSearchPax but hangs off UserRecommendedSearch through
        // recommendedSearchId, with its own cascade and index.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserRecommendedSearchPax` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recommendedSearchId` INTEGER NOT NULL, `type` TEXT, `count` INTEGER, FOREIGN KEY(`recommendedSearchId`) REFERENCES `UserRecommendedSearch`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_UserRecommendedSearchPax_recommendedSearchId` ON `UserRecommendedSearchPax` (`recommendedSearchId`)")
        // Stands alone with no foreign keys. downloadDate and type are the only required columns
        // besides id. price is stored as TEXT, not as a number, so any arithmetic or sorting on it
        // happens on strings unless converted elsewhere.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `HolidayOffers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `subTitle` TEXT, `currency` TEXT, `price` TEXT, `imageUrl` TEXT, `downloadDate` INTEGER NOT NULL, `type` TEXT NOT NULL, `redirectionUrl` TEXT, `disclaimer` TEXT, `eventValue` TEXT)")
        // Room's own bookkeeping table. It is left out of the tracked, dropped and cleared table
        // lists, so clearAllTables and dropAllTables keep the stored hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row, so building the schema again
        // overwrites the hash instead of adding a second row. The literal must equal the first
        // hash passed to the RoomOpenDelegate constructor above, because Room compares the stored
        // value with it when it opens an existing file.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4000f55802a8cdd86c39c07acb818549')")
      }

      // Room calls this when it rebuilds the schema destructively, and createAllTables normally
      // follows. IF EXISTS lets it run on a file where some tables were never created.
      // room_master_table is not dropped; createAllTables later replaces its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // Parents are dropped before their children. This list must stay in step with the tables
        // created above. A table missing from it survives a destructive rebuild with its old
        // shape, because the IF NOT EXISTS create then skips it, and it can fail validation
        // afterwards.
        connection.execSQL("DROP TABLE IF EXISTS `DestinationPicture`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationRanking`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationParagraph`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationPictureSlideShow`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationOtherVideo`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationOtherVideoContent`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationCountry`")
        connection.execSQL("DROP TABLE IF EXISTS `DestinationTravelGuide`")
        connection.execSQL("DROP TABLE IF EXISTS `Flight`")
        connection.execSQL("DROP TABLE IF EXISTS `Amenity`")
        connection.execSQL("DROP TABLE IF EXISTS `Segment`")
        connection.execSQL("DROP TABLE IF EXISTS `CabinClass`")
        connection.execSQL("DROP TABLE IF EXISTS `Weather`")
        connection.execSQL("DROP TABLE IF EXISTS `Forecast`")
        connection.execSQL("DROP TABLE IF EXISTS `Temperature`")
        connection.execSQL("DROP TABLE IF EXISTS `Averages`")
        connection.execSQL("DROP TABLE IF EXISTS `Recommendation`")
        connection.execSQL("DROP TABLE IF EXISTS `RecommendedDestination`")
        connection.execSQL("DROP TABLE IF EXISTS `RecommendedDestinationTheme`")
        connection.execSQL("DROP TABLE IF EXISTS `UserSearchResult`")
        connection.execSQL("DROP TABLE IF EXISTS `UserPreferredSearch`")
        connection.execSQL("DROP TABLE IF EXISTS `UserRecentSearch`")
        connection.execSQL("DROP TABLE IF EXISTS `UserRecommendedSearch`")
        connection.execSQL("DROP TABLE IF EXISTS `UserRecentSearchPax`")
        connection.execSQL("DROP TABLE IF EXISTS `UserRecommendedSearchPax`")
        connection.execSQL("DROP TABLE IF EXISTS `HolidayOffers`")
      }

      // Runs after the tables are first created. No seed rows are inserted, so every table starts
      // empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs for each connection Room opens. The order matters: foreign keys go on before tracking
      // starts.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares invalidation tracking on this connection, so writes made through it reach
        // observers of the tables listed in createInvalidationTracker.
        internalInitInvalidationTracker(connection)
      }

      // Nothing extra happens after migrations; onValidateSchema has already checked the result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs before any migration steps.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes Room's full-text-search sync triggers, if any exist, so migration statements are
        // not disturbed by them. None of the tables created above is a full-text table.
        dropFtsSyncTriggers(connection)
      }

      // Checks the 26 tables in a fixed order and returns at the first mismatch, so a report names
      // only one table even when several differ. A valid result with no message comes only when
      // every table passes. Each block builds the expected TableInfo from column, foreign-key and
      // index descriptions, then compares it with what TableInfo.read finds on the connection.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Columns are keyed by name in a map, so their order need not match the column order in
        // CREATE. In each TableInfo.Column, the third argument is the NOT NULL flag and the fourth
        // is the column's position in the primary key: 1 for id and 0 for the others. The default
        // value is null throughout.
        val _columnsDestinationPicture = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationPicture.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationPicture.put("iataCode", TableInfo.Column("iataCode", "TEXT", true, 0, null, 1))
        _columnsDestinationPicture.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("pictureUrl", TableInfo.Column("pictureUrl", "TEXT", true, 0, null, 1))
        _columnsDestinationPicture.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        _columnsDestinationPicture.put("unaccompaniedMinor", TableInfo.Column("unaccompaniedMinor", "INTEGER", false, 0, null, 1))
        _columnsDestinationPicture.put("tripMotive", TableInfo.Column("tripMotive", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("isTravelGuideAvailable", TableInfo.Column("isTravelGuideAvailable", "INTEGER", true, 0, null, 1))
        _columnsDestinationPicture.put("travelGuideUrl", TableInfo.Column("travelGuideUrl", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("travelGuideName", TableInfo.Column("travelGuideName", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
        _columnsDestinationPicture.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        // DestinationPicture has neither foreign keys nor indices, so both sets stay empty, and
        // the table on disk must have none either.
        val _foreignKeysDestinationPicture = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesDestinationPicture = mutableSetOf<TableInfo.Index>()
        val _infoDestinationPicture = TableInfo(name = "DestinationPicture", columns = _columnsDestinationPicture, foreignKeys = _foreignKeysDestinationPicture, indices = _indicesDestinationPicture)
        // TableInfo.read asks SQLite for the table's columns, keys and indices through this
        // connection. A missing table yields no columns, so the comparison below fails for it as
        // well.
        val _existingDestinationPicture = TableInfo.read(connection, "DestinationPicture")
        // On a mismatch, the two trimMargin blocks join into a message like
        // "DestinationPicture(<entity class>).", then a line " Expected:", the expected
        // description, a line " Found:", and the description read from disk. The same message
        // layout repeats for every table below.
        if (!_infoDestinationPicture.equals(_existingDestinationPicture)) {
          return ValidationResult(false, """
              |DestinationPicture(com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture).
              | Expected:
              |""".trimMargin() + _infoDestinationPicture + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationPicture)
        }
        // DestinationRanking is the first table with both a foreign key and an index, so its
        // expectation holds one entry in each set.
        val _columnsDestinationRanking = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationRanking.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationRanking.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationRanking.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationRanking.put("code", TableInfo.Column("code", "TEXT", false, 0, null, 1))
        _columnsDestinationRanking.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
        _columnsDestinationRanking.put("value", TableInfo.Column("value", "INTEGER", false, 0, null, 1))
        val _foreignKeysDestinationRanking = mutableSetOf<TableInfo.ForeignKey>()
        // ForeignKey arguments are the referenced table, the ON DELETE action, the ON UPDATE
        // action, the local columns and the referenced columns. They must match the REFERENCES
        // clause in createAllTables; a table on disk created without the cascade clause fails this
        // comparison.
        _foreignKeysDestinationRanking.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationRanking = mutableSetOf<TableInfo.Index>()
        // The index name, its uniqueness, its columns and the ASC order must all match the CREATE
        // INDEX statement. Renaming the index only in the DDL, or only here, makes this table
        // fail.
        _indicesDestinationRanking.add(TableInfo.Index(name = "index_DestinationRanking_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationRanking = TableInfo(name = "DestinationRanking", columns = _columnsDestinationRanking, foreignKeys = _foreignKeysDestinationRanking, indices = _indicesDestinationRanking)
        val _existingDestinationRanking = TableInfo.read(connection, "DestinationRanking")
        if (!_infoDestinationRanking.equals(_existingDestinationRanking)) {
          return ValidationResult(false, """
              |DestinationRanking(com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking).
              | Expected:
              |""".trimMargin() + _infoDestinationRanking + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationRanking)
        }
        // DestinationParagraph expects the same link, cascade and index shape as
        // DestinationRanking, with only text and title as nullable data columns.
        val _columnsDestinationParagraph = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationParagraph.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationParagraph.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationParagraph.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationParagraph.put("text", TableInfo.Column("text", "TEXT", false, 0, null, 1))
        _columnsDestinationParagraph.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        val _foreignKeysDestinationParagraph = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysDestinationParagraph.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationParagraph = mutableSetOf<TableInfo.Index>()
        _indicesDestinationParagraph.add(TableInfo.Index(name = "index_DestinationParagraph_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationParagraph = TableInfo(name = "DestinationParagraph", columns = _columnsDestinationParagraph, foreignKeys = _foreignKeysDestinationParagraph, indices = _indicesDestinationParagraph)
        val _existingDestinationParagraph = TableInfo.read(connection, "DestinationParagraph")
        if (!_infoDestinationParagraph.equals(_existingDestinationParagraph)) {
          return ValidationResult(false, """
              |DestinationParagraph(com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph).
              | Expected:
              |""".trimMargin() + _infoDestinationParagraph + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationParagraph)
        }
        // DestinationPictureSlideShow must show its four nullable image columns and the cascade to
        // DestinationPicture.
        val _columnsDestinationPictureSlideShow = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationPictureSlideShow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationPictureSlideShow.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationPictureSlideShow.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationPictureSlideShow.put("imageAccessibility", TableInfo.Column("imageAccessibility", "TEXT", false, 0, null, 1))
        _columnsDestinationPictureSlideShow.put("imageCaption", TableInfo.Column("imageCaption", "TEXT", false, 0, null, 1))
        _columnsDestinationPictureSlideShow.put("imageAuthorRights", TableInfo.Column("imageAuthorRights", "TEXT", false, 0, null, 1))
        _columnsDestinationPictureSlideShow.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
        val _foreignKeysDestinationPictureSlideShow = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysDestinationPictureSlideShow.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationPictureSlideShow = mutableSetOf<TableInfo.Index>()
        _indicesDestinationPictureSlideShow.add(TableInfo.Index(name = "index_DestinationPictureSlideShow_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationPictureSlideShow = TableInfo(name = "DestinationPictureSlideShow", columns = _columnsDestinationPictureSlideShow, foreignKeys = _foreignKeysDestinationPictureSlideShow, indices = _indicesDestinationPictureSlideShow)
        val _existingDestinationPictureSlideShow = TableInfo.read(connection, "DestinationPictureSlideShow")
        if (!_infoDestinationPictureSlideShow.equals(_existingDestinationPictureSlideShow)) {
          return ValidationResult(false, """
              |DestinationPictureSlideShow(com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow).
              | Expected:
              |""".trimMargin() + _infoDestinationPictureSlideShow + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationPictureSlideShow)
        }
        // DestinationOtherVideo expects ten columns: id, the required destinationId and
        // destinationCityCode, and seven nullable video fields.
        val _columnsDestinationOtherVideo = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationOtherVideo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationOtherVideo.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationOtherVideo.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoTopic", TableInfo.Column("videoTopic", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoSource", TableInfo.Column("videoSource", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoImageUrl", TableInfo.Column("videoImageUrl", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoAccessibility", TableInfo.Column("videoAccessibility", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoTitle", TableInfo.Column("videoTitle", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("videoPlayerId", TableInfo.Column("videoPlayerId", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideo.put("introduction", TableInfo.Column("introduction", "TEXT", false, 0, null, 1))
        val _foreignKeysDestinationOtherVideo = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysDestinationOtherVideo.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationOtherVideo = mutableSetOf<TableInfo.Index>()
        _indicesDestinationOtherVideo.add(TableInfo.Index(name = "index_DestinationOtherVideo_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationOtherVideo = TableInfo(name = "DestinationOtherVideo", columns = _columnsDestinationOtherVideo, foreignKeys = _foreignKeysDestinationOtherVideo, indices = _indicesDestinationOtherVideo)
        val _existingDestinationOtherVideo = TableInfo.read(connection, "DestinationOtherVideo")
        if (!_infoDestinationOtherVideo.equals(_existingDestinationOtherVideo)) {
          return ValidationResult(false, """
              |DestinationOtherVideo(com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo).
              | Expected:
              |""".trimMargin() + _infoDestinationOtherVideo + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationOtherVideo)
        }
        // DestinationOtherVideoContent expects the same parent link and index pattern, with url
        // and videoTopic as nullable text.
        val _columnsDestinationOtherVideoContent = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationOtherVideoContent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationOtherVideoContent.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationOtherVideoContent.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationOtherVideoContent.put("url", TableInfo.Column("url", "TEXT", false, 0, null, 1))
        _columnsDestinationOtherVideoContent.put("videoTopic", TableInfo.Column("videoTopic", "TEXT", false, 0, null, 1))
        val _foreignKeysDestinationOtherVideoContent = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysDestinationOtherVideoContent.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationOtherVideoContent = mutableSetOf<TableInfo.Index>()
        _indicesDestinationOtherVideoContent.add(TableInfo.Index(name = "index_DestinationOtherVideoContent_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationOtherVideoContent = TableInfo(name = "DestinationOtherVideoContent", columns = _columnsDestinationOtherVideoContent, foreignKeys = _foreignKeysDestinationOtherVideoContent, indices = _indicesDestinationOtherVideoContent)
        val _existingDestinationOtherVideoContent = TableInfo.read(connection, "DestinationOtherVideoContent")
        if (!_infoDestinationOtherVideoContent.equals(_existingDestinationOtherVideoContent)) {
          return ValidationResult(false, """
              |DestinationOtherVideoContent(com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent).
              | Expected:
              |""".trimMargin() + _infoDestinationOtherVideoContent + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationOtherVideoContent)
        }
        // Here latitude and longitude are checked as REAL with NOT NULL set. A file where these
        // columns were created nullable or as another type fails at this table.
        val _columnsDestinationCountry = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationCountry.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsDestinationCountry.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsDestinationCountry.put("destinationCityCode", TableInfo.Column("destinationCityCode", "TEXT", true, 0, null, 1))
        _columnsDestinationCountry.put("countryCode", TableInfo.Column("countryCode", "TEXT", true, 0, null, 1))
        _columnsDestinationCountry.put("countryLabel", TableInfo.Column("countryLabel", "TEXT", false, 0, null, 1))
        _columnsDestinationCountry.put("pictureUrl", TableInfo.Column("pictureUrl", "TEXT", false, 0, null, 1))
        _columnsDestinationCountry.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null, 1))
        _columnsDestinationCountry.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null, 1))
        _columnsDestinationCountry.put("isTravelGuideAvailable", TableInfo.Column("isTravelGuideAvailable", "INTEGER", true, 0, null, 1))
        _columnsDestinationCountry.put("travelGuideUrl", TableInfo.Column("travelGuideUrl", "TEXT", false, 0, null, 1))
        val _foreignKeysDestinationCountry = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysDestinationCountry.add(TableInfo.ForeignKey("DestinationPicture", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        val _indicesDestinationCountry = mutableSetOf<TableInfo.Index>()
        _indicesDestinationCountry.add(TableInfo.Index(name = "index_DestinationCountry_destinationId", unique = false, columns = listOf("destinationId"), orders = listOf("ASC")))
        val _infoDestinationCountry = TableInfo(name = "DestinationCountry", columns = _columnsDestinationCountry, foreignKeys = _foreignKeysDestinationCountry, indices = _indicesDestinationCountry)
        val _existingDestinationCountry = TableInfo.read(connection, "DestinationCountry")
        if (!_infoDestinationCountry.equals(_existingDestinationCountry)) {
          return ValidationResult(false, """
              |DestinationCountry(com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry).
              | Expected:
              |""".trimMargin() + _infoDestinationCountry + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationCountry)
        }
        // cityIata carries primary-key position 1 even though it is TEXT, matching PRIMARY
        // KEY(cityIata). No id column is expected, and both the key and index sets stay empty.
        val _columnsDestinationTravelGuide = mutableMapOf<String, TableInfo.Column>()
        _columnsDestinationTravelGuide.put("cityIata", TableInfo.Column("cityIata", "TEXT", true, 1, null, 1))
        _columnsDestinationTravelGuide.put("isTravelGuideAvailable", TableInfo.Column("isTravelGuideAvailable", "INTEGER", true, 0, null, 1))
        _columnsDestinationTravelGuide.put("travelGuideUrl", TableInfo.Column("travelGuideUrl", "TEXT", false, 0, null, 1))
        _columnsDestinationTravelGuide.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysDestinationTravelGuide = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesDestinationTravelGuide = mutableSetOf<TableInfo.Index>()
        val _infoDestinationTravelGuide = TableInfo(name = "DestinationTravelGuide", columns = _columnsDestinationTravelGuide, foreignKeys = _foreignKeysDestinationTravelGuide, indices = _indicesDestinationTravelGuide)
        val _existingDestinationTravelGuide = TableInfo.read(connection, "DestinationTravelGuide")
        if (!_infoDestinationTravelGuide.equals(_existingDestinationTravelGuide)) {
          return ValidationResult(false, """
              |DestinationTravelGuide(com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide).
              | Expected:
              |""".trimMargin() + _infoDestinationTravelGuide + """
              |
              | Found:
              |""".trimMargin() + _existingDestinationTravelGuide)
        }
        // Flight's two FLIGHTINFO_ columns are checked as nullable TEXT on Flight itself. The
        // empty sets match Flight having no outgoing keys; Segment and CabinClass hold the keys
        // that point at it.
        val _columnsFlight = mutableMapOf<String, TableInfo.Column>()
        _columnsFlight.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsFlight.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsFlight.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        _columnsFlight.put("FLIGHTINFO_acv", TableInfo.Column("FLIGHTINFO_acv", "TEXT", false, 0, null, 1))
        _columnsFlight.put("FLIGHTINFO_operatingAirline", TableInfo.Column("FLIGHTINFO_operatingAirline", "TEXT", false, 0, null, 1))
        val _foreignKeysFlight = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesFlight = mutableSetOf<TableInfo.Index>()
        val _infoFlight = TableInfo(name = "Flight", columns = _columnsFlight, foreignKeys = _foreignKeysFlight, indices = _indicesFlight)
        val _existingFlight = TableInfo.read(connection, "Flight")
        if (!_infoFlight.equals(_existingFlight)) {
          return ValidationResult(false, """
              |Flight(com.garneren.mobile.android.travelapi.inspire.entity.Flight).
              | Expected:
              |""".trimMargin() + _infoFlight + """
              |
              | Found:
              |""".trimMargin() + _existingFlight)
        }
        // Amenity lists id sixth, as in its CREATE statement, but only the primary-key position of
        // 1 matters. The empty foreign-key set confirms that aircraftId and cabinClassId are
        // required integers with no constraint.
        val _columnsAmenity = mutableMapOf<String, TableInfo.Column>()
        _columnsAmenity.put("code", TableInfo.Column("code", "TEXT", true, 0, null, 1))
        _columnsAmenity.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
        _columnsAmenity.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
        _columnsAmenity.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
        _columnsAmenity.put("filepath", TableInfo.Column("filepath", "TEXT", false, 0, null, 1))
        _columnsAmenity.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAmenity.put("aircraftId", TableInfo.Column("aircraftId", "INTEGER", true, 0, null, 1))
        _columnsAmenity.put("cabinClassId", TableInfo.Column("cabinClassId", "INTEGER", true, 0, null, 1))
        _columnsAmenity.put("CATEGORY_code", TableInfo.Column("CATEGORY_code", "TEXT", false, 0, null, 1))
        _columnsAmenity.put("CATEGORY_label", TableInfo.Column("CATEGORY_label", "TEXT", false, 0, null, 1))
        val _foreignKeysAmenity = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesAmenity = mutableSetOf<TableInfo.Index>()
        val _infoAmenity = TableInfo(name = "Amenity", columns = _columnsAmenity, foreignKeys = _foreignKeysAmenity, indices = _indicesAmenity)
        val _existingAmenity = TableInfo.read(connection, "Amenity")
        if (!_infoAmenity.equals(_existingAmenity)) {
          return ValidationResult(false, """
              |Amenity(com.garneren.mobile.android.travelapi.inspire.entity.Amenity).
              | Expected:
              |""".trimMargin() + _infoAmenity + """
              |
              | Found:
              |""".trimMargin() + _existingAmenity)
        }
        // Segment expects its id third in column order but with primary-key position 1, and a
        // cascade key from flightInfoId to Flight with a matching index.
        val _columnsSegment = mutableMapOf<String, TableInfo.Column>()
        _columnsSegment.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, 1))
        _columnsSegment.put("destination", TableInfo.Column("destination", "TEXT", true, 0, null, 1))
        _columnsSegment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsSegment.put("flightInfoId", TableInfo.Column("flightInfoId", "INTEGER", true, 0, null, 1))
        val _foreignKeysSegment = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysSegment.add(TableInfo.ForeignKey("Flight", "CASCADE", "NO ACTION", listOf("flightInfoId"), listOf("id")))
        val _indicesSegment = mutableSetOf<TableInfo.Index>()
        _indicesSegment.add(TableInfo.Index(name = "index_Segment_flightInfoId", unique = false, columns = listOf("flightInfoId"), orders = listOf("ASC")))
        val _infoSegment = TableInfo(name = "Segment", columns = _columnsSegment, foreignKeys = _foreignKeysSegment, indices = _indicesSegment)
        val _existingSegment = TableInfo.read(connection, "Segment")
        if (!_infoSegment.equals(_existingSegment)) {
          return ValidationResult(false, """
              |Segment(com.garneren.mobile.android.travelapi.inspire.entity.Segment).
              | Expected:
              |""".trimMargin() + _infoSegment + """
              |
              | Found:
              |""".trimMargin() + _existingSegment)
        }
        // CabinClass links through flightId rather than the flightInfoId name that Segment uses,
        // so the foreign key and index here name flightId.
        val _columnsCabinClass = mutableMapOf<String, TableInfo.Column>()
        _columnsCabinClass.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCabinClass.put("flightId", TableInfo.Column("flightId", "INTEGER", true, 0, null, 1))
        _columnsCabinClass.put("code", TableInfo.Column("code", "TEXT", false, 0, null, 1))
        _columnsCabinClass.put("amenitiesNb", TableInfo.Column("amenitiesNb", "INTEGER", false, 0, null, 1))
        val _foreignKeysCabinClass = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysCabinClass.add(TableInfo.ForeignKey("Flight", "CASCADE", "NO ACTION", listOf("flightId"), listOf("id")))
        val _indicesCabinClass = mutableSetOf<TableInfo.Index>()
        _indicesCabinClass.add(TableInfo.Index(name = "index_CabinClass_flightId", unique = false, columns = listOf("flightId"), orders = listOf("ASC")))
        val _infoCabinClass = TableInfo(name = "CabinClass", columns = _columnsCabinClass, foreignKeys = _foreignKeysCabinClass, indices = _indicesCabinClass)
        val _existingCabinClass = TableInfo.read(connection, "CabinClass")
        if (!_infoCabinClass.equals(_existingCabinClass)) {
          return ValidationResult(false, """
              |CabinClass(com.garneren.mobile.android.travelapi.inspire.entity.CabinClass).
              | Expected:
              |""".trimMargin() + _infoCabinClass + """
              |
              | Found:
              |""".trimMargin() + _existingCabinClass)
        }
        // Weather expects city as required text and no keys or indices, matching its role as a
        // root table.
        val _columnsWeather = mutableMapOf<String, TableInfo.Column>()
        _columnsWeather.put("city", TableInfo.Column("city", "TEXT", true, 0, null, 1))
        _columnsWeather.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsWeather.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysWeather = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesWeather = mutableSetOf<TableInfo.Index>()
        val _infoWeather = TableInfo(name = "Weather", columns = _columnsWeather, foreignKeys = _foreignKeysWeather, indices = _indicesWeather)
        val _existingWeather = TableInfo.read(connection, "Weather")
        if (!_infoWeather.equals(_existingWeather)) {
          return ValidationResult(false, """
              |Weather(com.garneren.mobile.android.travelapi.inspire.entity.Weather).
              | Expected:
              |""".trimMargin() + _infoWeather + """
              |
              | Found:
              |""".trimMargin() + _existingWeather)
        }
        // Forecast expects a cascade key to Weather and its index, plus three nullable
        // description_ columns stored on Forecast itself.
        val _columnsForecast = mutableMapOf<String, TableInfo.Column>()
        _columnsForecast.put("date", TableInfo.Column("date", "TEXT", false, 0, null, 1))
        _columnsForecast.put("isGoodWeather", TableInfo.Column("isGoodWeather", "INTEGER", false, 0, null, 1))
        _columnsForecast.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsForecast.put("weatherId", TableInfo.Column("weatherId", "INTEGER", true, 0, null, 1))
        _columnsForecast.put("description_code", TableInfo.Column("description_code", "TEXT", false, 0, null, 1))
        _columnsForecast.put("description_label", TableInfo.Column("description_label", "TEXT", false, 0, null, 1))
        _columnsForecast.put("description_description", TableInfo.Column("description_description", "TEXT", false, 0, null, 1))
        val _foreignKeysForecast = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysForecast.add(TableInfo.ForeignKey("Weather", "CASCADE", "NO ACTION", listOf("weatherId"), listOf("id")))
        val _indicesForecast = mutableSetOf<TableInfo.Index>()
        _indicesForecast.add(TableInfo.Index(name = "index_Forecast_weatherId", unique = false, columns = listOf("weatherId"), orders = listOf("ASC")))
        val _infoForecast = TableInfo(name = "Forecast", columns = _columnsForecast, foreignKeys = _foreignKeysForecast, indices = _indicesForecast)
        val _existingForecast = TableInfo.read(connection, "Forecast")
        if (!_infoForecast.equals(_existingForecast)) {
          return ValidationResult(false, """
              |Forecast(com.garneren.mobile.android.travelapi.inspire.entity.Forecast).
              | Expected:
              |""".trimMargin() + _infoForecast + """
              |
              | Found:
              |""".trimMargin() + _existingForecast)
        }
        // Temperature expects isMaxTemp as NOT NULL and value as nullable, with the cascade to
        // Forecast that completes the two-level chain from Weather.
        val _columnsTemperature = mutableMapOf<String, TableInfo.Column>()
        _columnsTemperature.put("value", TableInfo.Column("value", "INTEGER", false, 0, null, 1))
        _columnsTemperature.put("isMaxTemp", TableInfo.Column("isMaxTemp", "INTEGER", true, 0, null, 1))
        _columnsTemperature.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTemperature.put("forecastId", TableInfo.Column("forecastId", "INTEGER", true, 0, null, 1))
        val _foreignKeysTemperature = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysTemperature.add(TableInfo.ForeignKey("Forecast", "CASCADE", "NO ACTION", listOf("forecastId"), listOf("id")))
        val _indicesTemperature = mutableSetOf<TableInfo.Index>()
        _indicesTemperature.add(TableInfo.Index(name = "index_Temperature_forecastId", unique = false, columns = listOf("forecastId"), orders = listOf("ASC")))
        val _infoTemperature = TableInfo(name = "Temperature", columns = _columnsTemperature, foreignKeys = _foreignKeysTemperature, indices = _indicesTemperature)
        val _existingTemperature = TableInfo.read(connection, "Temperature")
        if (!_infoTemperature.equals(_existingTemperature)) {
          return ValidationResult(false, """
              |Temperature(com.garneren.mobile.android.travelapi.inspire.entity.Temperature).
              | Expected:
              |""".trimMargin() + _infoTemperature + """
              |
              | Found:
              |""".trimMargin() + _existingTemperature)
        }
        // Averages repeats Forecast's description_ columns and weatherId link, adding month,
        // label, rainDaysPercentage and temperature, all nullable.
        val _columnsAverages = mutableMapOf<String, TableInfo.Column>()
        _columnsAverages.put("month", TableInfo.Column("month", "TEXT", false, 0, null, 1))
        _columnsAverages.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
        _columnsAverages.put("rainDaysPercentage", TableInfo.Column("rainDaysPercentage", "INTEGER", false, 0, null, 1))
        _columnsAverages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsAverages.put("weatherId", TableInfo.Column("weatherId", "INTEGER", true, 0, null, 1))
        _columnsAverages.put("temperature", TableInfo.Column("temperature", "INTEGER", false, 0, null, 1))
        _columnsAverages.put("description_code", TableInfo.Column("description_code", "TEXT", false, 0, null, 1))
        _columnsAverages.put("description_label", TableInfo.Column("description_label", "TEXT", false, 0, null, 1))
        _columnsAverages.put("description_description", TableInfo.Column("description_description", "TEXT", false, 0, null, 1))
        val _foreignKeysAverages = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysAverages.add(TableInfo.ForeignKey("Weather", "CASCADE", "NO ACTION", listOf("weatherId"), listOf("id")))
        val _indicesAverages = mutableSetOf<TableInfo.Index>()
        _indicesAverages.add(TableInfo.Index(name = "index_Averages_weatherId", unique = false, columns = listOf("weatherId"), orders = listOf("ASC")))
        val _infoAverages = TableInfo(name = "Averages", columns = _columnsAverages, foreignKeys = _foreignKeysAverages, indices = _indicesAverages)
        val _existingAverages = TableInfo.read(connection, "Averages")
        if (!_infoAverages.equals(_existingAverages)) {
          return ValidationResult(false, """
              |Averages(com.garneren.mobile.android.travelapi.inspire.entity.Averages).
              | Expected:
              |""".trimMargin() + _infoAverages + """
              |
              | Found:
              |""".trimMargin() + _existingAverages)
        }
        // Recommendation expects isActive and downloadDate as NOT NULL integers and no keys or
        // indices.
        val _columnsRecommendation = mutableMapOf<String, TableInfo.Column>()
        _columnsRecommendation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRecommendation.put("iataCode", TableInfo.Column("iataCode", "TEXT", true, 0, null, 1))
        _columnsRecommendation.put("originLabel", TableInfo.Column("originLabel", "TEXT", false, 0, null, 1))
        _columnsRecommendation.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, 1))
        _columnsRecommendation.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        _columnsRecommendation.put("originType", TableInfo.Column("originType", "TEXT", false, 0, null, 1))
        _columnsRecommendation.put("marketCode", TableInfo.Column("marketCode", "TEXT", false, 0, null, 1))
        val _foreignKeysRecommendation = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesRecommendation = mutableSetOf<TableInfo.Index>()
        val _infoRecommendation = TableInfo(name = "Recommendation", columns = _columnsRecommendation, foreignKeys = _foreignKeysRecommendation, indices = _indicesRecommendation)
        val _existingRecommendation = TableInfo.read(connection, "Recommendation")
        if (!_infoRecommendation.equals(_existingRecommendation)) {
          return ValidationResult(false, """
              |Recommendation(com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation).
              | Expected:
              |""".trimMargin() + _infoRecommendation + """
              |
              | Found:
              |""".trimMargin() + _existingRecommendation)
        }
        // RecommendedDestination expects its cascade key on marketId to Recommendation.
        val _columnsRecommendedDestination = mutableMapOf<String, TableInfo.Column>()
        _columnsRecommendedDestination.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRecommendedDestination.put("marketId", TableInfo.Column("marketId", "INTEGER", true, 0, null, 1))
        _columnsRecommendedDestination.put("originCode", TableInfo.Column("originCode", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("destinationCode", TableInfo.Column("destinationCode", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("label", TableInfo.Column("label", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("destination_departureDate", TableInfo.Column("destination_departureDate", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("destination_returnDate", TableInfo.Column("destination_returnDate", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("destination_displayPrice", TableInfo.Column("destination_displayPrice", "TEXT", false, 0, null, 1))
        _columnsRecommendedDestination.put("destination_duration", TableInfo.Column("destination_duration", "TEXT", false, 0, null, 1))
        val _foreignKeysRecommendedDestination = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysRecommendedDestination.add(TableInfo.ForeignKey("Recommendation", "CASCADE", "NO ACTION", listOf("marketId"), listOf("id")))
        // The index set is left empty, matching the absence of any CREATE INDEX for this table.
        val _indicesRecommendedDestination = mutableSetOf<TableInfo.Index>()
        val _infoRecommendedDestination = TableInfo(name = "RecommendedDestination", columns = _columnsRecommendedDestination, foreignKeys = _foreignKeysRecommendedDestination, indices = _indicesRecommendedDestination)
        val _existingRecommendedDestination = TableInfo.read(connection, "RecommendedDestination")
        if (!_infoRecommendedDestination.equals(_existingRecommendedDestination)) {
          return ValidationResult(false, """
              |RecommendedDestination(com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination).
              | Expected:
              |""".trimMargin() + _infoRecommendedDestination + """
              |
              | Found:
              |""".trimMargin() + _existingRecommendedDestination)
        }
        // RecommendedDestinationTheme expects only id, destinationId and a nullable themeCode,
        // with a cascade to RecommendedDestination.
        val _columnsRecommendedDestinationTheme = mutableMapOf<String, TableInfo.Column>()
        _columnsRecommendedDestinationTheme.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsRecommendedDestinationTheme.put("destinationId", TableInfo.Column("destinationId", "INTEGER", true, 0, null, 1))
        _columnsRecommendedDestinationTheme.put("themeCode", TableInfo.Column("themeCode", "TEXT", false, 0, null, 1))
        val _foreignKeysRecommendedDestinationTheme = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysRecommendedDestinationTheme.add(TableInfo.ForeignKey("RecommendedDestination", "CASCADE", "NO ACTION", listOf("destinationId"), listOf("id")))
        // Again no index is expected, matching createAllTables.
        val _indicesRecommendedDestinationTheme = mutableSetOf<TableInfo.Index>()
        val _infoRecommendedDestinationTheme = TableInfo(name = "RecommendedDestinationTheme", columns = _columnsRecommendedDestinationTheme, foreignKeys = _foreignKeysRecommendedDestinationTheme, indices = _indicesRecommendedDestinationTheme)
        val _existingRecommendedDestinationTheme = TableInfo.read(connection, "RecommendedDestinationTheme")
        if (!_infoRecommendedDestinationTheme.equals(_existingRecommendedDestinationTheme)) {
          return ValidationResult(false, """
              |RecommendedDestinationTheme(com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationTheme).
              | Expected:
              |""".trimMargin() + _infoRecommendedDestinationTheme + """
              |
              | Found:
              |""".trimMargin() + _existingRecommendedDestinationTheme)
        }
        // UserSearchResult expects downloadDate as required and market as nullable, with no keys.
        val _columnsUserSearchResult = mutableMapOf<String, TableInfo.Column>()
        _columnsUserSearchResult.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserSearchResult.put("market", TableInfo.Column("market", "TEXT", false, 0, null, 1))
        _columnsUserSearchResult.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        val _foreignKeysUserSearchResult = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesUserSearchResult = mutableSetOf<TableInfo.Index>()
        val _infoUserSearchResult = TableInfo(name = "UserSearchResult", columns = _columnsUserSearchResult, foreignKeys = _foreignKeysUserSearchResult, indices = _indicesUserSearchResult)
        val _existingUserSearchResult = TableInfo.read(connection, "UserSearchResult")
        if (!_infoUserSearchResult.equals(_existingUserSearchResult)) {
          return ValidationResult(false, """
              |UserSearchResult(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult).
              | Expected:
              |""".trimMargin() + _infoUserSearchResult + """
              |
              | Found:
              |""".trimMargin() + _existingUserSearchResult)
        }
        // UserPreferredSearch expects ten columns and a cascade on searchResultId, plus its index.
        val _columnsUserPreferredSearch = mutableMapOf<String, TableInfo.Column>()
        _columnsUserPreferredSearch.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserPreferredSearch.put("searchResultId", TableInfo.Column("searchResultId", "INTEGER", true, 0, null, 1))
        _columnsUserPreferredSearch.put("originCode", TableInfo.Column("originCode", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("originType", TableInfo.Column("originType", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("originPictureUrl", TableInfo.Column("originPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("destinationCode", TableInfo.Column("destinationCode", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("destinationType", TableInfo.Column("destinationType", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("destinationPictureUrl", TableInfo.Column("destinationPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("cabinCode", TableInfo.Column("cabinCode", "TEXT", false, 0, null, 1))
        _columnsUserPreferredSearch.put("cabinLabel", TableInfo.Column("cabinLabel", "TEXT", false, 0, null, 1))
        val _foreignKeysUserPreferredSearch = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysUserPreferredSearch.add(TableInfo.ForeignKey("UserSearchResult", "CASCADE", "NO ACTION", listOf("searchResultId"), listOf("id")))
        val _indicesUserPreferredSearch = mutableSetOf<TableInfo.Index>()
        _indicesUserPreferredSearch.add(TableInfo.Index(name = "index_UserPreferredSearch_searchResultId", unique = false, columns = listOf("searchResultId"), orders = listOf("ASC")))
        val _infoUserPreferredSearch = TableInfo(name = "UserPreferredSearch", columns = _columnsUserPreferredSearch, foreignKeys = _foreignKeysUserPreferredSearch, indices = _indicesUserPreferredSearch)
        val _existingUserPreferredSearch = TableInfo.read(connection, "UserPreferredSearch")
        if (!_infoUserPreferredSearch.equals(_existingUserPreferredSearch)) {
          return ValidationResult(false, """
              |UserPreferredSearch(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserPreferredSearch).
              | Expected:
              |""".trimMargin() + _infoUserPreferredSearch + """
              |
              | Found:
              |""".trimMargin() + _existingUserPreferredSearch)
        }
        // UserRecentSearch expects nineteen columns: the ten shared with UserPreferredSearch, plus
        // bookingFlow and eight connection columns, all nullable except id and searchResultId.
        val _columnsUserRecentSearch = mutableMapOf<String, TableInfo.Column>()
        _columnsUserRecentSearch.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserRecentSearch.put("searchResultId", TableInfo.Column("searchResultId", "INTEGER", true, 0, null, 1))
        _columnsUserRecentSearch.put("originCode", TableInfo.Column("originCode", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("originType", TableInfo.Column("originType", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("originPictureUrl", TableInfo.Column("originPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("destinationCode", TableInfo.Column("destinationCode", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("destinationType", TableInfo.Column("destinationType", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("destinationPictureUrl", TableInfo.Column("destinationPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("cabinCode", TableInfo.Column("cabinCode", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("cabinLabel", TableInfo.Column("cabinLabel", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("bookingFlow", TableInfo.Column("bookingFlow", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionDepartureDate", TableInfo.Column("connectionDepartureDate", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionReturnDate", TableInfo.Column("connectionReturnDate", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionOriginCode", TableInfo.Column("connectionOriginCode", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionOriginType", TableInfo.Column("connectionOriginType", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionOriginPictureUrl", TableInfo.Column("connectionOriginPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionDestinationCode", TableInfo.Column("connectionDestinationCode", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionDestinationType", TableInfo.Column("connectionDestinationType", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearch.put("connectionDestinationPictureUrl", TableInfo.Column("connectionDestinationPictureUrl", "TEXT", false, 0, null, 1))
        val _foreignKeysUserRecentSearch = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysUserRecentSearch.add(TableInfo.ForeignKey("UserSearchResult", "CASCADE", "NO ACTION", listOf("searchResultId"), listOf("id")))
        val _indicesUserRecentSearch = mutableSetOf<TableInfo.Index>()
        _indicesUserRecentSearch.add(TableInfo.Index(name = "index_UserRecentSearch_searchResultId", unique = false, columns = listOf("searchResultId"), orders = listOf("ASC")))
        val _infoUserRecentSearch = TableInfo(name = "UserRecentSearch", columns = _columnsUserRecentSearch, foreignKeys = _foreignKeysUserRecentSearch, indices = _indicesUserRecentSearch)
        val _existingUserRecentSearch = TableInfo.read(connection, "UserRecentSearch")
        if (!_infoUserRecentSearch.equals(_existingUserRecentSearch)) {
          return ValidationResult(false, """
              |UserRecentSearch(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch).
              | Expected:
              |""".trimMargin() + _infoUserRecentSearch + """
              |
              | Found:
              |""".trimMargin() + _existingUserRecentSearch)
        }
        // UserRecommendedSearch is checked against the same nineteen columns as UserRecentSearch,
        // but under its own table and index names.
        val _columnsUserRecommendedSearch = mutableMapOf<String, TableInfo.Column>()
        _columnsUserRecommendedSearch.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserRecommendedSearch.put("searchResultId", TableInfo.Column("searchResultId", "INTEGER", true, 0, null, 1))
        _columnsUserRecommendedSearch.put("originCode", TableInfo.Column("originCode", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("originType", TableInfo.Column("originType", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("originPictureUrl", TableInfo.Column("originPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("destinationCode", TableInfo.Column("destinationCode", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("destinationType", TableInfo.Column("destinationType", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("destinationPictureUrl", TableInfo.Column("destinationPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("cabinCode", TableInfo.Column("cabinCode", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("cabinLabel", TableInfo.Column("cabinLabel", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("bookingFlow", TableInfo.Column("bookingFlow", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionDepartureDate", TableInfo.Column("connectionDepartureDate", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionReturnDate", TableInfo.Column("connectionReturnDate", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionOriginCode", TableInfo.Column("connectionOriginCode", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionOriginType", TableInfo.Column("connectionOriginType", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionOriginPictureUrl", TableInfo.Column("connectionOriginPictureUrl", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionDestinationCode", TableInfo.Column("connectionDestinationCode", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionDestinationType", TableInfo.Column("connectionDestinationType", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearch.put("connectionDestinationPictureUrl", TableInfo.Column("connectionDestinationPictureUrl", "TEXT", false, 0, null, 1))
        val _foreignKeysUserRecommendedSearch = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysUserRecommendedSearch.add(TableInfo.ForeignKey("UserSearchResult", "CASCADE", "NO ACTION", listOf("searchResultId"), listOf("id")))
        val _indicesUserRecommendedSearch = mutableSetOf<TableInfo.Index>()
        _indicesUserRecommendedSearch.add(TableInfo.Index(name = "index_UserRecommendedSearch_searchResultId", unique = false, columns = listOf("searchResultId"), orders = listOf("ASC")))
        val _infoUserRecommendedSearch = TableInfo(name = "UserRecommendedSearch", columns = _columnsUserRecommendedSearch, foreignKeys = _foreignKeysUserRecommendedSearch, indices = _indicesUserRecommendedSearch)
        val _existingUserRecommendedSearch = TableInfo.read(connection, "UserRecommendedSearch")
        if (!_infoUserRecommendedSearch.equals(_existingUserRecommendedSearch)) {
          return ValidationResult(false, """
              |UserRecommendedSearch(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch).
              | Expected:
              |""".trimMargin() + _infoUserRecommendedSearch + """
              |
              | Found:
              |""".trimMargin() + _existingUserRecommendedSearch)
        }
        // UserRecentSearchPax expects a cascade from recentSearchId to UserRecentSearch and a
        // non-unique index on that column.
        val _columnsUserRecentSearchPax = mutableMapOf<String, TableInfo.Column>()
        _columnsUserRecentSearchPax.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserRecentSearchPax.put("recentSearchId", TableInfo.Column("recentSearchId", "INTEGER", true, 0, null, 1))
        _columnsUserRecentSearchPax.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
        _columnsUserRecentSearchPax.put("count", TableInfo.Column("count", "INTEGER", false, 0, null, 1))
        val _foreignKeysUserRecentSearchPax = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysUserRecentSearchPax.add(TableInfo.ForeignKey("UserRecentSearch", "CASCADE", "NO ACTION", listOf("recentSearchId"), listOf("id")))
        val _indicesUserRecentSearchPax = mutableSetOf<TableInfo.Index>()
        _indicesUserRecentSearchPax.add(TableInfo.Index(name = "index_UserRecentSearchPax_recentSearchId", unique = false, columns = listOf("recentSearchId"), orders = listOf("ASC")))
        val _infoUserRecentSearchPax = TableInfo(name = "UserRecentSearchPax", columns = _columnsUserRecentSearchPax, foreignKeys = _foreignKeysUserRecentSearchPax, indices = _indicesUserRecentSearchPax)
        val _existingUserRecentSearchPax = TableInfo.read(connection, "UserRecentSearchPax")
        if (!_infoUserRecentSearchPax.equals(_existingUserRecentSearchPax)) {
          return ValidationResult(false, """
              |UserRecentSearchPax(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax).
              | Expected:
              |""".trimMargin() + _infoUserRecentSearchPax + """
              |
              | Found:
              |""".trimMargin() + _existingUserRecentSearchPax)
        }
        // UserRecommendedSearchPax expects the same shape, linked through recommendedSearchId to
        // UserRecommendedSearch.
        val _columnsUserRecommendedSearchPax = mutableMapOf<String, TableInfo.Column>()
        _columnsUserRecommendedSearchPax.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserRecommendedSearchPax.put("recommendedSearchId", TableInfo.Column("recommendedSearchId", "INTEGER", true, 0, null, 1))
        _columnsUserRecommendedSearchPax.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
        _columnsUserRecommendedSearchPax.put("count", TableInfo.Column("count", "INTEGER", false, 0, null, 1))
        val _foreignKeysUserRecommendedSearchPax = mutableSetOf<TableInfo.ForeignKey>()
        _foreignKeysUserRecommendedSearchPax.add(TableInfo.ForeignKey("UserRecommendedSearch", "CASCADE", "NO ACTION", listOf("recommendedSearchId"), listOf("id")))
        val _indicesUserRecommendedSearchPax = mutableSetOf<TableInfo.Index>()
        _indicesUserRecommendedSearchPax.add(TableInfo.Index(name = "index_UserRecommendedSearchPax_recommendedSearchId", unique = false, columns = listOf("recommendedSearchId"), orders = listOf("ASC")))
        val _infoUserRecommendedSearchPax = TableInfo(name = "UserRecommendedSearchPax", columns = _columnsUserRecommendedSearchPax, foreignKeys = _foreignKeysUserRecommendedSearchPax, indices = _indicesUserRecommendedSearchPax)
        val _existingUserRecommendedSearchPax = TableInfo.read(connection, "UserRecommendedSearchPax")
        if (!_infoUserRecommendedSearchPax.equals(_existingUserRecommendedSearchPax)) {
          return ValidationResult(false, """
              |UserRecommendedSearchPax(com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax).
              | Expected:
              |""".trimMargin() + _infoUserRecommendedSearchPax + """
              |
              | Found:
              |""".trimMargin() + _existingUserRecommendedSearchPax)
        }
        // HolidayOffers expects type and downloadDate as NOT NULL and the other eight data columns
        // as nullable text.
        val _columnsHolidayOffers = mutableMapOf<String, TableInfo.Column>()
        _columnsHolidayOffers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsHolidayOffers.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("subTitle", TableInfo.Column("subTitle", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("price", TableInfo.Column("price", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("downloadDate", TableInfo.Column("downloadDate", "INTEGER", true, 0, null, 1))
        _columnsHolidayOffers.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsHolidayOffers.put("redirectionUrl", TableInfo.Column("redirectionUrl", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("disclaimer", TableInfo.Column("disclaimer", "TEXT", false, 0, null, 1))
        _columnsHolidayOffers.put("eventValue", TableInfo.Column("eventValue", "TEXT", false, 0, null, 1))
        val _foreignKeysHolidayOffers = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesHolidayOffers = mutableSetOf<TableInfo.Index>()
        val _infoHolidayOffers = TableInfo(name = "HolidayOffers", columns = _columnsHolidayOffers, foreignKeys = _foreignKeysHolidayOffers, indices = _indicesHolidayOffers)
        val _existingHolidayOffers = TableInfo.read(connection, "HolidayOffers")
        if (!_infoHolidayOffers.equals(_existingHolidayOffers)) {
          return ValidationResult(false, """
              |HolidayOffers(com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers).
              | Expected:
              |""".trimMargin() + _infoHolidayOffers + """
              |
              | Found:
              |""".trimMargin() + _existingHolidayOffers)
        }
        // Reached only after all 26 comparisons succeed.
        return ValidationResult(true, null)
      }
    }
    // The delegate is returned to Room, which keeps it and calls its methods on later opens and
    // migrations.
    return _openDelegate
  }

  /**
   * Tells Room which tables to watch, so observers of query results hear about writes to them.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Stays empty because no table in this schema has a full-text shadow table.
    val _shadowTablesMap = mutableMapOf<String, String>()
    // Stays empty because the schema defines no database views.
    val _viewTables = mutableMapOf<String, Set<String>>()
    // Lists the same 26 tables as createAllTables. A table left out here can still be written, but
    // observers are never told about changes to it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "DestinationPicture", "DestinationRanking", "DestinationParagraph", "DestinationPictureSlideShow", "DestinationOtherVideo", "DestinationOtherVideoContent", "DestinationCountry", "DestinationTravelGuide", "Flight", "Amenity", "Segment", "CabinClass", "Weather", "Forecast", "Temperature", "Averages", "Recommendation", "RecommendedDestination", "RecommendedDestinationTheme", "UserSearchResult", "UserPreferredSearch", "UserRecentSearch", "UserRecommendedSearch", "UserRecentSearchPax", "UserRecommendedSearchPax", "HolidayOffers")
  }

  /**
   * Deletes the rows of the 26 listed tables but keeps the tables themselves and
   * room_master_table, so the file still passes the identity check on its next open. The true
   * argument tells performClear that the schema declares foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(true, "DestinationPicture", "DestinationRanking", "DestinationParagraph", "DestinationPictureSlideShow", "DestinationOtherVideo", "DestinationOtherVideoContent", "DestinationCountry", "DestinationTravelGuide", "Flight", "Amenity", "Segment", "CabinClass", "Weather", "Forecast", "Temperature", "Averages", "Recommendation", "RecommendedDestination", "RecommendedDestinationTheme", "UserSearchResult", "UserPreferredSearch", "UserRecentSearch", "UserRecommendedSearch", "UserRecentSearchPax", "UserRecommendedSearchPax", "HolidayOffers")
  }

  /**
   * Returns an empty set, so no auto-migration spec classes are needed when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class adds no automatic migrations to Room's migration path.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations = mutableListOf<Migration>()
    return _autoMigrations
  }

  /**
   * Tells Room which type converter classes the DAO needs, so the database can check that they are
   * present. The list itself comes from InspireDao_Impl.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap.put(InspireDao::class, InspireDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Reads the lazy field, so every call returns the same DAO instance.
   */
  public override fun getInspireDao(): InspireDao = _inspireDao.value
}
