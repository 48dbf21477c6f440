/*
 * Defines the on-disk schema for flight status data and checks it on open: five tables for
 * flights, their legs, code shares per leg, recent searches and favorites, plus a master row
 * holding an identity hash. The open delegate built in createOpenDelegate creates the tables on a
 * fresh database, turns on foreign keys and starts change tracking each time a connection opens,
 * and compares every table with its expected shape before the database is used. The invalidation
 * tracker and clearAllTables use the same five table names, so any table added to the schema has
 * to be added in all of these places. The DAO is created lazily and shared.
 */
package com.garneren.mobile.android.travelapi.flightstatus.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Database class that supplies the schema delegate, change tracking, table clearing and the single
 * DAO instance for the abstract FlightStatusDatabase; the suppressions silence cast warnings.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
internal class FlightStatusDatabase_Impl : FlightStatusDatabase() {
  /**
   * Built on first access and then reused, so every call to getFlightStatusDao returns the same
   * object bound to this database; nothing is built if the DAO is never asked for.
   */
  private val _flightStatusDao: FlightStatusDao by lazy {
    FlightStatusDao_Impl(this)
  }

  /**
   * Builds a new delegate on each call; the library calls it when opening, and the delegate's
   * callbacks create, drop, migrate and validate the schema through the connection they are
   * handed.
   */
  override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version and the two strings are the identity hash and a
    // legacy hash; the first string has to stay equal to the value written into room_master_table
    // in createAllTables, or the stored and expected identities will not match.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(14, "08e0462c8275ea3ec02ffe393d32852d", "efb1e1c22b7eff26adc0d27752110a6b") {
      // Runs only on an empty database; every statement uses IF NOT EXISTS, so running it again on
      // a database that already has some of these tables leaves those tables as they are.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by a text id, so inserting a second row with the same id conflicts; the
        // PREVIOUS_FLIGHT_DATA_ columns are all nullable, so a row without that group simply
        // stores NULL in all four.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FlightStatus` (`id` TEXT NOT NULL, `airlineCode` TEXT NOT NULL, `flightNumber` TEXT NOT NULL, `isNotFound` INTEGER NOT NULL, `searchId` TEXT NOT NULL, `operationalSuffix` TEXT, `haul` TEXT, `airlineName` TEXT, `flightStatusPublic` TEXT, `flightStatusPublicLangTransl` TEXT, `refreshDate` INTEGER NOT NULL, `PREVIOUS_FLIGHT_DATA_id` TEXT, `PREVIOUS_FLIGHT_DATA_flightScheduleDate` TEXT, `PREVIOUS_FLIGHT_DATA_airlineCode` TEXT, `PREVIOUS_FLIGHT_DATA_flightNumber` TEXT, PRIMARY KEY(`id`))")
        // Plain non-unique index on searchId, so lookups of all flights from one search need no
        // full table scan; many rows may share a searchId.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FlightStatus_searchId` ON `FlightStatus` (`searchId`)")
        // Legs get an autoincremented integer id and point at their flight through flightStatusId;
        // deleting a FlightStatus row deletes its legs because of ON DELETE CASCADE. DEPARTURE_,
        // ARRIVAL_ and IRREGULARITY_ prefixes group columns by topic; only the two airport codes
        // and the four latitude and longitude values are NOT NULL, so inserting a leg without them
        // fails. Because flightStatusId is nullable, a leg with NULL there satisfies the foreign
        // key and belongs to no flight.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FSFlightLeg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT, `legStatusPublic` TEXT, `legStatusPublicLangTransl` TEXT, `serviceType` TEXT, `scheduledFlightDuration` INTEGER, `departureDateTimeDifference` INTEGER, `arrivalDateTimeDifference` INTEGER, `timeToArrival` INTEGER, `aircraftTypeCode` TEXT, `aircraftTypeName` TEXT, `aircraftOwnerCode` TEXT, `aircraftOwnerName` TEXT, `completionPercentage` INTEGER, `flightStatusId` TEXT, `DEPARTURE_boardingPier` TEXT, `DEPARTURE_boardingTerminal` TEXT, `DEPARTURE_departureTerminal` TEXT, `DEPARTURE_boardingContactType` TEXT, `DEPARTURE_checkInAerogare` TEXT, `DEPARTURE_checkInZone` TEXT, `DEPARTURE_localEstimatedTakeOffTime` INTEGER, `DEPARTURE_utcEstimatedTakeOffTime` INTEGER, `DEPARTURE_localActualTakeOffTime` INTEGER, `DEPARTURE_utcActualTakeOffTime` INTEGER, `DEPARTURE_localBoardingTime` INTEGER, `DEPARTURE_utcBoardingTime` INTEGER, `DEPARTURE_airportCode` TEXT NOT NULL, `DEPARTURE_airportName` TEXT, `DEPARTURE_formattedAirportName` TEXT, `DEPARTURE_cityCode` TEXT, `DEPARTURE_cityName` TEXT, `DEPARTURE_formattedCityName` TEXT, `DEPARTURE_countryCode` TEXT, `DEPARTURE_countryName` TEXT, `DEPARTURE_formattedCountryName` TEXT, `DEPARTURE_latitude` REAL NOT NULL, `DEPARTURE_longitude` REAL NOT NULL, `DEPARTURE_aerogareCode` TEXT, `DEPARTURE_pierCode` TEXT, `DEPARTURE_terminalCode` TEXT, `DEPARTURE_gateNumber` TEXT, `DEPARTURE_paxDepartureGate` TEXT, `DEPARTURE_localScheduledTime` INTEGER, `DEPARTURE_utcScheduledTime` INTEGER, `DEPARTURE_localModifiedTime` INTEGER, `DEPARTURE_utcModifiedTime` INTEGER, `DEPARTURE_localEstimatedPublicTime` INTEGER, `DEPARTURE_utcEstimatedPublicTime` INTEGER, `DEPARTURE_localLastKnownDateTimePublic` INTEGER, `DEPARTURE_utcLastKnownDateTimePublic` INTEGER, `DEPARTURE_localActualTime` INTEGER, `DEPARTURE_utcActualTime` INTEGER, `ARRIVAL_arrivalPositionTerminal` TEXT, `ARRIVAL_arrivalPositionPier` TEXT, `ARRIVAL_arrivalTerminal` TEXT, `ARRIVAL_disembarkingContactType` TEXT, `ARRIVAL_disembarkingAerogare` TEXT, `ARRIVAL_localEstimatedTouchDownTime` INTEGER, `ARRIVAL_utcEstimatedTouchDownTime` INTEGER, `ARRIVAL_localActualTouchDownTime` INTEGER, `ARRIVAL_utcActualTouchDownTime` INTEGER, `ARRIVAL_bagageBelt` TEXT, `ARRIVAL_firstBagOnBelt` INTEGER, `ARRIVAL_lastBagOnBelt` INTEGER, `ARRIVAL_expectedBagOnBeltTime` INTEGER, `ARRIVAL_airportCode` TEXT NOT NULL, `ARRIVAL_airportName` TEXT, `ARRIVAL_formattedAirportName` TEXT, `ARRIVAL_cityCode` TEXT, `ARRIVAL_cityName` TEXT, `ARRIVAL_formattedCityName` TEXT, `ARRIVAL_countryCode` TEXT, `ARRIVAL_countryName` TEXT, `ARRIVAL_formattedCountryName` TEXT, `ARRIVAL_latitude` REAL NOT NULL, `ARRIVAL_longitude` REAL NOT NULL, `ARRIVAL_aerogareCode` TEXT, `ARRIVAL_pierCode` TEXT, `ARRIVAL_terminalCode` TEXT, `ARRIVAL_gateNumber` TEXT, `ARRIVAL_paxDepartureGate` TEXT, `ARRIVAL_localScheduledTime` INTEGER, `ARRIVAL_utcScheduledTime` INTEGER, `ARRIVAL_localModifiedTime` INTEGER, `ARRIVAL_utcModifiedTime` INTEGER, `ARRIVAL_localEstimatedPublicTime` INTEGER, `ARRIVAL_utcEstimatedPublicTime` INTEGER, `ARRIVAL_localLastKnownDateTimePublic` INTEGER, `ARRIVAL_utcLastKnownDateTimePublic` INTEGER, `ARRIVAL_localActualTime` INTEGER, `ARRIVAL_utcActualTime` INTEGER, `IRREGULARITY_delayReasonPublic` TEXT, `IRREGULARITY_delayReasonPublicLangTransl` TEXT, `IRREGULARITY_delayDurationPublic` INTEGER, `IRREGULARITY_delayDurationArrival` INTEGER, `IRREGULARITY_delayReasonPublicLong` TEXT, `IRREGULARITY_cancellationReasonPublicLong` TEXT, FOREIGN KEY(`flightStatusId`) REFERENCES `FlightStatus`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the child column of the foreign key, so cascading deletes and joins on
        // flightStatusId can find the legs of a flight without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FSFlightLeg_flightStatusId` ON `FSFlightLeg` (`flightStatusId`)")
        // Code shares hang off a leg through legId with ON DELETE CASCADE, which chains with the
        // leg cascade: deleting flight X removes every leg whose flightStatusId is X, and that in
        // turn removes every code share whose legId is one of those legs' ids.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FSCodeShare` (`airlineCode` TEXT NOT NULL, `marketingFlightNumber` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operationalSuffix` TEXT, `type` TEXT, `code` TEXT, `airlineName` TEXT, `legId` INTEGER, FOREIGN KEY(`legId`) REFERENCES `FSFlightLeg`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on legId for the same reason as the leg index: it keeps cascades and lookups by
        // leg from scanning every code share.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FSCodeShare_legId` ON `FSCodeShare` (`legId`)")
        // Stand-alone table with a text key and no foreign key, so its rows are untouched when
        // flights, legs or code shares are deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FSLastSearch` (`id` TEXT NOT NULL, `flightNumber` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `departureDate` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The primary key is the pair of flightStatusId and departure airport code, so one flight
        // can be stored more than once, once per different airport code, but inserting the same
        // pair twice conflicts. There is no foreign key here, so favorites stay in place after the
        // matching FlightStatus row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FSFavorite` (`flightStatusId` TEXT NOT NULL, `favoredFlightLegDepartureAirportCode` TEXT NOT NULL, `departureDate` INTEGER NOT NULL, `marketingAirlineCode` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, PRIMARY KEY(`flightStatusId`, `favoredFlightLegDepartureAirportCode`))")
        // Bookkeeping table the library reads to learn which schema a database file was created
        // with.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the identity hash under row id 42; INSERT OR REPLACE overwrites any earlier row
        // with that id, so the table holds one current hash.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '08e0462c8275ea3ec02ffe393d32852d')")
      }

      // Drops the five data tables but not room_master_table; IF EXISTS lets it run on a database
      // where some tables are already gone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `FlightStatus`")
        connection.execSQL("DROP TABLE IF EXISTS `FSFlightLeg`")
        connection.execSQL("DROP TABLE IF EXISTS `FSCodeShare`")
        connection.execSQL("DROP TABLE IF EXISTS `FSLastSearch`")
        connection.execSQL("DROP TABLE IF EXISTS `FSFavorite`")
      }

      // Nothing extra to do after the tables are created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Nothing runs after migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Clears full-text-search sync triggers before migration steps touch the tables; none of the
      // tables defined here is a full-text table.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Checks the five tables in a fixed order: for each one it builds the expected description,
      // reads the live one from the connection and returns a failure at the first difference, so
      // later tables are not checked. For example, if FSFlightLeg lacks
      // index_FSFlightLeg_flightStatusId on the device, FlightStatus passes, FSFlightLeg fails,
      // and FSCodeShare, FSLastSearch and FSFavorite are never read.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column takes name, type, whether NOT NULL applies, position in the primary key (0
        // when the column is not part of it), default value and where the definition came from; a
        // change to the CREATE statement needs the matching change here.
        val _columnsFlightStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 marks id as the first and only primary key column of this table.
        _columnsFlightStatus.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("isNotFound", TableInfo.Column("isNotFound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("searchId", TableInfo.Column("searchId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("operationalSuffix", TableInfo.Column("operationalSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("haul", TableInfo.Column("haul", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("airlineName", TableInfo.Column("airlineName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("flightStatusPublic", TableInfo.Column("flightStatusPublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("flightStatusPublicLangTransl", TableInfo.Column("flightStatusPublicLangTransl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("PREVIOUS_FLIGHT_DATA_id", TableInfo.Column("PREVIOUS_FLIGHT_DATA_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("PREVIOUS_FLIGHT_DATA_flightScheduleDate", TableInfo.Column("PREVIOUS_FLIGHT_DATA_flightScheduleDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("PREVIOUS_FLIGHT_DATA_airlineCode", TableInfo.Column("PREVIOUS_FLIGHT_DATA_airlineCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlightStatus.put("PREVIOUS_FLIGHT_DATA_flightNumber", TableInfo.Column("PREVIOUS_FLIGHT_DATA_flightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty because FlightStatus declares no foreign keys; it is the parent side of the leg
        // relation.
        val _foreignKeysFlightStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFlightStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        // Must match the index created in createAllTables by name, uniqueness (false), column and
        // ASC order, or validation fails even though the data is intact.
        _indicesFlightStatus.add(TableInfo.Index("index_FlightStatus_searchId", false, listOf("searchId"), listOf("ASC")))
        val _infoFlightStatus: TableInfo = TableInfo("FlightStatus", _columnsFlightStatus, _foreignKeysFlightStatus, _indicesFlightStatus)
        // Reads the columns, foreign keys and indices that actually exist in the database file for
        // this table.
        val _existingFlightStatus: TableInfo = read(connection, "FlightStatus")
        // A missing, extra or changed column, foreign key or index makes the two descriptions
        // unequal and stops the check here.
        if (!_infoFlightStatus.equals(_existingFlightStatus)) {
          // The message names the table and entity, then prints the expected and found
          // descriptions one after the other, so a failing open shows exactly what differs.
          return RoomOpenDelegate.ValidationResult(false, """
              |FlightStatus(com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatusBase).
              | Expected:
              |""".trimMargin() + _infoFlightStatus + """
              |
              | Found:
              |""".trimMargin() + _existingFlightStatus)
        }
        // Expected layout of the leg table; the map is keyed by column name, so the order of the
        // put calls does not affect the comparison.
        val _columnsFSFlightLeg: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // AUTOINCREMENT is not part of this description; only type, nullability and primary key
        // position 1 are compared for id.
        _columnsFSFlightLeg.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("legStatusPublic", TableInfo.Column("legStatusPublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("legStatusPublicLangTransl", TableInfo.Column("legStatusPublicLangTransl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("serviceType", TableInfo.Column("serviceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("scheduledFlightDuration", TableInfo.Column("scheduledFlightDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("departureDateTimeDifference", TableInfo.Column("departureDateTimeDifference", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("arrivalDateTimeDifference", TableInfo.Column("arrivalDateTimeDifference", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("timeToArrival", TableInfo.Column("timeToArrival", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("aircraftTypeCode", TableInfo.Column("aircraftTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("aircraftTypeName", TableInfo.Column("aircraftTypeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("aircraftOwnerCode", TableInfo.Column("aircraftOwnerCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("aircraftOwnerName", TableInfo.Column("aircraftOwnerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("completionPercentage", TableInfo.Column("completionPercentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable, matching the CREATE statement, so legs without a parent flight pass validation
        // too.
        _columnsFSFlightLeg.put("flightStatusId", TableInfo.Column("flightStatusId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_boardingPier", TableInfo.Column("DEPARTURE_boardingPier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_boardingTerminal", TableInfo.Column("DEPARTURE_boardingTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_departureTerminal", TableInfo.Column("DEPARTURE_departureTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_boardingContactType", TableInfo.Column("DEPARTURE_boardingContactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_checkInAerogare", TableInfo.Column("DEPARTURE_checkInAerogare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_checkInZone", TableInfo.Column("DEPARTURE_checkInZone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localEstimatedTakeOffTime", TableInfo.Column("DEPARTURE_localEstimatedTakeOffTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcEstimatedTakeOffTime", TableInfo.Column("DEPARTURE_utcEstimatedTakeOffTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localActualTakeOffTime", TableInfo.Column("DEPARTURE_localActualTakeOffTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcActualTakeOffTime", TableInfo.Column("DEPARTURE_utcActualTakeOffTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localBoardingTime", TableInfo.Column("DEPARTURE_localBoardingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcBoardingTime", TableInfo.Column("DEPARTURE_utcBoardingTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // One of the few NOT NULL columns in this table; if the CREATE statement and this line
        // disagree on nullability, validation fails.
        _columnsFSFlightLeg.put("DEPARTURE_airportCode", TableInfo.Column("DEPARTURE_airportCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_airportName", TableInfo.Column("DEPARTURE_airportName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_formattedAirportName", TableInfo.Column("DEPARTURE_formattedAirportName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_cityCode", TableInfo.Column("DEPARTURE_cityCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_cityName", TableInfo.Column("DEPARTURE_cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_formattedCityName", TableInfo.Column("DEPARTURE_formattedCityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_countryCode", TableInfo.Column("DEPARTURE_countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_countryName", TableInfo.Column("DEPARTURE_countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_formattedCountryName", TableInfo.Column("DEPARTURE_formattedCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Latitude and longitude are stored as REAL and NOT NULL for both departure and arrival.
        _columnsFSFlightLeg.put("DEPARTURE_latitude", TableInfo.Column("DEPARTURE_latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_longitude", TableInfo.Column("DEPARTURE_longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_aerogareCode", TableInfo.Column("DEPARTURE_aerogareCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_pierCode", TableInfo.Column("DEPARTURE_pierCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_terminalCode", TableInfo.Column("DEPARTURE_terminalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_gateNumber", TableInfo.Column("DEPARTURE_gateNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_paxDepartureGate", TableInfo.Column("DEPARTURE_paxDepartureGate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localScheduledTime", TableInfo.Column("DEPARTURE_localScheduledTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcScheduledTime", TableInfo.Column("DEPARTURE_utcScheduledTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localModifiedTime", TableInfo.Column("DEPARTURE_localModifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcModifiedTime", TableInfo.Column("DEPARTURE_utcModifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localEstimatedPublicTime", TableInfo.Column("DEPARTURE_localEstimatedPublicTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcEstimatedPublicTime", TableInfo.Column("DEPARTURE_utcEstimatedPublicTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localLastKnownDateTimePublic", TableInfo.Column("DEPARTURE_localLastKnownDateTimePublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcLastKnownDateTimePublic", TableInfo.Column("DEPARTURE_utcLastKnownDateTimePublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_localActualTime", TableInfo.Column("DEPARTURE_localActualTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("DEPARTURE_utcActualTime", TableInfo.Column("DEPARTURE_utcActualTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_arrivalPositionTerminal", TableInfo.Column("ARRIVAL_arrivalPositionTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_arrivalPositionPier", TableInfo.Column("ARRIVAL_arrivalPositionPier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_arrivalTerminal", TableInfo.Column("ARRIVAL_arrivalTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_disembarkingContactType", TableInfo.Column("ARRIVAL_disembarkingContactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_disembarkingAerogare", TableInfo.Column("ARRIVAL_disembarkingAerogare", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localEstimatedTouchDownTime", TableInfo.Column("ARRIVAL_localEstimatedTouchDownTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcEstimatedTouchDownTime", TableInfo.Column("ARRIVAL_utcEstimatedTouchDownTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localActualTouchDownTime", TableInfo.Column("ARRIVAL_localActualTouchDownTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcActualTouchDownTime", TableInfo.Column("ARRIVAL_utcActualTouchDownTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_bagageBelt", TableInfo.Column("ARRIVAL_bagageBelt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_firstBagOnBelt", TableInfo.Column("ARRIVAL_firstBagOnBelt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_lastBagOnBelt", TableInfo.Column("ARRIVAL_lastBagOnBelt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_expectedBagOnBeltTime", TableInfo.Column("ARRIVAL_expectedBagOnBeltTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_airportCode", TableInfo.Column("ARRIVAL_airportCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_airportName", TableInfo.Column("ARRIVAL_airportName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_formattedAirportName", TableInfo.Column("ARRIVAL_formattedAirportName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_cityCode", TableInfo.Column("ARRIVAL_cityCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_cityName", TableInfo.Column("ARRIVAL_cityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_formattedCityName", TableInfo.Column("ARRIVAL_formattedCityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_countryCode", TableInfo.Column("ARRIVAL_countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_countryName", TableInfo.Column("ARRIVAL_countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_formattedCountryName", TableInfo.Column("ARRIVAL_formattedCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_latitude", TableInfo.Column("ARRIVAL_latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_longitude", TableInfo.Column("ARRIVAL_longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_aerogareCode", TableInfo.Column("ARRIVAL_aerogareCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_pierCode", TableInfo.Column("ARRIVAL_pierCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_terminalCode", TableInfo.Column("ARRIVAL_terminalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_gateNumber", TableInfo.Column("ARRIVAL_gateNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_paxDepartureGate", TableInfo.Column("ARRIVAL_paxDepartureGate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localScheduledTime", TableInfo.Column("ARRIVAL_localScheduledTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcScheduledTime", TableInfo.Column("ARRIVAL_utcScheduledTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localModifiedTime", TableInfo.Column("ARRIVAL_localModifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcModifiedTime", TableInfo.Column("ARRIVAL_utcModifiedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localEstimatedPublicTime", TableInfo.Column("ARRIVAL_localEstimatedPublicTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcEstimatedPublicTime", TableInfo.Column("ARRIVAL_utcEstimatedPublicTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localLastKnownDateTimePublic", TableInfo.Column("ARRIVAL_localLastKnownDateTimePublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcLastKnownDateTimePublic", TableInfo.Column("ARRIVAL_utcLastKnownDateTimePublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_localActualTime", TableInfo.Column("ARRIVAL_localActualTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("ARRIVAL_utcActualTime", TableInfo.Column("ARRIVAL_utcActualTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_delayReasonPublic", TableInfo.Column("IRREGULARITY_delayReasonPublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_delayReasonPublicLangTransl", TableInfo.Column("IRREGULARITY_delayReasonPublicLangTransl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_delayDurationPublic", TableInfo.Column("IRREGULARITY_delayDurationPublic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_delayDurationArrival", TableInfo.Column("IRREGULARITY_delayDurationArrival", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_delayReasonPublicLong", TableInfo.Column("IRREGULARITY_delayReasonPublicLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFlightLeg.put("IRREGULARITY_cancellationReasonPublicLong", TableInfo.Column("IRREGULARITY_cancellationReasonPublicLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Leg rows point to FlightStatus, so this table has the one foreign key declared in its
        // CREATE statement.
        val _foreignKeysFSFlightLeg: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns; CASCADE and NO ACTION must match the CREATE statement in the same
        // places.
        _foreignKeysFSFlightLeg.add(TableInfo.ForeignKey("FlightStatus", "CASCADE", "NO ACTION", listOf("flightStatusId"), listOf("id")))
        val _indicesFSFlightLeg: MutableSet<TableInfo.Index> = mutableSetOf()
        // Same index as created in createAllTables; dropping it from the schema without removing
        // it here would fail every open.
        _indicesFSFlightLeg.add(TableInfo.Index("index_FSFlightLeg_flightStatusId", false, listOf("flightStatusId"), listOf("ASC")))
        val _infoFSFlightLeg: TableInfo = TableInfo("FSFlightLeg", _columnsFSFlightLeg, _foreignKeysFSFlightLeg, _indicesFSFlightLeg)
        val _existingFSFlightLeg: TableInfo = read(connection, "FSFlightLeg")
        if (!_infoFSFlightLeg.equals(_existingFSFlightLeg)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FSFlightLeg(com.garneren.mobile.android.travelapi.flightstatus.entity.FSFlightLeg).
              | Expected:
              |""".trimMargin() + _infoFSFlightLeg + """
              |
              | Found:
              |""".trimMargin() + _existingFSFlightLeg)
        }
        // Expected layout of the code share table; id comes third here just as in the CREATE
        // statement, though the map ignores order.
        val _columnsFSCodeShare: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFSCodeShare.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSCodeShare.put("marketingFlightNumber", TableInfo.Column("marketingFlightNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Integer primary key at position 1, the value behind AUTOINCREMENT in the CREATE
        // statement.
        _columnsFSCodeShare.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSCodeShare.put("operationalSuffix", TableInfo.Column("operationalSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSCodeShare.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSCodeShare.put("code", TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSCodeShare.put("airlineName", TableInfo.Column("airlineName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable link to a leg; a NULL legId satisfies the foreign key, so such a code share
        // belongs to no leg.
        _columnsFSCodeShare.put("legId", TableInfo.Column("legId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFSCodeShare: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Cascade on delete from FSFlightLeg; together with the leg foreign key this gives the
        // two-step cascade from a flight down to its code shares.
        _foreignKeysFSCodeShare.add(TableInfo.ForeignKey("FSFlightLeg", "CASCADE", "NO ACTION", listOf("legId"), listOf("id")))
        val _indicesFSCodeShare: MutableSet<TableInfo.Index> = mutableSetOf()
        // Non-unique ascending index on legId, as created in createAllTables.
        _indicesFSCodeShare.add(TableInfo.Index("index_FSCodeShare_legId", false, listOf("legId"), listOf("ASC")))
        val _infoFSCodeShare: TableInfo = TableInfo("FSCodeShare", _columnsFSCodeShare, _foreignKeysFSCodeShare, _indicesFSCodeShare)
        val _existingFSCodeShare: TableInfo = read(connection, "FSCodeShare")
        if (!_infoFSCodeShare.equals(_existingFSCodeShare)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FSCodeShare(com.garneren.mobile.android.travelapi.flightstatus.entity.FSCodeShare).
              | Expected:
              |""".trimMargin() + _infoFSCodeShare + """
              |
              | Found:
              |""".trimMargin() + _existingFSCodeShare)
        }
        // Recent searches: every column is NOT NULL and id is the only key column.
        val _columnsFSLastSearch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFSLastSearch.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSLastSearch.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSLastSearch.put("departureAirportCode", TableInfo.Column("departureAirportCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSLastSearch.put("arrivalAirportCode", TableInfo.Column("arrivalAirportCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSLastSearch.put("departureDate", TableInfo.Column("departureDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSLastSearch.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys and no indices, so the expected sets stay empty and any index added on
        // the device would make validation fail.
        val _foreignKeysFSLastSearch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFSLastSearch: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFSLastSearch: TableInfo = TableInfo("FSLastSearch", _columnsFSLastSearch, _foreignKeysFSLastSearch, _indicesFSLastSearch)
        val _existingFSLastSearch: TableInfo = read(connection, "FSLastSearch")
        if (!_infoFSLastSearch.equals(_existingFSLastSearch)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |FSLastSearch(com.garneren.mobile.android.travelapi.flightstatus.entity.FSLastSearch).
              | Expected:
              |""".trimMargin() + _infoFSLastSearch + """
              |
              | Found:
              |""".trimMargin() + _existingFSLastSearch)
        }
        // Favorites table with a two-column primary key.
        val _columnsFSFavorite: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 in the primary key.
        _columnsFSFavorite.put("flightStatusId", TableInfo.Column("flightStatusId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 2 in the primary key; for rows ("A", "B") and ("A", "C") the keys differ, so
        // both rows are allowed.
        _columnsFSFavorite.put("favoredFlightLegDepartureAirportCode", TableInfo.Column("favoredFlightLegDepartureAirportCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFavorite.put("departureDate", TableInfo.Column("departureDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFavorite.put("marketingAirlineCode", TableInfo.Column("marketingAirlineCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFSFavorite.put("creationDate", TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty, matching the CREATE statement without foreign keys or indices.
        val _foreignKeysFSFavorite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFSFavorite: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFSFavorite: TableInfo = TableInfo("FSFavorite", _columnsFSFavorite, _foreignKeysFSFavorite, _indicesFSFavorite)
        val _existingFSFavorite: TableInfo = read(connection, "FSFavorite")
        if (!_infoFSFavorite.equals(_existingFSFavorite)) {
          // The message names the FSFavoriteBase entity for this table.
          return RoomOpenDelegate.ValidationResult(false, """
              |FSFavorite(com.garneren.mobile.android.travelapi.flightstatus.entity.favorite.FSFavoriteBase).
              | Expected:
              |""".trimMargin() + _infoFSFavorite + """
              |
              | Found:
              |""".trimMargin() + _existingFSFavorite)
        }
        // Reached only when all five tables matched; no message is needed on success.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // A fresh delegate object per call; it holds no state of its own between callbacks.
    return _openDelegate
  }

  /**
   * Tracks changes on the five tables; no shadow tables and no views are registered, so both maps
   * stay empty.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The names here must match the table names used in queries, or observers of a table would not
    // be notified when it changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "FlightStatus", "FSFlightLeg",
        "FSCodeShare", "FSLastSearch", "FSFavorite")
  }

  /**
   * Deletes all rows from the five tables; the first argument is true because FSFlightLeg and
   * FSCodeShare declare foreign keys, which tells the library to account for foreign key checks
   * while it clears.
   */
  public override fun clearAllTables() {
    super.performClear(true, "FlightStatus", "FSFlightLeg", "FSCodeShare", "FSLastSearch", "FSFavorite")
  }

  /**
   * Maps the DAO class to the converter classes its implementation says it needs, so the library
   * can check that those converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(FlightStatusDao::class, FlightStatusDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in; this class defines no automatic
   * migrations.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the lazily built DAO, so every caller shares one instance tied to this database.
   */
  public override fun getFlightStatusDao(): FlightStatusDao = _flightStatusDao
}
