/*
 * Creates, opens and checks the SQLite schema of the reservation store, and hands out the one
 * ReservationDao_Impl that works on it. Room drives the calls: the delegate from
 * createOpenDelegate creates thirty tables with their foreign-key indexes, turns on foreign-key
 * enforcement and starts change tracking in onOpen, and compares every live table with a
 * hard-coded expectation in onValidateSchema. The tables form two cascade trees, one rooted at
 * Reservation and one at ResUpgradeInAdvanceEligibility. A schema change has to be made in
 * createAllTables, dropAllTables, onValidateSchema, the two table-name lists and the identity hash
 * together.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database behind ReservationDatabase. It holds no rows itself; it only fills the
 * base-class hooks for schema creation, validation, change tracking, converter lookup and DAO
 * access. The base class calls createOpenDelegate, createInvalidationTracker and the converter and
 * migration lookups while the database is being set up, before the first query runs.
 */
public class ReservationDatabase_Impl : ReservationDatabase() {
  /**
   * Holds the DAO until its first use. Kotlin's lazy uses synchronized initialization by default,
   * so even concurrent first calls to reservationDao get a single ReservationDao_Impl, built with
   * this database as its owner and reused for the database's lifetime.
   */
  private val _resDao: Lazy<ReservationDao> = lazy {
    ReservationDao_Impl(this)
  }

  /**
   * Called by the base class while it opens the database. The returned delegate is what Room uses
   * to create, rebuild, open and check the file, so every table definition and every expected
   * column lives inside this one object.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The constructor arguments are, in RoomOpenDelegate's order, the schema version, the identity
    // hash and the legacy identity hash. On open, Room compares the hash stored in
    // room_master_table with these. The value written at the end of createAllTables equals the
    // second argument, so a file created here passes that check on its next open. A file stored
    // with a lower version goes through Room's migration handling before onOpen runs.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(41, "8678651f062bad99a31c213bb2ab2b06", "b38e3a19affb4eb024bef97acdd4cfa9") {
      // Runs when Room sets up a file with no schema, or rebuilds one after dropAllTables, and
      // lays down every table and index. Each statement uses IF NOT EXISTS, so running over tables
      // that already exist leaves them and their rows untouched instead of failing. Parent tables
      // come before the tables that reference them. SQLite resolves foreign-key targets only when
      // rows change, so this order is for readability rather than required by the engine.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Root of the main tree. bookingCode is a text primary key, so a second row with the same
        // code is rejected unless the insert uses a conflict strategy. Eleven columns are NOT
        // NULL: bookingCode, refreshDate, refreshStatus and the eight is* flags. Everything else,
        // including every DETAIL_ and LINKS_ column, accepts null. Prefixed columns such as LINKS_
        // sit side by side in this one row, not in separate tables, and the table declares no
        // foreign keys of its own.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Reservation` (`bookingCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `refreshStatus` TEXT NOT NULL, `userId` TEXT, `itineraryType` TEXT, `isTimeToThink` INTEGER NOT NULL, `isAward` INTEGER NOT NULL, `isPackage` INTEGER NOT NULL, `isGroup` INTEGER NOT NULL, `isHistoricalFromRes` INTEGER NOT NULL, `isUM` INTEGER NOT NULL, `isCorporate` INTEGER NOT NULL, `isOlympicGames` INTEGER NOT NULL, `rebookingEligibilityLink` TEXT, `confirmRebookingLink` TEXT, `cancelDatetime` INTEGER, `reservationResourceId` TEXT, `posCountry` TEXT, `milesSimulationNeeded` INTEGER, `DETAIL_isCheckInEligible` INTEGER, `DETAIL_contactMainEmail` TEXT, `LINKS_self` TEXT, `LINKS_refresh` TEXT, `LINKS_shop` TEXT, `LINKS_addEmergencyContactDetails` TEXT, `LINKS_addEmailContactDetails` TEXT, `LINKS_addPhoneNumberContactDetails` TEXT, `LINKS_invoice` TEXT, `LINKS_pushSubscriptionPreference` TEXT, `LINKS_addMembership` TEXT, `LINKS_nextBestActions` TEXT, `LINKS_tripSummary` TEXT, `LINKS_ticketConditions` TEXT, `LINKS_cancelItinerary` TEXT, `LINKS_compensationEligibility` TEXT, `LINKS_enumerations` TEXT, `LINKS_upgradeInAdvanceEligibility` TEXT, `LINKS_unaccompaniedMinorContactInfo` TEXT, PRIMARY KEY(`bookingCode`))")
        // Child of Reservation through bookingCode. ON DELETE CASCADE removes these notifications
        // in the same statement that deletes their Reservation row, but only on a connection where
        // onOpen turned foreign keys on. ON UPDATE NO ACTION means that changing a parent
        // bookingCode which still has notifications fails the statement; the children are not
        // rewritten. AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so ids only
        // grow across delete-and-reinsert refreshes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResBookingNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `text` TEXT, `bookingCode` TEXT NOT NULL, FOREIGN KEY(`bookingCode`) REFERENCES `Reservation`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // SQLite does not index foreign-key columns by itself. This index lets the cascade from
        // Reservation, and lookups by bookingCode, find the children without scanning the table.
        // onValidateSchema expects exactly this name, non-unique and ascending, so renaming it
        // here alone makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResBookingNotification_bookingCode` ON `ResBookingNotification` (`bookingCode`)")
        // Child of Reservation and parent of ten tables. id is the key those tables point at,
        // while passengerId is an ordinary NOT NULL integer with no constraint. For example, a
        // ResTicket row with passengerId 5 belongs to the ResPassenger row whose id is 5, whatever
        // that row's own passengerId column holds. Removing one passenger row therefore cascades
        // into tickets, coupons, flight details, memberships, addresses, documents, contacts,
        // products and their own children.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResPassenger` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `passengerId` INTEGER NOT NULL, `type` TEXT, `firstname` TEXT, `lastname` TEXT, `dateOfBirth` TEXT, `titleType` TEXT, `infantId` INTEGER, `bookingCode` TEXT NOT NULL, `isLoggedIn` INTEGER, `EARN_QUOTE_awardMiles` INTEGER, `EARN_QUOTE_levelMiles` INTEGER, `EARN_QUOTE_xp` INTEGER, `EARN_QUOTE_uxp` INTEGER, `DETAIL_totalFlights` INTEGER, `LINKS_addEmergencyContactDetails` TEXT, `LINKS_addEmailContactDetails` TEXT, `LINKS_addPhoneNumberContactDetails` TEXT, `LINKS_addSocialMediaAccountContactDetails` TEXT, `LINKS_addAddressAdvancePassengerInformation` TEXT, `LINKS_addTravelDocumentAdvancePassengerInformation` TEXT, `LINKS_addSupplementaryDocumentAdvancePassengerInformation` TEXT, `LINKS_invoice` TEXT, `LINKS_pushSubscriptionPreference` TEXT, `LINKS_addMembership` TEXT, `LINKS_addContactDetails` TEXT, FOREIGN KEY(`bookingCode`) REFERENCES `Reservation`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Lets the Reservation cascade find passengers by bookingCode. The same name, columns and
        // sort order appear in the ResPassenger block of onValidateSchema, so the two must change
        // together.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResPassenger_bookingCode` ON `ResPassenger` (`bookingCode`)")
        // Child of Reservation by bookingCode and parent of ResSegment and
        // ResConnectionNotification. As with passengers, children store this table's id, not its
        // connectionId. The iataCode and name columns of ORIGIN_STOPOVER_ and
        // DESTINATION_STOPOVER_ are NOT NULL, while their CITY_ and COUNTRY_ columns may be null,
        // so a row can name an airport without a city or country. DETAIL_ times are nullable
        // INTEGER columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResConnection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionId` INTEGER NOT NULL, `oAndDNumber` INTEGER, `isJirEligible` INTEGER NOT NULL, `isJorEligible` INTEGER NOT NULL, `referenceDataRebookingUrl` TEXT, `checkInUrl` TEXT, `transferUrl` TEXT, `checkInUnavailableExplanation` TEXT, `bookingCode` TEXT NOT NULL, `ORIGIN_STOPOVER_iataCode` TEXT NOT NULL, `ORIGIN_STOPOVER_name` TEXT NOT NULL, `ORIGIN_STOPOVER_CITY_iataCode` TEXT, `ORIGIN_STOPOVER_CITY_name` TEXT, `ORIGIN_STOPOVER_CITY_COUNTRY_code` TEXT, `ORIGIN_STOPOVER_CITY_COUNTRY_name` TEXT, `DESTINATION_STOPOVER_iataCode` TEXT NOT NULL, `DESTINATION_STOPOVER_name` TEXT NOT NULL, `DESTINATION_STOPOVER_CITY_iataCode` TEXT, `DESTINATION_STOPOVER_CITY_name` TEXT, `DESTINATION_STOPOVER_CITY_COUNTRY_code` TEXT, `DESTINATION_STOPOVER_CITY_COUNTRY_name` TEXT, `DETAIL_duration` TEXT, `DETAIL_utcDepartureDate` INTEGER, `DETAIL_utcArrivalDate` INTEGER, `DETAIL_localDepartureDate` INTEGER, `DETAIL_localArrivalDate` INTEGER, `DETAIL_isCheckInEligible` INTEGER, `REBOOKING_INELIGIBILITY_REASON_name` TEXT, `REBOOKING_INELIGIBILITY_REASON_code` TEXT, FOREIGN KEY(`bookingCode`) REFERENCES `Reservation`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the bookingCode link so that deleting a Reservation can locate its connections
        // quickly, which matters because each removed connection starts a further cascade into
        // segments.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResConnection_bookingCode` ON `ResConnection` (`bookingCode`)")
        // Child of ResConnection through connectionId, which holds ResConnection.id. Its own
        // segmentId column is a plain value; the four tables that reference ResSegment use id
        // instead. All eight scheduled and actual departure and arrival times, local and UTC, are
        // NOT NULL INTEGER, while the four check-in window times may be null. Deleting a
        // Reservation reaches this table in two cascade steps, Reservation to ResConnection to
        // ResSegment.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResSegment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `segmentId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `informational` INTEGER NOT NULL, `segmentType` TEXT, `marketingFlightNumber` TEXT, `operatingFlightNumber` TEXT, `haulType` TEXT, `numberOfStops` INTEGER, `departureIataCode` TEXT, `arrivalIataCode` TEXT, `departureName` TEXT, `arrivalName` TEXT, `departureCityIataCode` TEXT, `arrivalCityIataCode` TEXT, `departureCityName` TEXT, `arrivalCityName` TEXT, `departureCountryIataCode` TEXT, `arrivalCountryIataCode` TEXT, `departureCountryName` TEXT, `arrivalCountryName` TEXT, `departureTerminal` TEXT, `arrivalTerminal` TEXT, `localScheduledDepartureDateTime` INTEGER NOT NULL, `localScheduledArrivalDateTime` INTEGER NOT NULL, `localDepartureDateTime` INTEGER NOT NULL, `localArrivalDateTime` INTEGER NOT NULL, `utcScheduledDepartureDateTime` INTEGER NOT NULL, `utcScheduledArrivalDateTime` INTEGER NOT NULL, `utcDepartureDateTime` INTEGER NOT NULL, `utcArrivalDateTime` INTEGER NOT NULL, `isCheckInEligible` INTEGER NOT NULL, `utcCheckInStartDate` INTEGER, `utcCheckInEndDate` INTEGER, `localCheckInStartDate` INTEGER, `localCheckInEndDate` INTEGER, `isFlownFromRes` INTEGER NOT NULL, `aircraftOwner` TEXT, `marketingSellingClass` TEXT, `marketingSuffix` TEXT, `marketingFlightStatusCode` TEXT, `marketingFlightStatusName` TEXT, `operatingSuffix` TEXT, `operatingCarrierFullName` TEXT, `sellingClass` TEXT, `connectionId` INTEGER NOT NULL, `MARKETING_CARRIER_code` TEXT, `MARKETING_CARRIER_name` TEXT, `OPERATING_CARRIER_code` TEXT, `OPERATING_CARRIER_name` TEXT, `EQUIPMENT_code` TEXT, `EQUIPMENT_name` TEXT, `TRANSFER_TIME_label` TEXT, `TRANSFER_TIME_connectingSegmentId` INTEGER, `TRANSFER_TIME_timeInMinutes` INTEGER, `TRANSFER_TIME_timePublic` TEXT, `TRANSFER_TIME_transferCriticalityCode` TEXT, `TRANSFER_TIME_transferCriticalityMessage` TEXT, FOREIGN KEY(`connectionId`) REFERENCES `ResConnection`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the link column connectionId, which the ResConnection cascade and
        // per-connection segment lookups go through.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResSegment_connectionId` ON `ResSegment` (`connectionId`)")
        // Child of ResSegment. The column named segmentId here holds ResSegment.id, a different
        // value from ResSegment.segmentId. Deleting Reservation X removes its ResConnection rows,
        // which removes their ResSegment rows, which removes these stops: three cascade levels
        // below the root.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResStop` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `segmentId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `city` TEXT, FOREIGN KEY(`segmentId`) REFERENCES `ResSegment`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResStop_segmentId` ON `ResStop` (`segmentId`)")
        // Child of ResPassenger through passengerId, which holds ResPassenger.id. number is NOT
        // NULL TEXT; the three DETAIL_ columns may be null. This table is in turn the parent of
        // ResTicketCoupon.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResTicket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `passengerId` INTEGER NOT NULL, `DETAIL_ticketingDate` TEXT, `DETAIL_issuingCountry` TEXT, `DETAIL_issuingCompany` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResTicket_passengerId` ON `ResTicket` (`passengerId`)")
        // Child of ResTicket through ticketId. segmentId and ticketNumber are plain NOT NULL
        // columns with no foreign key, so deleting a segment leaves coupons in place, and no
        // constraint ties ticketNumber to ResTicket.number. Example: a reservation with two
        // passengers, each holding one ticket with two coupons, loses 2 passenger rows, 2 ticket
        // rows and 4 coupon rows when its Reservation row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResTicketCoupon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` INTEGER NOT NULL, `segmentId` INTEGER NOT NULL, `ticketNumber` TEXT NOT NULL, `ticketId` INTEGER NOT NULL, `fareBasis` TEXT NOT NULL, FOREIGN KEY(`ticketId`) REFERENCES `ResTicket`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResTicketCoupon_ticketId` ON `ResTicketCoupon` (`ticketId`)")
        // Child of ResPassenger and parent of ResUMContact, ResUMContactAddress and
        // ResPassengerFlightDetailNotification. segmentId is NOT NULL but has no foreign key, so a
        // row lives as long as its passenger, not as long as any segment. LOUNGE_ACCESS_ columns
        // are all nullable.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResPassengerFlightDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `segmentId` INTEGER NOT NULL, `checkInStatus` TEXT, `cabinCode` TEXT, `cabinName` TEXT, `passengerId` INTEGER NOT NULL, `handlingAdviceForUnaccompaniedMinorLink` TEXT, `LOUNGE_ACCESS_eligibilityStatus` TEXT, `LOUNGE_ACCESS_loungeName` TEXT, `LOUNGE_ACCESS_displayName` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResPassengerFlightDetail_passengerId` ON `ResPassengerFlightDetail` (`passengerId`)")
        // Child of ResPassenger and parent of ResEarnQuoteDetail. number is the only required text
        // column. The EARN_QUOTE_ group repeats the four column names found on ResPassenger, so
        // the same names appear at passenger and membership level with no constraint relating
        // their values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResMembership` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `loyaltyProgramCode` TEXT, `loyaltyProgramName` TEXT, `membershipUpdateLink` TEXT, `membershipDeleteLink` TEXT, `passengerId` INTEGER NOT NULL, `LOYALTY_PROGRAM_CARRIER_code` TEXT, `LOYALTY_PROGRAM_CARRIER_name` TEXT, `EARN_QUOTE_awardMiles` INTEGER, `EARN_QUOTE_levelMiles` INTEGER, `EARN_QUOTE_xp` INTEGER, `EARN_QUOTE_uxp` INTEGER, `TIER_LEVEL_code` TEXT, `TIER_LEVEL_name` TEXT, `MEMBERSHIP_TYPE_code` TEXT, `MEMBERSHIP_TYPE_name` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResMembership_passengerId` ON `ResMembership` (`passengerId`)")
        // Child of ResPassenger. Apart from id and passengerId every column may be null, so the
        // schema accepts an address row with no address data at all.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResAddress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `countryCode` TEXT, `zipCode` TEXT, `address` TEXT, `stateOrProvince` TEXT, `city` TEXT, `addressUpdateLink` TEXT, `addressDeleteLink` TEXT, `type` TEXT, `status` TEXT, `passengerId` INTEGER NOT NULL, `CARRIER_code` TEXT, `CARRIER_name` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResAddress_passengerId` ON `ResAddress` (`passengerId`)")
        // Same shape as ResBookingNotification, but hung off ResPassenger.id rather than a
        // bookingCode: type, name and code are NOT NULL, text may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResPassengerNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `text` TEXT, `passengerId` INTEGER NOT NULL, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResPassengerNotification_passengerId` ON `ResPassengerNotification` (`passengerId`)")
        // Child of ResPassenger. Unlike ticket and membership numbers, number here is nullable;
        // only id and passengerId are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `documentClass` TEXT, `documentUpdateLink` TEXT, `documentDeleteLink` TEXT, `status` TEXT, `passengerId` INTEGER NOT NULL, `CARRIER_code` TEXT, `CARRIER_name` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResDocument_passengerId` ON `ResDocument` (`passengerId`)")
        // Child of ResMembership, the deepest branch under passengers: Reservation to ResPassenger
        // to ResMembership to this table is three cascade steps. miles is a required INTEGER and
        // productCategory is optional text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResEarnQuoteDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `miles` INTEGER NOT NULL, `productCategory` TEXT, `membershipId` INTEGER NOT NULL, FOREIGN KEY(`membershipId`) REFERENCES `ResMembership`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResEarnQuoteDetail_membershipId` ON `ResEarnQuoteDetail` (`membershipId`)")
        // Child of ResPassenger. refusal is the only NOT NULL column besides the two keys, so a
        // row can record a refusal while every contact field is null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResEmergencyContact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `relationType` TEXT, `countryCode` TEXT, `phoneNumber` TEXT, `emergencyContactUpdateLink` TEXT, `emergencyContactDeleteLink` TEXT, `name` TEXT, `refusal` INTEGER NOT NULL, `passengerId` INTEGER NOT NULL, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResEmergencyContact_passengerId` ON `ResEmergencyContact` (`passengerId`)")
        // Child of ResPassenger and parent of ResDimension and ResEmd. One wide row holds column
        // groups for many product kinds, one prefix per kind. Every grouped column accepts null,
        // and the schema does not limit a row to one group. The *_segmentId and *_connectionId
        // columns are plain integers with no foreign key, so deleting a segment or connection does
        // not remove products that name it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResAncillaryProduct` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productType` TEXT, `passengerId` INTEGER NOT NULL, `BAGGAGE_amount` INTEGER, `BAGGAGE_unit` TEXT, `BAGGAGE_connectionId` INTEGER, `BAGGAGE_WEIGHT_description` TEXT, `BAGGAGE_WEIGHT_unit` TEXT, `BAGGAGE_WEIGHT_value` INTEGER, `BAGGAGE_STATUS_code` TEXT, `BAGGAGE_STATUS_name` TEXT, `BAGGAGE_TYPE_code` TEXT, `BAGGAGE_TYPE_name` TEXT, `BAGGAGE_TYPE_cabin` INTEGER, `SEAT_segmentId` INTEGER, `SEAT_productName` TEXT, `SEAT_productType` TEXT, `SEAT_pesaSeats` TEXT, `SEAT_SEAT_CHARACTERISTIC_column` TEXT, `SEAT_SEAT_CHARACTERISTIC_row` INTEGER, `SEAT_SEAT_CHARACTERISTIC_reservationStatus` TEXT, `SEAT_STATUS_code` TEXT, `SEAT_STATUS_name` TEXT, `MEAL_segmentId` INTEGER, `MEAL_mealName` TEXT, `MEAL_productTypeCode` TEXT, `MEAL_reservationStatus` TEXT, `MEAL_STATUS_code` TEXT, `MEAL_STATUS_name` TEXT, `LOUNGE_segmentId` INTEGER, `LOUNGE_statusCode` TEXT, `ENVIRONMENTAL_statusCode` TEXT, `ENVIRONMENTAL_productName` TEXT, `ENVIRONMENTAL_productCode` TEXT, `INSURANCE_statusCode` TEXT, `FLEXIBILITY_validBeforeDeparture` TEXT, `FLEXIBILITY_maxAllowedRebookings` INTEGER, `SPECIAL_ASSISTANCE_segmentId` INTEGER, `SPECIAL_ASSISTANCE_name` TEXT, `SPECIAL_ASSISTANCE_label` TEXT, `SPECIAL_ASSISTANCE_reservationStatus` TEXT, `SPECIAL_ASSISTANCE_reservationStatusLabel` TEXT, `SPECIAL_ASSISTANCE_WEIGHT_description` TEXT, `SPECIAL_ASSISTANCE_WEIGHT_unit` TEXT, `SPECIAL_ASSISTANCE_WEIGHT_value` INTEGER, `BABY_BASSINET_segmentId` INTEGER, `BABY_BASSINET_name` TEXT, `BABY_BASSINET_label` TEXT, `BABY_BASSINET_reservationStatus` TEXT, `BABY_BASSINET_reservationStatusLabel` TEXT, `BABY_BASSINET_WEIGHT_description` TEXT, `BABY_BASSINET_WEIGHT_unit` TEXT, `BABY_BASSINET_WEIGHT_value` INTEGER, `SPORT_EQUIPMENT_segmentId` INTEGER, `SPORT_EQUIPMENT_name` TEXT, `SPORT_EQUIPMENT_label` TEXT, `SPORT_EQUIPMENT_reservationStatus` TEXT, `SPORT_EQUIPMENT_reservationStatusLabel` TEXT, `SPORT_EQUIPMENT_WEIGHT_description` TEXT, `SPORT_EQUIPMENT_WEIGHT_unit` TEXT, `SPORT_EQUIPMENT_WEIGHT_value` INTEGER, `PETS_segmentId` INTEGER, `PETS_name` TEXT, `PETS_label` TEXT, `PETS_reservationStatus` TEXT, `PETS_reservationStatusLabel` TEXT, `PETS_WEIGHT_description` TEXT, `PETS_WEIGHT_unit` TEXT, `PETS_WEIGHT_value` INTEGER, `BAGGAGE_SERVICE_segmentId` INTEGER, `BAGGAGE_SERVICE_name` TEXT, `BAGGAGE_SERVICE_label` TEXT, `BAGGAGE_SERVICE_reservationStatus` TEXT, `BAGGAGE_SERVICE_reservationStatusLabel` TEXT, `BAGGAGE_SERVICE_WEIGHT_description` TEXT, `BAGGAGE_SERVICE_WEIGHT_unit` TEXT, `BAGGAGE_SERVICE_WEIGHT_value` INTEGER, `SPECIAL_SEATING_segmentId` INTEGER, `SPECIAL_SEATING_name` TEXT, `SPECIAL_SEATING_label` TEXT, `SPECIAL_SEATING_reservationStatus` TEXT, `SPECIAL_SEATING_reservationStatusLabel` TEXT, `SPECIAL_SEATING_WEIGHT_description` TEXT, `SPECIAL_SEATING_WEIGHT_unit` TEXT, `SPECIAL_SEATING_WEIGHT_value` INTEGER, `HOTEL_PRODUCT_checkInLocation` TEXT, `HOTEL_PRODUCT_confirmationNumber` TEXT, `HOTEL_PRODUCT_checkOutDate` TEXT, `HOTEL_PRODUCT_numberOfRooms` TEXT, `HOTEL_PRODUCT_hotelBookingCode` TEXT, `HOTEL_PRODUCT_checkInDate` TEXT, `HOTEL_PRODUCT_hotelName` TEXT, `HOTEL_PRODUCT_reservationStatus` TEXT, `CAR_PRODUCT_dropOffLocation` TEXT, `CAR_PRODUCT_carRentalCompany` TEXT, `CAR_PRODUCT_pickUpDate` TEXT, `CAR_PRODUCT_confirmationNumber` TEXT, `CAR_PRODUCT_carCategory` TEXT, `CAR_PRODUCT_dropOffDate` TEXT, `CAR_PRODUCT_pickUpLocation` TEXT, `CAR_PRODUCT_reservationStatus` TEXT, `SPECIAL_BAGGAGE_PRODUCT_amount` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_connectionId` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_productName` TEXT, `SPECIAL_BAGGAGE_PRODUCT_reservationStatus` TEXT, `SPECIAL_BAGGAGE_PRODUCT_WEIGHT_description` TEXT, `SPECIAL_BAGGAGE_PRODUCT_WEIGHT_unit` TEXT, `SPECIAL_BAGGAGE_PRODUCT_WEIGHT_value` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_DIMENSION_id` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_DIMENSION_unit` TEXT, `SPECIAL_BAGGAGE_PRODUCT_DIMENSION_type` TEXT, `SPECIAL_BAGGAGE_PRODUCT_DIMENSION_value` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ancillaryProductId` INTEGER, `SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_code` TEXT, `SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_name` TEXT, `MISSED_FLIGHT_COVER_PRODUCT_connectionId` INTEGER, `WIFI_segmentId` INTEGER, `WIFI_statusCode` TEXT, `WIFI_wifiCode` TEXT, `WIFI_PRODUCT_name` TEXT, `WIFI_PRODUCT_code` TEXT, `CONCIERGERIE_SERVICE_segmentId` INTEGER, `CONCIERGERIE_SERVICE_productName` TEXT, `CONCIERGERIE_SERVICE_productCode` TEXT, `CONCIERGERIE_SERVICE_statusCode` TEXT, `CHANGE_MY_TRIP_productName` TEXT, `CHANGE_MY_TRIP_productCode` TEXT, `CHANGE_MY_TRIP_statusCode` TEXT, `CHANGE_MY_TRIP_validityStatusCode` TEXT, `CHANGE_MY_TRIP_validityStatusName` TEXT, `CHANGE_MY_TRIP_validityDate` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index covers only passengerId; lookups by any of the segmentId or connectionId group
        // columns scan the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResAncillaryProduct_passengerId` ON `ResAncillaryProduct` (`passengerId`)")
        // Child of ResPassenger. The validity dates are TEXT, unlike the INTEGER times on segments
        // and connections, so SQL comparisons on them compare the stored strings character by
        // character.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResContractInformation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productType` TEXT, `productSubType` TEXT, `contractNumber` TEXT, `validityStartDate` TEXT, `validityEndDate` TEXT, `passengerId` INTEGER NOT NULL, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResContractInformation_passengerId` ON `ResContractInformation` (`passengerId`)")
        // Child of ResAncillaryProduct through ancillaryProductId, which places dimensions four
        // cascade levels below Reservation. The product table also carries
        // SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ columns inline, and no constraint links those columns
        // to rows here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResDimension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit` TEXT, `type` TEXT, `value` INTEGER, `ancillaryProductId` INTEGER NOT NULL, FOREIGN KEY(`ancillaryProductId`) REFERENCES `ResAncillaryProduct`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResDimension_ancillaryProductId` ON `ResDimension` (`ancillaryProductId`)")
        // Child of ResSegment through segmentId, which holds ResSegment.id. replacingSegmentId is
        // a required plain integer with no foreign key, so it is not checked against any segment.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResReplacingSegment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `replacingSegmentId` INTEGER NOT NULL, `segmentId` INTEGER NOT NULL, FOREIGN KEY(`segmentId`) REFERENCES `ResSegment`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResReplacingSegment_segmentId` ON `ResReplacingSegment` (`segmentId`)")
        // Child of ResPassengerFlightDetail; every contact field may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResUMContact` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactType` TEXT, `firstName` TEXT, `lastName` TEXT, `gender` TEXT, `phoneNumber` TEXT, `passengerFlightDetailId` INTEGER NOT NULL, FOREIGN KEY(`passengerFlightDetailId`) REFERENCES `ResPassengerFlightDetail`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResUMContact_passengerFlightDetailId` ON `ResUMContact` (`passengerFlightDetailId`)")
        // Sibling of ResUMContact under the same flight detail. The two tables share the
        // passengerFlightDetailId value but have no constraint between them, so a contact and an
        // address are matched only by that shared parent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResUMContactAddress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactType` TEXT, `streetAndHouseNumber` TEXT, `city` TEXT, `countryCode` TEXT, `countryName` TEXT, `postalCode` TEXT, `passengerFlightDetailId` INTEGER NOT NULL, FOREIGN KEY(`passengerFlightDetailId`) REFERENCES `ResPassengerFlightDetail`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResUMContactAddress_passengerFlightDetailId` ON `ResUMContactAddress` (`passengerFlightDetailId`)")
        // Child of ResSegment. bookingCode here is nullable and has no foreign key, so it is
        // copied data that does not tie the row to Reservation; rows leave only through the
        // segment cascade. showRebookLink and guidedDisruptionFlow are NOT NULL integers, so every
        // insert must supply them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResSegmentNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `text` TEXT, `showRebookLink` INTEGER NOT NULL, `showRebookLinkText` TEXT, `segmentId` INTEGER NOT NULL, `checkinUrl` TEXT, `sscopRebookLink` TEXT, `bookingCode` TEXT, `lastName` TEXT, `airlineCode` TEXT, `operatingFlightNumber` TEXT, `guidedDisruptionFlow` INTEGER NOT NULL, FOREIGN KEY(`segmentId`) REFERENCES `ResSegment`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResSegmentNotification_segmentId` ON `ResSegmentNotification` (`segmentId`)")
        // Child of Reservation by bookingCode and the only contact table at reservation level.
        // className is NOT NULL; address, number and the TYPE_ pair may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResReservationContactDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `className` TEXT NOT NULL, `address` TEXT, `number` TEXT, `contactDetailId` TEXT, `bookingCode` TEXT NOT NULL, `TYPE_code` TEXT, `TYPE_name` TEXT, FOREIGN KEY(`bookingCode`) REFERENCES `Reservation`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResReservationContactDetail_bookingCode` ON `ResReservationContactDetail` (`bookingCode`)")
        // Passenger-level counterpart of ResReservationContactDetail with the same columns plus
        // emailContactDetailLink, keyed to ResPassenger.id instead of a bookingCode.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResPassengerContactDetail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `className` TEXT NOT NULL, `address` TEXT, `number` TEXT, `contactDetailId` TEXT, `passengerId` INTEGER NOT NULL, `emailContactDetailLink` TEXT, `TYPE_code` TEXT, `TYPE_name` TEXT, FOREIGN KEY(`passengerId`) REFERENCES `ResPassenger`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResPassengerContactDetail_passengerId` ON `ResPassengerContactDetail` (`passengerId`)")
        // Child of ResConnection through connectionId, which holds ResConnection.id. Unlike the
        // other notification tables, text, showLinkText, showRebookLinkText, bookingCode and
        // lastName are all NOT NULL here, so an insert with any of them null fails. bookingCode
        // has no foreign key; the row leaves only when its connection does.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResConnectionNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connectionId` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `text` TEXT NOT NULL, `showLinkText` TEXT NOT NULL, `showRebookLink` INTEGER NOT NULL, `showRebookLinkText` TEXT NOT NULL, `bookingCode` TEXT NOT NULL, `lastName` TEXT NOT NULL, `linkHref` TEXT, `linkRequestType` TEXT, `airlineCode` TEXT, `operatingFlightNumber` TEXT, `sscopRebookLink` TEXT, `guidedDisruptionFlow` INTEGER NOT NULL, FOREIGN KEY(`connectionId`) REFERENCES `ResConnection`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResConnectionNotification_connectionId` ON `ResConnectionNotification` (`connectionId`)")
        // Child of ResSegment; code and name are both required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResInFlightServices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `segmentId` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, FOREIGN KEY(`segmentId`) REFERENCES `ResSegment`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResInFlightServices_segmentId` ON `ResInFlightServices` (`segmentId`)")
        // Notification table for one passenger's flight detail, with the same type, name, code and
        // text columns as the passenger and booking notification tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResPassengerFlightDetailNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT NOT NULL, `text` TEXT, `passengerFlightDetailId` INTEGER NOT NULL, FOREIGN KEY(`passengerFlightDetailId`) REFERENCES `ResPassengerFlightDetail`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResPassengerFlightDetailNotification_passengerFlightDetailId` ON `ResPassengerFlightDetailNotification` (`passengerFlightDetailId`)")
        // Child of ResAncillaryProduct. totalFareAmount is REAL, the only floating-point column in
        // this schema; every other numeric column is INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResEmd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `totalFareAmount` REAL, `totalFareCurrency` TEXT, `ancillaryProductId` INTEGER NOT NULL, FOREIGN KEY(`ancillaryProductId`) REFERENCES `ResAncillaryProduct`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResEmd_ancillaryProductId` ON `ResEmd` (`ancillaryProductId`)")
        // Root of a second tree with no foreign key to Reservation: deleting a reservation leaves
        // its row here, and removing these rows takes a separate delete. bookingCode is the
        // primary key, so there is at most one row per code.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResUpgradeInAdvanceEligibility` (`bookingCode` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`bookingCode`))")
        // Child of ResUpgradeInAdvanceEligibility by bookingCode, with a cascading delete. The
        // primary key is id even though bookingCode is declared first; validation therefore gives
        // id key position 1 and bookingCode position 0.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ResUpgradeInAdvanceEligibilityConnection` (`bookingCode` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eligibleCash` INTEGER, `cashUpgradeUrl` TEXT, `eligibleMiles` INTEGER, `milesUpgradeUrl` TEXT, `oandDNumber` INTEGER, FOREIGN KEY(`bookingCode`) REFERENCES `ResUpgradeInAdvanceEligibility`(`bookingCode`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_ResUpgradeInAdvanceEligibilityConnection_bookingCode` ON `ResUpgradeInAdvanceEligibilityConnection` (`bookingCode`)")
        // Room's bookkeeping table. dropAllTables does not touch it, so a stored hash survives a
        // drop and is overwritten when the tables are created again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row: a second run replaces it instead
        // of adding another. The stored hash is the same text as the identity hash given to the
        // delegate constructor, which is what lets the next open accept this file without treating
        // it as a different schema.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8678651f062bad99a31c213bb2ab2b06')")
      }

      // Removes every entity table; Room calls it when it rebuilds the file instead of migrating
      // it. IF EXISTS turns each drop into a no-op for an absent table, so a partly created file
      // can still be cleared. room_master_table is not in this list.
      public override fun dropAllTables(connection: SQLiteConnection) {
        // Parents are listed before their children. When foreign keys are enforced on the
        // connection, SQLite runs an implicit DELETE before dropping a referenced table, and the
        // ON DELETE CASCADE clauses then empty child tables that have not been dropped yet.
        // Without enforcement the drops simply run in this order.
        connection.execSQL("DROP TABLE IF EXISTS `Reservation`")
        connection.execSQL("DROP TABLE IF EXISTS `ResBookingNotification`")
        connection.execSQL("DROP TABLE IF EXISTS `ResPassenger`")
        connection.execSQL("DROP TABLE IF EXISTS `ResConnection`")
        connection.execSQL("DROP TABLE IF EXISTS `ResSegment`")
        connection.execSQL("DROP TABLE IF EXISTS `ResStop`")
        connection.execSQL("DROP TABLE IF EXISTS `ResTicket`")
        connection.execSQL("DROP TABLE IF EXISTS `ResTicketCoupon`")
        connection.execSQL("DROP TABLE IF EXISTS `ResPassengerFlightDetail`")
        connection.execSQL("DROP TABLE IF EXISTS `ResMembership`")
        connection.execSQL("DROP TABLE IF EXISTS `ResAddress`")
        connection.execSQL("DROP TABLE IF EXISTS `ResPassengerNotification`")
        connection.execSQL("DROP TABLE IF EXISTS `ResDocument`")
        connection.execSQL("DROP TABLE IF EXISTS `ResEarnQuoteDetail`")
        connection.execSQL("DROP TABLE IF EXISTS `ResEmergencyContact`")
        connection.execSQL("DROP TABLE IF EXISTS `ResAncillaryProduct`")
        connection.execSQL("DROP TABLE IF EXISTS `ResContractInformation`")
        connection.execSQL("DROP TABLE IF EXISTS `ResDimension`")
        connection.execSQL("DROP TABLE IF EXISTS `ResReplacingSegment`")
        connection.execSQL("DROP TABLE IF EXISTS `ResUMContact`")
        connection.execSQL("DROP TABLE IF EXISTS `ResUMContactAddress`")
        connection.execSQL("DROP TABLE IF EXISTS `ResSegmentNotification`")
        connection.execSQL("DROP TABLE IF EXISTS `ResReservationContactDetail`")
        connection.execSQL("DROP TABLE IF EXISTS `ResPassengerContactDetail`")
        connection.execSQL("DROP TABLE IF EXISTS `ResConnectionNotification`")
        connection.execSQL("DROP TABLE IF EXISTS `ResInFlightServices`")
        connection.execSQL("DROP TABLE IF EXISTS `ResPassengerFlightDetailNotification`")
        connection.execSQL("DROP TABLE IF EXISTS `ResEmd`")
        // The upgrade-eligibility root is dropped before its child, mirroring the parent-first
        // order used for the Reservation tree above.
        connection.execSQL("DROP TABLE IF EXISTS `ResUpgradeInAdvanceEligibility`")
        connection.execSQL("DROP TABLE IF EXISTS `ResUpgradeInAdvanceEligibilityConnection`")
      }

      // No extra step follows table creation; all creation work sits in createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs for each connection Room opens, after creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite keeps foreign-key enforcement per connection and starts with it off. Without this
        // line none of the ON DELETE CASCADE clauses fire, and deleting a Reservation would leave
        // its passengers, segments and the rest as orphan rows.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Hands the connection to the tracker built by createInvalidationTracker, after
        // enforcement is on, so later writes to the thirty tracked tables are reported to
        // observers of this database.
        this@ReservationDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      // No work follows a migration here.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Runs before Room applies migrations to an existing file.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes the triggers Room installs to keep full-text tables in sync, so migration
        // statements do not fire them. This schema declares no full-text tables, as the empty
        // shadow map in createInvalidationTracker shows, so the call only matters if such triggers
        // exist in the file.
        dropFtsSyncTriggers(connection)
      }

      // Compares the live file with the expected schema, one table at a time in creation order,
      // and returns at the first mismatch with a message that prints expected and found
      // structures. Room treats a false result as a failed open and reports that message. Only
      // when all thirty tables match does the method return a valid result. Each block builds the
      // expected columns, foreign keys and indices, reads the real table with TableInfo.read and
      // compares with equals.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Column arguments are name, declared type, not-null flag, primary-key position, default
        // value and origin. Position 1 marks the first primary-key column and 0 a column outside
        // the key. null means no DEFAULT clause, matching the CREATE statements, none of which
        // declares a default.
        val _columnsReservation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // bookingCode is the only key column of Reservation, hence position 1 and not-null true,
        // mirroring PRIMARY KEY(`bookingCode`) in createAllTables.
        _columnsReservation.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("refreshStatus", TableInfo.Column("refreshStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // false mirrors the absent NOT NULL on userId; changing either side without the other
        // makes the comparison below fail.
        _columnsReservation.put("userId", TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("itineraryType", TableInfo.Column("itineraryType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isTimeToThink", TableInfo.Column("isTimeToThink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isAward", TableInfo.Column("isAward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isPackage", TableInfo.Column("isPackage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isGroup", TableInfo.Column("isGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isHistoricalFromRes", TableInfo.Column("isHistoricalFromRes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isUM", TableInfo.Column("isUM", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isCorporate", TableInfo.Column("isCorporate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("isOlympicGames", TableInfo.Column("isOlympicGames", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("rebookingEligibilityLink", TableInfo.Column("rebookingEligibilityLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("confirmRebookingLink", TableInfo.Column("confirmRebookingLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("cancelDatetime", TableInfo.Column("cancelDatetime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("reservationResourceId", TableInfo.Column("reservationResourceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("posCountry", TableInfo.Column("posCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("milesSimulationNeeded", TableInfo.Column("milesSimulationNeeded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("DETAIL_isCheckInEligible", TableInfo.Column("DETAIL_isCheckInEligible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("DETAIL_contactMainEmail", TableInfo.Column("DETAIL_contactMainEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_self", TableInfo.Column("LINKS_self", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_refresh", TableInfo.Column("LINKS_refresh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_shop", TableInfo.Column("LINKS_shop", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_addEmergencyContactDetails", TableInfo.Column("LINKS_addEmergencyContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_addEmailContactDetails", TableInfo.Column("LINKS_addEmailContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_addPhoneNumberContactDetails", TableInfo.Column("LINKS_addPhoneNumberContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_invoice", TableInfo.Column("LINKS_invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_pushSubscriptionPreference", TableInfo.Column("LINKS_pushSubscriptionPreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_addMembership", TableInfo.Column("LINKS_addMembership", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_nextBestActions", TableInfo.Column("LINKS_nextBestActions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_tripSummary", TableInfo.Column("LINKS_tripSummary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_ticketConditions", TableInfo.Column("LINKS_ticketConditions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_cancelItinerary", TableInfo.Column("LINKS_cancelItinerary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_compensationEligibility", TableInfo.Column("LINKS_compensationEligibility", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_enumerations", TableInfo.Column("LINKS_enumerations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_upgradeInAdvanceEligibility", TableInfo.Column("LINKS_upgradeInAdvanceEligibility", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReservation.put("LINKS_unaccompaniedMinorContactInfo", TableInfo.Column("LINKS_unaccompaniedMinorContactInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Reservation declares no foreign keys and no indices, so both sets stay empty; an index
        // added to its CREATE statement would also have to be added here.
        val _foreignKeysReservation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReservation: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected structure, assembled from the three collections above.
        val _infoReservation: TableInfo = TableInfo("Reservation", _columnsReservation, _foreignKeysReservation, _indicesReservation)
        // Reads the table as it exists on this connection, with its columns, foreign keys and
        // indices; a table absent from the file cannot match the expectation.
        val _existingReservation: TableInfo = TableInfo.read(connection, "Reservation")
        // equals decides the check; any difference it detects, such as one column's nullability or
        // a renamed index, takes the failure branch.
        if (!_infoReservation.equals(_existingReservation)) {
          // The message names the table and its entity class, then prints both structures so a
          // failure log shows which column or key differs. Returning here skips the checks for
          // every later table.
          return RoomOpenDelegate.ValidationResult(false, "Reservation(com.garneren.mobile.android.travelapi.reservation.entity.Reservation).\n"
                  + " Expected:\n" + _infoReservation + "\n"
                  + " Found:\n" + _existingReservation)
        }
        // Same four-part check for ResBookingNotification, now with one foreign key and one index
        // to match.
        val _columnsResBookingNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResBookingNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResBookingNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResBookingNotification.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResBookingNotification.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResBookingNotification.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResBookingNotification.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResBookingNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; they must match ON DELETE CASCADE and ON UPDATE NO
        // ACTION in the CREATE statement word for word.
        _foreignKeysResBookingNotification.add(TableInfo.ForeignKey("Reservation", "CASCADE", "NO ACTION", listOf("bookingCode"), listOf("bookingCode")))
        val _indicesResBookingNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders; false and ASC match the
        // plain CREATE INDEX in createAllTables.
        _indicesResBookingNotification.add(TableInfo.Index("index_ResBookingNotification_bookingCode", false, listOf("bookingCode"), listOf("ASC")))
        val _infoResBookingNotification: TableInfo = TableInfo("ResBookingNotification", _columnsResBookingNotification, _foreignKeysResBookingNotification, _indicesResBookingNotification)
        val _existingResBookingNotification: TableInfo = TableInfo.read(connection, "ResBookingNotification")
        if (!_infoResBookingNotification.equals(_existingResBookingNotification)) {
          return RoomOpenDelegate.ValidationResult(false, "ResBookingNotification(com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification).\n"
                  + " Expected:\n" + _infoResBookingNotification + "\n"
                  + " Found:\n" + _existingResBookingNotification)
        }
        // ResPassenger check. id is the key at position 1, and passengerId is a required plain
        // value at position 0.
        val _columnsResPassenger: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResPassenger.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("firstname", TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("lastname", TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("titleType", TableInfo.Column("titleType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("infantId", TableInfo.Column("infantId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Required here, and the foreign key to Reservation, unlike the nullable bookingCode on
        // ResSegmentNotification.
        _columnsResPassenger.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("isLoggedIn", TableInfo.Column("isLoggedIn", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("EARN_QUOTE_awardMiles", TableInfo.Column("EARN_QUOTE_awardMiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("EARN_QUOTE_levelMiles", TableInfo.Column("EARN_QUOTE_levelMiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("EARN_QUOTE_xp", TableInfo.Column("EARN_QUOTE_xp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("EARN_QUOTE_uxp", TableInfo.Column("EARN_QUOTE_uxp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("DETAIL_totalFlights", TableInfo.Column("DETAIL_totalFlights", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addEmergencyContactDetails", TableInfo.Column("LINKS_addEmergencyContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addEmailContactDetails", TableInfo.Column("LINKS_addEmailContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addPhoneNumberContactDetails", TableInfo.Column("LINKS_addPhoneNumberContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addSocialMediaAccountContactDetails", TableInfo.Column("LINKS_addSocialMediaAccountContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addAddressAdvancePassengerInformation", TableInfo.Column("LINKS_addAddressAdvancePassengerInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addTravelDocumentAdvancePassengerInformation", TableInfo.Column("LINKS_addTravelDocumentAdvancePassengerInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addSupplementaryDocumentAdvancePassengerInformation", TableInfo.Column("LINKS_addSupplementaryDocumentAdvancePassengerInformation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_invoice", TableInfo.Column("LINKS_invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_pushSubscriptionPreference", TableInfo.Column("LINKS_pushSubscriptionPreference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addMembership", TableInfo.Column("LINKS_addMembership", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassenger.put("LINKS_addContactDetails", TableInfo.Column("LINKS_addContactDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResPassenger: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The link goes from this table's bookingCode to Reservation's bookingCode, the same
        // column name on both sides.
        _foreignKeysResPassenger.add(TableInfo.ForeignKey("Reservation", "CASCADE", "NO ACTION", listOf("bookingCode"), listOf("bookingCode")))
        val _indicesResPassenger: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResPassenger.add(TableInfo.Index("index_ResPassenger_bookingCode", false, listOf("bookingCode"), listOf("ASC")))
        val _infoResPassenger: TableInfo = TableInfo("ResPassenger", _columnsResPassenger, _foreignKeysResPassenger, _indicesResPassenger)
        val _existingResPassenger: TableInfo = TableInfo.read(connection, "ResPassenger")
        if (!_infoResPassenger.equals(_existingResPassenger)) {
          return RoomOpenDelegate.ValidationResult(false, "ResPassenger(com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger).\n"
                  + " Expected:\n" + _infoResPassenger + "\n"
                  + " Found:\n" + _existingResPassenger)
        }
        // ResConnection check. Besides id, connectionId, the two eligibility flags and
        // bookingCode, only the four stopover iataCode and name columns are required.
        val _columnsResConnection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResConnection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("connectionId", TableInfo.Column("connectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("oAndDNumber", TableInfo.Column("oAndDNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("isJirEligible", TableInfo.Column("isJirEligible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("isJorEligible", TableInfo.Column("isJorEligible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("referenceDataRebookingUrl", TableInfo.Column("referenceDataRebookingUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("checkInUrl", TableInfo.Column("checkInUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("transferUrl", TableInfo.Column("transferUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("checkInUnavailableExplanation", TableInfo.Column("checkInUnavailableExplanation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_iataCode", TableInfo.Column("ORIGIN_STOPOVER_iataCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_name", TableInfo.Column("ORIGIN_STOPOVER_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_CITY_iataCode", TableInfo.Column("ORIGIN_STOPOVER_CITY_iataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_CITY_name", TableInfo.Column("ORIGIN_STOPOVER_CITY_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_CITY_COUNTRY_code", TableInfo.Column("ORIGIN_STOPOVER_CITY_COUNTRY_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("ORIGIN_STOPOVER_CITY_COUNTRY_name", TableInfo.Column("ORIGIN_STOPOVER_CITY_COUNTRY_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_iataCode", TableInfo.Column("DESTINATION_STOPOVER_iataCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_name", TableInfo.Column("DESTINATION_STOPOVER_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_CITY_iataCode", TableInfo.Column("DESTINATION_STOPOVER_CITY_iataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_CITY_name", TableInfo.Column("DESTINATION_STOPOVER_CITY_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_CITY_COUNTRY_code", TableInfo.Column("DESTINATION_STOPOVER_CITY_COUNTRY_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DESTINATION_STOPOVER_CITY_COUNTRY_name", TableInfo.Column("DESTINATION_STOPOVER_CITY_COUNTRY_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_duration", TableInfo.Column("DETAIL_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_utcDepartureDate", TableInfo.Column("DETAIL_utcDepartureDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_utcArrivalDate", TableInfo.Column("DETAIL_utcArrivalDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_localDepartureDate", TableInfo.Column("DETAIL_localDepartureDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_localArrivalDate", TableInfo.Column("DETAIL_localArrivalDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("DETAIL_isCheckInEligible", TableInfo.Column("DETAIL_isCheckInEligible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("REBOOKING_INELIGIBILITY_REASON_name", TableInfo.Column("REBOOKING_INELIGIBILITY_REASON_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnection.put("REBOOKING_INELIGIBILITY_REASON_code", TableInfo.Column("REBOOKING_INELIGIBILITY_REASON_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResConnection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // References Reservation by bookingCode; deleting a reservation therefore removes its
        // connections and, through them, their segments and notifications.
        _foreignKeysResConnection.add(TableInfo.ForeignKey("Reservation", "CASCADE", "NO ACTION", listOf("bookingCode"), listOf("bookingCode")))
        val _indicesResConnection: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResConnection.add(TableInfo.Index("index_ResConnection_bookingCode", false, listOf("bookingCode"), listOf("ASC")))
        val _infoResConnection: TableInfo = TableInfo("ResConnection", _columnsResConnection, _foreignKeysResConnection, _indicesResConnection)
        val _existingResConnection: TableInfo = TableInfo.read(connection, "ResConnection")
        if (!_infoResConnection.equals(_existingResConnection)) {
          return RoomOpenDelegate.ValidationResult(false, "ResConnection(com.garneren.mobile.android.travelapi.reservation.entity.ResConnection).\n"
                  + " Expected:\n" + _infoResConnection + "\n"
                  + " Found:\n" + _existingResConnection)
        }
        // ResSegment check, the widest table after ResAncillaryProduct.
        val _columnsResSegment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResSegment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("informational", TableInfo.Column("informational", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("segmentType", TableInfo.Column("segmentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("marketingFlightNumber", TableInfo.Column("marketingFlightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("operatingFlightNumber", TableInfo.Column("operatingFlightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("haulType", TableInfo.Column("haulType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("numberOfStops", TableInfo.Column("numberOfStops", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureIataCode", TableInfo.Column("departureIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalIataCode", TableInfo.Column("arrivalIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureName", TableInfo.Column("departureName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalName", TableInfo.Column("arrivalName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureCityIataCode", TableInfo.Column("departureCityIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalCityIataCode", TableInfo.Column("arrivalCityIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureCityName", TableInfo.Column("departureCityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalCityName", TableInfo.Column("arrivalCityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureCountryIataCode", TableInfo.Column("departureCountryIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalCountryIataCode", TableInfo.Column("arrivalCountryIataCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureCountryName", TableInfo.Column("departureCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalCountryName", TableInfo.Column("arrivalCountryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("departureTerminal", TableInfo.Column("departureTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("arrivalTerminal", TableInfo.Column("arrivalTerminal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The eight departure and arrival times from here on are required; the four check-in times
        // that follow isCheckInEligible may be null.
        _columnsResSegment.put("localScheduledDepartureDateTime", TableInfo.Column("localScheduledDepartureDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("localScheduledArrivalDateTime", TableInfo.Column("localScheduledArrivalDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("localDepartureDateTime", TableInfo.Column("localDepartureDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("localArrivalDateTime", TableInfo.Column("localArrivalDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcScheduledDepartureDateTime", TableInfo.Column("utcScheduledDepartureDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcScheduledArrivalDateTime", TableInfo.Column("utcScheduledArrivalDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcDepartureDateTime", TableInfo.Column("utcDepartureDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcArrivalDateTime", TableInfo.Column("utcArrivalDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("isCheckInEligible", TableInfo.Column("isCheckInEligible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcCheckInStartDate", TableInfo.Column("utcCheckInStartDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("utcCheckInEndDate", TableInfo.Column("utcCheckInEndDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("localCheckInStartDate", TableInfo.Column("localCheckInStartDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("localCheckInEndDate", TableInfo.Column("localCheckInEndDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("isFlownFromRes", TableInfo.Column("isFlownFromRes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("aircraftOwner", TableInfo.Column("aircraftOwner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("marketingSellingClass", TableInfo.Column("marketingSellingClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("marketingSuffix", TableInfo.Column("marketingSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("marketingFlightStatusCode", TableInfo.Column("marketingFlightStatusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("marketingFlightStatusName", TableInfo.Column("marketingFlightStatusName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("operatingSuffix", TableInfo.Column("operatingSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("operatingCarrierFullName", TableInfo.Column("operatingCarrierFullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("sellingClass", TableInfo.Column("sellingClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Required; holds the ResConnection.id that the foreign key below checks.
        _columnsResSegment.put("connectionId", TableInfo.Column("connectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("MARKETING_CARRIER_code", TableInfo.Column("MARKETING_CARRIER_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("MARKETING_CARRIER_name", TableInfo.Column("MARKETING_CARRIER_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("OPERATING_CARRIER_code", TableInfo.Column("OPERATING_CARRIER_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("OPERATING_CARRIER_name", TableInfo.Column("OPERATING_CARRIER_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("EQUIPMENT_code", TableInfo.Column("EQUIPMENT_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("EQUIPMENT_name", TableInfo.Column("EQUIPMENT_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_label", TableInfo.Column("TRANSFER_TIME_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_connectingSegmentId", TableInfo.Column("TRANSFER_TIME_connectingSegmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_timeInMinutes", TableInfo.Column("TRANSFER_TIME_timeInMinutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_timePublic", TableInfo.Column("TRANSFER_TIME_timePublic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_transferCriticalityCode", TableInfo.Column("TRANSFER_TIME_transferCriticalityCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegment.put("TRANSFER_TIME_transferCriticalityMessage", TableInfo.Column("TRANSFER_TIME_transferCriticalityMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResSegment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Targets ResConnection.id, not ResConnection.connectionId. For a connection row with id 7
        // and connectionId 1, its segments store 7.
        _foreignKeysResSegment.add(TableInfo.ForeignKey("ResConnection", "CASCADE", "NO ACTION", listOf("connectionId"), listOf("id")))
        val _indicesResSegment: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResSegment.add(TableInfo.Index("index_ResSegment_connectionId", false, listOf("connectionId"), listOf("ASC")))
        val _infoResSegment: TableInfo = TableInfo("ResSegment", _columnsResSegment, _foreignKeysResSegment, _indicesResSegment)
        val _existingResSegment: TableInfo = TableInfo.read(connection, "ResSegment")
        if (!_infoResSegment.equals(_existingResSegment)) {
          return RoomOpenDelegate.ValidationResult(false, "ResSegment(com.garneren.mobile.android.travelapi.reservation.entity.ResSegment).\n"
                  + " Expected:\n" + _infoResSegment + "\n"
                  + " Found:\n" + _existingResSegment)
        }
        // ResStop check: four columns and one cascade link to ResSegment.
        val _columnsResStop: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResStop.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResStop.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResStop.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResStop.put("city", TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResStop: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // segmentId maps to ResSegment.id, the pattern shared by every child of ResSegment.
        _foreignKeysResStop.add(TableInfo.ForeignKey("ResSegment", "CASCADE", "NO ACTION", listOf("segmentId"), listOf("id")))
        val _indicesResStop: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResStop.add(TableInfo.Index("index_ResStop_segmentId", false, listOf("segmentId"), listOf("ASC")))
        val _infoResStop: TableInfo = TableInfo("ResStop", _columnsResStop, _foreignKeysResStop, _indicesResStop)
        val _existingResStop: TableInfo = TableInfo.read(connection, "ResStop")
        if (!_infoResStop.equals(_existingResStop)) {
          return RoomOpenDelegate.ValidationResult(false, "ResStop(com.garneren.mobile.android.travelapi.reservation.entity.ResStop).\n"
                  + " Expected:\n" + _infoResStop + "\n"
                  + " Found:\n" + _existingResStop)
        }
        // ResTicket check. The ticket number is required text, and the single cascade link points
        // at ResPassenger.id.
        val _columnsResTicket: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResTicket.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicket.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicket.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicket.put("DETAIL_ticketingDate", TableInfo.Column("DETAIL_ticketingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicket.put("DETAIL_issuingCountry", TableInfo.Column("DETAIL_issuingCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicket.put("DETAIL_issuingCompany", TableInfo.Column("DETAIL_issuingCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResTicket: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResTicket.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResTicket: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResTicket.add(TableInfo.Index("index_ResTicket_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResTicket: TableInfo = TableInfo("ResTicket", _columnsResTicket, _foreignKeysResTicket, _indicesResTicket)
        val _existingResTicket: TableInfo = TableInfo.read(connection, "ResTicket")
        if (!_infoResTicket.equals(_existingResTicket)) {
          return RoomOpenDelegate.ValidationResult(false, "ResTicket(com.garneren.mobile.android.travelapi.reservation.entity.ResTicket).\n"
                  + " Expected:\n" + _infoResTicket + "\n"
                  + " Found:\n" + _existingResTicket)
        }
        // ResTicketCoupon check. number here is INTEGER while ResTicket.number is TEXT, so the two
        // hold different kinds of value despite the shared name.
        val _columnsResTicketCoupon: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResTicketCoupon.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicketCoupon.put("number", TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Required, but checked only as a column: no foreign key entry exists for it, matching the
        // CREATE statement.
        _columnsResTicketCoupon.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicketCoupon.put("ticketNumber", TableInfo.Column("ticketNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicketCoupon.put("ticketId", TableInfo.Column("ticketId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResTicketCoupon.put("fareBasis", TableInfo.Column("fareBasis", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResTicketCoupon: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The only link checked for coupons is ticketId to ResTicket.id.
        _foreignKeysResTicketCoupon.add(TableInfo.ForeignKey("ResTicket", "CASCADE", "NO ACTION", listOf("ticketId"), listOf("id")))
        val _indicesResTicketCoupon: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResTicketCoupon.add(TableInfo.Index("index_ResTicketCoupon_ticketId", false, listOf("ticketId"), listOf("ASC")))
        val _infoResTicketCoupon: TableInfo = TableInfo("ResTicketCoupon", _columnsResTicketCoupon, _foreignKeysResTicketCoupon, _indicesResTicketCoupon)
        val _existingResTicketCoupon: TableInfo = TableInfo.read(connection, "ResTicketCoupon")
        if (!_infoResTicketCoupon.equals(_existingResTicketCoupon)) {
          return RoomOpenDelegate.ValidationResult(false, "ResTicketCoupon(com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon).\n"
                  + " Expected:\n" + _infoResTicketCoupon + "\n"
                  + " Found:\n" + _existingResTicketCoupon)
        }
        // ResPassengerFlightDetail check. As with coupons, segmentId has no foreign key entry;
        // only passengerId does.
        val _columnsResPassengerFlightDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResPassengerFlightDetail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("checkInStatus", TableInfo.Column("checkInStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("cabinCode", TableInfo.Column("cabinCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("cabinName", TableInfo.Column("cabinName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("handlingAdviceForUnaccompaniedMinorLink", TableInfo.Column("handlingAdviceForUnaccompaniedMinorLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("LOUNGE_ACCESS_eligibilityStatus", TableInfo.Column("LOUNGE_ACCESS_eligibilityStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("LOUNGE_ACCESS_loungeName", TableInfo.Column("LOUNGE_ACCESS_loungeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetail.put("LOUNGE_ACCESS_displayName", TableInfo.Column("LOUNGE_ACCESS_displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResPassengerFlightDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Links to ResPassenger.id, which is also how its three child tables reach the passenger
        // cascade indirectly.
        _foreignKeysResPassengerFlightDetail.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResPassengerFlightDetail: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResPassengerFlightDetail.add(TableInfo.Index("index_ResPassengerFlightDetail_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResPassengerFlightDetail: TableInfo = TableInfo("ResPassengerFlightDetail", _columnsResPassengerFlightDetail, _foreignKeysResPassengerFlightDetail, _indicesResPassengerFlightDetail)
        val _existingResPassengerFlightDetail: TableInfo = TableInfo.read(connection, "ResPassengerFlightDetail")
        if (!_infoResPassengerFlightDetail.equals(_existingResPassengerFlightDetail)) {
          return RoomOpenDelegate.ValidationResult(false, "ResPassengerFlightDetail(com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail).\n"
                  + " Expected:\n" + _infoResPassengerFlightDetail + "\n"
                  + " Found:\n" + _existingResPassengerFlightDetail)
        }
        // ResMembership check. This table is a child of ResPassenger and the parent checked for
        // ResEarnQuoteDetail further down.
        val _columnsResMembership: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResMembership.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("number", TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("loyaltyProgramCode", TableInfo.Column("loyaltyProgramCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("loyaltyProgramName", TableInfo.Column("loyaltyProgramName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("membershipUpdateLink", TableInfo.Column("membershipUpdateLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("membershipDeleteLink", TableInfo.Column("membershipDeleteLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("LOYALTY_PROGRAM_CARRIER_code", TableInfo.Column("LOYALTY_PROGRAM_CARRIER_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("LOYALTY_PROGRAM_CARRIER_name", TableInfo.Column("LOYALTY_PROGRAM_CARRIER_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("EARN_QUOTE_awardMiles", TableInfo.Column("EARN_QUOTE_awardMiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("EARN_QUOTE_levelMiles", TableInfo.Column("EARN_QUOTE_levelMiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("EARN_QUOTE_xp", TableInfo.Column("EARN_QUOTE_xp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("EARN_QUOTE_uxp", TableInfo.Column("EARN_QUOTE_uxp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("TIER_LEVEL_code", TableInfo.Column("TIER_LEVEL_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("TIER_LEVEL_name", TableInfo.Column("TIER_LEVEL_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("MEMBERSHIP_TYPE_code", TableInfo.Column("MEMBERSHIP_TYPE_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResMembership.put("MEMBERSHIP_TYPE_name", TableInfo.Column("MEMBERSHIP_TYPE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResMembership: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResMembership.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResMembership: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResMembership.add(TableInfo.Index("index_ResMembership_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResMembership: TableInfo = TableInfo("ResMembership", _columnsResMembership, _foreignKeysResMembership, _indicesResMembership)
        val _existingResMembership: TableInfo = TableInfo.read(connection, "ResMembership")
        if (!_infoResMembership.equals(_existingResMembership)) {
          return RoomOpenDelegate.ValidationResult(false, "ResMembership(com.garneren.mobile.android.travelapi.reservation.entity.ResMembership).\n"
                  + " Expected:\n" + _infoResMembership + "\n"
                  + " Found:\n" + _existingResMembership)
        }
        // ResAddress check. Every descriptive column is nullable, so only id and passengerId carry
        // not-null true.
        val _columnsResAddress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResAddress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("zipCode", TableInfo.Column("zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("address", TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("stateOrProvince", TableInfo.Column("stateOrProvince", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("city", TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("addressUpdateLink", TableInfo.Column("addressUpdateLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("addressDeleteLink", TableInfo.Column("addressDeleteLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("CARRIER_code", TableInfo.Column("CARRIER_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAddress.put("CARRIER_name", TableInfo.Column("CARRIER_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResAddress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResAddress.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResAddress: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResAddress.add(TableInfo.Index("index_ResAddress_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResAddress: TableInfo = TableInfo("ResAddress", _columnsResAddress, _foreignKeysResAddress, _indicesResAddress)
        val _existingResAddress: TableInfo = TableInfo.read(connection, "ResAddress")
        if (!_infoResAddress.equals(_existingResAddress)) {
          return RoomOpenDelegate.ValidationResult(false, "ResAddress(com.garneren.mobile.android.travelapi.reservation.entity.ResAddress).\n"
                  + " Expected:\n" + _infoResAddress + "\n"
                  + " Found:\n" + _existingResAddress)
        }
        // ResPassengerNotification check; type, name and code are required, as in the booking
        // notification table.
        val _columnsResPassengerNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResPassengerNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerNotification.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerNotification.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerNotification.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerNotification.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResPassengerNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResPassengerNotification.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResPassengerNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResPassengerNotification.add(TableInfo.Index("index_ResPassengerNotification_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResPassengerNotification: TableInfo = TableInfo("ResPassengerNotification", _columnsResPassengerNotification, _foreignKeysResPassengerNotification, _indicesResPassengerNotification)
        val _existingResPassengerNotification: TableInfo = TableInfo.read(connection, "ResPassengerNotification")
        if (!_infoResPassengerNotification.equals(_existingResPassengerNotification)) {
          return RoomOpenDelegate.ValidationResult(false, "ResPassengerNotification(com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification).\n"
                  + " Expected:\n" + _infoResPassengerNotification + "\n"
                  + " Found:\n" + _existingResPassengerNotification)
        }
        // ResDocument check. number is nullable here, unlike the required number on tickets and
        // memberships.
        val _columnsResDocument: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("number", TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("documentClass", TableInfo.Column("documentClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("documentUpdateLink", TableInfo.Column("documentUpdateLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("documentDeleteLink", TableInfo.Column("documentDeleteLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("CARRIER_code", TableInfo.Column("CARRIER_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDocument.put("CARRIER_name", TableInfo.Column("CARRIER_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResDocument: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResDocument.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResDocument: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResDocument.add(TableInfo.Index("index_ResDocument_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResDocument: TableInfo = TableInfo("ResDocument", _columnsResDocument, _foreignKeysResDocument, _indicesResDocument)
        val _existingResDocument: TableInfo = TableInfo.read(connection, "ResDocument")
        if (!_infoResDocument.equals(_existingResDocument)) {
          return RoomOpenDelegate.ValidationResult(false, "ResDocument(com.garneren.mobile.android.travelapi.reservation.entity.ResDocument).\n"
                  + " Expected:\n" + _infoResDocument + "\n"
                  + " Found:\n" + _existingResDocument)
        }
        // ResEarnQuoteDetail check. Its foreign key uses membershipId as the local column and
        // ResMembership.id as the target.
        val _columnsResEarnQuoteDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResEarnQuoteDetail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEarnQuoteDetail.put("miles", TableInfo.Column("miles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEarnQuoteDetail.put("productCategory", TableInfo.Column("productCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEarnQuoteDetail.put("membershipId", TableInfo.Column("membershipId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResEarnQuoteDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResEarnQuoteDetail.add(TableInfo.ForeignKey("ResMembership", "CASCADE", "NO ACTION", listOf("membershipId"), listOf("id")))
        val _indicesResEarnQuoteDetail: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResEarnQuoteDetail.add(TableInfo.Index("index_ResEarnQuoteDetail_membershipId", false, listOf("membershipId"), listOf("ASC")))
        val _infoResEarnQuoteDetail: TableInfo = TableInfo("ResEarnQuoteDetail", _columnsResEarnQuoteDetail, _foreignKeysResEarnQuoteDetail, _indicesResEarnQuoteDetail)
        val _existingResEarnQuoteDetail: TableInfo = TableInfo.read(connection, "ResEarnQuoteDetail")
        if (!_infoResEarnQuoteDetail.equals(_existingResEarnQuoteDetail)) {
          return RoomOpenDelegate.ValidationResult(false, "ResEarnQuoteDetail(com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail).\n"
                  + " Expected:\n" + _infoResEarnQuoteDetail + "\n"
                  + " Found:\n" + _existingResEarnQuoteDetail)
        }
        // ResEmergencyContact check.
        val _columnsResEmergencyContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResEmergencyContact.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("relationType", TableInfo.Column("relationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("emergencyContactUpdateLink", TableInfo.Column("emergencyContactUpdateLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("emergencyContactDeleteLink", TableInfo.Column("emergencyContactDeleteLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // refusal is required, matching INTEGER NOT NULL in the CREATE statement, so inserts have
        // to supply it every time.
        _columnsResEmergencyContact.put("refusal", TableInfo.Column("refusal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmergencyContact.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResEmergencyContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResEmergencyContact.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResEmergencyContact: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResEmergencyContact.add(TableInfo.Index("index_ResEmergencyContact_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResEmergencyContact: TableInfo = TableInfo("ResEmergencyContact", _columnsResEmergencyContact, _foreignKeysResEmergencyContact, _indicesResEmergencyContact)
        val _existingResEmergencyContact: TableInfo = TableInfo.read(connection, "ResEmergencyContact")
        if (!_infoResEmergencyContact.equals(_existingResEmergencyContact)) {
          return RoomOpenDelegate.ValidationResult(false, "ResEmergencyContact(com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact).\n"
                  + " Expected:\n" + _infoResEmergencyContact + "\n"
                  + " Found:\n" + _existingResEmergencyContact)
        }
        // ResAncillaryProduct check with over a hundred columns, all nullable except id and
        // passengerId. Adding or renaming a field in any product group needs the same change in
        // the CREATE statement and in this map.
        val _columnsResAncillaryProduct: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResAncillaryProduct.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // productType is nullable, so the schema accepts a product row without a type, and which
        // group a row fills is not enforced here.
        _columnsResAncillaryProduct.put("productType", TableInfo.Column("productType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_amount", TableInfo.Column("BAGGAGE_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_unit", TableInfo.Column("BAGGAGE_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_connectionId", TableInfo.Column("BAGGAGE_connectionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_WEIGHT_description", TableInfo.Column("BAGGAGE_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_WEIGHT_unit", TableInfo.Column("BAGGAGE_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_WEIGHT_value", TableInfo.Column("BAGGAGE_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_STATUS_code", TableInfo.Column("BAGGAGE_STATUS_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_STATUS_name", TableInfo.Column("BAGGAGE_STATUS_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_TYPE_code", TableInfo.Column("BAGGAGE_TYPE_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_TYPE_name", TableInfo.Column("BAGGAGE_TYPE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_TYPE_cabin", TableInfo.Column("BAGGAGE_TYPE_cabin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_segmentId", TableInfo.Column("SEAT_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_productName", TableInfo.Column("SEAT_productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_productType", TableInfo.Column("SEAT_productType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_pesaSeats", TableInfo.Column("SEAT_pesaSeats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_SEAT_CHARACTERISTIC_column", TableInfo.Column("SEAT_SEAT_CHARACTERISTIC_column", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_SEAT_CHARACTERISTIC_row", TableInfo.Column("SEAT_SEAT_CHARACTERISTIC_row", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_SEAT_CHARACTERISTIC_reservationStatus", TableInfo.Column("SEAT_SEAT_CHARACTERISTIC_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_STATUS_code", TableInfo.Column("SEAT_STATUS_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SEAT_STATUS_name", TableInfo.Column("SEAT_STATUS_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_segmentId", TableInfo.Column("MEAL_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_mealName", TableInfo.Column("MEAL_mealName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_productTypeCode", TableInfo.Column("MEAL_productTypeCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_reservationStatus", TableInfo.Column("MEAL_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_STATUS_code", TableInfo.Column("MEAL_STATUS_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MEAL_STATUS_name", TableInfo.Column("MEAL_STATUS_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("LOUNGE_segmentId", TableInfo.Column("LOUNGE_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("LOUNGE_statusCode", TableInfo.Column("LOUNGE_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("ENVIRONMENTAL_statusCode", TableInfo.Column("ENVIRONMENTAL_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("ENVIRONMENTAL_productName", TableInfo.Column("ENVIRONMENTAL_productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("ENVIRONMENTAL_productCode", TableInfo.Column("ENVIRONMENTAL_productCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("INSURANCE_statusCode", TableInfo.Column("INSURANCE_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("FLEXIBILITY_validBeforeDeparture", TableInfo.Column("FLEXIBILITY_validBeforeDeparture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("FLEXIBILITY_maxAllowedRebookings", TableInfo.Column("FLEXIBILITY_maxAllowedRebookings", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_segmentId", TableInfo.Column("SPECIAL_ASSISTANCE_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_name", TableInfo.Column("SPECIAL_ASSISTANCE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_label", TableInfo.Column("SPECIAL_ASSISTANCE_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_reservationStatus", TableInfo.Column("SPECIAL_ASSISTANCE_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_reservationStatusLabel", TableInfo.Column("SPECIAL_ASSISTANCE_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_WEIGHT_description", TableInfo.Column("SPECIAL_ASSISTANCE_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_WEIGHT_unit", TableInfo.Column("SPECIAL_ASSISTANCE_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_ASSISTANCE_WEIGHT_value", TableInfo.Column("SPECIAL_ASSISTANCE_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_segmentId", TableInfo.Column("BABY_BASSINET_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_name", TableInfo.Column("BABY_BASSINET_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_label", TableInfo.Column("BABY_BASSINET_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_reservationStatus", TableInfo.Column("BABY_BASSINET_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_reservationStatusLabel", TableInfo.Column("BABY_BASSINET_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_WEIGHT_description", TableInfo.Column("BABY_BASSINET_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_WEIGHT_unit", TableInfo.Column("BABY_BASSINET_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BABY_BASSINET_WEIGHT_value", TableInfo.Column("BABY_BASSINET_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_segmentId", TableInfo.Column("SPORT_EQUIPMENT_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_name", TableInfo.Column("SPORT_EQUIPMENT_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_label", TableInfo.Column("SPORT_EQUIPMENT_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_reservationStatus", TableInfo.Column("SPORT_EQUIPMENT_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_reservationStatusLabel", TableInfo.Column("SPORT_EQUIPMENT_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_WEIGHT_description", TableInfo.Column("SPORT_EQUIPMENT_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_WEIGHT_unit", TableInfo.Column("SPORT_EQUIPMENT_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPORT_EQUIPMENT_WEIGHT_value", TableInfo.Column("SPORT_EQUIPMENT_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_segmentId", TableInfo.Column("PETS_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_name", TableInfo.Column("PETS_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_label", TableInfo.Column("PETS_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_reservationStatus", TableInfo.Column("PETS_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_reservationStatusLabel", TableInfo.Column("PETS_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_WEIGHT_description", TableInfo.Column("PETS_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_WEIGHT_unit", TableInfo.Column("PETS_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("PETS_WEIGHT_value", TableInfo.Column("PETS_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_segmentId", TableInfo.Column("BAGGAGE_SERVICE_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_name", TableInfo.Column("BAGGAGE_SERVICE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_label", TableInfo.Column("BAGGAGE_SERVICE_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_reservationStatus", TableInfo.Column("BAGGAGE_SERVICE_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_reservationStatusLabel", TableInfo.Column("BAGGAGE_SERVICE_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_WEIGHT_description", TableInfo.Column("BAGGAGE_SERVICE_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_WEIGHT_unit", TableInfo.Column("BAGGAGE_SERVICE_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("BAGGAGE_SERVICE_WEIGHT_value", TableInfo.Column("BAGGAGE_SERVICE_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_segmentId", TableInfo.Column("SPECIAL_SEATING_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_name", TableInfo.Column("SPECIAL_SEATING_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_label", TableInfo.Column("SPECIAL_SEATING_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_reservationStatus", TableInfo.Column("SPECIAL_SEATING_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_reservationStatusLabel", TableInfo.Column("SPECIAL_SEATING_reservationStatusLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_WEIGHT_description", TableInfo.Column("SPECIAL_SEATING_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_WEIGHT_unit", TableInfo.Column("SPECIAL_SEATING_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_SEATING_WEIGHT_value", TableInfo.Column("SPECIAL_SEATING_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_checkInLocation", TableInfo.Column("HOTEL_PRODUCT_checkInLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_confirmationNumber", TableInfo.Column("HOTEL_PRODUCT_confirmationNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_checkOutDate", TableInfo.Column("HOTEL_PRODUCT_checkOutDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_numberOfRooms", TableInfo.Column("HOTEL_PRODUCT_numberOfRooms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_hotelBookingCode", TableInfo.Column("HOTEL_PRODUCT_hotelBookingCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_checkInDate", TableInfo.Column("HOTEL_PRODUCT_checkInDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_hotelName", TableInfo.Column("HOTEL_PRODUCT_hotelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("HOTEL_PRODUCT_reservationStatus", TableInfo.Column("HOTEL_PRODUCT_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_dropOffLocation", TableInfo.Column("CAR_PRODUCT_dropOffLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_carRentalCompany", TableInfo.Column("CAR_PRODUCT_carRentalCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_pickUpDate", TableInfo.Column("CAR_PRODUCT_pickUpDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_confirmationNumber", TableInfo.Column("CAR_PRODUCT_confirmationNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_carCategory", TableInfo.Column("CAR_PRODUCT_carCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_dropOffDate", TableInfo.Column("CAR_PRODUCT_dropOffDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_pickUpLocation", TableInfo.Column("CAR_PRODUCT_pickUpLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CAR_PRODUCT_reservationStatus", TableInfo.Column("CAR_PRODUCT_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_amount", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_connectionId", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_connectionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_productName", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_reservationStatus", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_reservationStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_description", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_unit", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_value", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_WEIGHT_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // These nested DIMENSION_ id and ancillaryProductId columns are nullable plain integers
        // inside the product row, separate from the required ancillaryProductId foreign key in the
        // ResDimension table.
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_id", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_unit", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_type", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_value", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ancillaryProductId", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_DIMENSION_ancillaryProductId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_code", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_name", TableInfo.Column("SPECIAL_BAGGAGE_PRODUCT_SPECIAL_BAG_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("MISSED_FLIGHT_COVER_PRODUCT_connectionId", TableInfo.Column("MISSED_FLIGHT_COVER_PRODUCT_connectionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("WIFI_segmentId", TableInfo.Column("WIFI_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("WIFI_statusCode", TableInfo.Column("WIFI_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("WIFI_wifiCode", TableInfo.Column("WIFI_wifiCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("WIFI_PRODUCT_name", TableInfo.Column("WIFI_PRODUCT_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("WIFI_PRODUCT_code", TableInfo.Column("WIFI_PRODUCT_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CONCIERGERIE_SERVICE_segmentId", TableInfo.Column("CONCIERGERIE_SERVICE_segmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CONCIERGERIE_SERVICE_productName", TableInfo.Column("CONCIERGERIE_SERVICE_productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CONCIERGERIE_SERVICE_productCode", TableInfo.Column("CONCIERGERIE_SERVICE_productCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CONCIERGERIE_SERVICE_statusCode", TableInfo.Column("CONCIERGERIE_SERVICE_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_productName", TableInfo.Column("CHANGE_MY_TRIP_productName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_productCode", TableInfo.Column("CHANGE_MY_TRIP_productCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_statusCode", TableInfo.Column("CHANGE_MY_TRIP_statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_validityStatusCode", TableInfo.Column("CHANGE_MY_TRIP_validityStatusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_validityStatusName", TableInfo.Column("CHANGE_MY_TRIP_validityStatusName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResAncillaryProduct.put("CHANGE_MY_TRIP_validityDate", TableInfo.Column("CHANGE_MY_TRIP_validityDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResAncillaryProduct: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Only passengerId carries a foreign key; the many segmentId and connectionId columns in
        // the groups have none.
        _foreignKeysResAncillaryProduct.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResAncillaryProduct: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResAncillaryProduct.add(TableInfo.Index("index_ResAncillaryProduct_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResAncillaryProduct: TableInfo = TableInfo("ResAncillaryProduct", _columnsResAncillaryProduct, _foreignKeysResAncillaryProduct, _indicesResAncillaryProduct)
        val _existingResAncillaryProduct: TableInfo = TableInfo.read(connection, "ResAncillaryProduct")
        if (!_infoResAncillaryProduct.equals(_existingResAncillaryProduct)) {
          // The entity classes for this table, ResDimension and ResEmd sit in a products package,
          // so their messages name that package.
          return RoomOpenDelegate.ValidationResult(false, "ResAncillaryProduct(com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct).\n"
                  + " Expected:\n" + _infoResAncillaryProduct + "\n"
                  + " Found:\n" + _existingResAncillaryProduct)
        }
        // ResContractInformation check; every field except the two keys is nullable TEXT.
        val _columnsResContractInformation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResContractInformation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("productType", TableInfo.Column("productType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("productSubType", TableInfo.Column("productSubType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("contractNumber", TableInfo.Column("contractNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("validityStartDate", TableInfo.Column("validityStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("validityEndDate", TableInfo.Column("validityEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResContractInformation.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResContractInformation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResContractInformation.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResContractInformation: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResContractInformation.add(TableInfo.Index("index_ResContractInformation_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResContractInformation: TableInfo = TableInfo("ResContractInformation", _columnsResContractInformation, _foreignKeysResContractInformation, _indicesResContractInformation)
        val _existingResContractInformation: TableInfo = TableInfo.read(connection, "ResContractInformation")
        if (!_infoResContractInformation.equals(_existingResContractInformation)) {
          return RoomOpenDelegate.ValidationResult(false, "ResContractInformation(com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation).\n"
                  + " Expected:\n" + _infoResContractInformation + "\n"
                  + " Found:\n" + _existingResContractInformation)
        }
        // ResDimension check; value is a nullable INTEGER and ancillaryProductId is the required
        // link.
        val _columnsResDimension: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResDimension.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDimension.put("unit", TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDimension.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDimension.put("value", TableInfo.Column("value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResDimension.put("ancillaryProductId", TableInfo.Column("ancillaryProductId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResDimension: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResDimension.add(TableInfo.ForeignKey("ResAncillaryProduct", "CASCADE", "NO ACTION", listOf("ancillaryProductId"), listOf("id")))
        val _indicesResDimension: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResDimension.add(TableInfo.Index("index_ResDimension_ancillaryProductId", false, listOf("ancillaryProductId"), listOf("ASC")))
        val _infoResDimension: TableInfo = TableInfo("ResDimension", _columnsResDimension, _foreignKeysResDimension, _indicesResDimension)
        val _existingResDimension: TableInfo = TableInfo.read(connection, "ResDimension")
        if (!_infoResDimension.equals(_existingResDimension)) {
          return RoomOpenDelegate.ValidationResult(false, "ResDimension(com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension).\n"
                  + " Expected:\n" + _infoResDimension + "\n"
                  + " Found:\n" + _existingResDimension)
        }
        // ResReplacingSegment check.
        val _columnsResReplacingSegment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResReplacingSegment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Required, but no foreign key entry names it; only segmentId is checked as a link.
        _columnsResReplacingSegment.put("replacingSegmentId", TableInfo.Column("replacingSegmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReplacingSegment.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResReplacingSegment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResReplacingSegment.add(TableInfo.ForeignKey("ResSegment", "CASCADE", "NO ACTION", listOf("segmentId"), listOf("id")))
        val _indicesResReplacingSegment: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResReplacingSegment.add(TableInfo.Index("index_ResReplacingSegment_segmentId", false, listOf("segmentId"), listOf("ASC")))
        val _infoResReplacingSegment: TableInfo = TableInfo("ResReplacingSegment", _columnsResReplacingSegment, _foreignKeysResReplacingSegment, _indicesResReplacingSegment)
        val _existingResReplacingSegment: TableInfo = TableInfo.read(connection, "ResReplacingSegment")
        if (!_infoResReplacingSegment.equals(_existingResReplacingSegment)) {
          return RoomOpenDelegate.ValidationResult(false, "ResReplacingSegment(com.garneren.mobile.android.travelapi.reservation.entity.ResReplacingSegment).\n"
                  + " Expected:\n" + _infoResReplacingSegment + "\n"
                  + " Found:\n" + _existingResReplacingSegment)
        }
        // ResUMContact check, one of three children of ResPassengerFlightDetail.
        val _columnsResUMContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResUMContact.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("contactType", TableInfo.Column("contactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("gender", TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContact.put("passengerFlightDetailId", TableInfo.Column("passengerFlightDetailId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResUMContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResUMContact.add(TableInfo.ForeignKey("ResPassengerFlightDetail", "CASCADE", "NO ACTION", listOf("passengerFlightDetailId"), listOf("id")))
        val _indicesResUMContact: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResUMContact.add(TableInfo.Index("index_ResUMContact_passengerFlightDetailId", false, listOf("passengerFlightDetailId"), listOf("ASC")))
        val _infoResUMContact: TableInfo = TableInfo("ResUMContact", _columnsResUMContact, _foreignKeysResUMContact, _indicesResUMContact)
        val _existingResUMContact: TableInfo = TableInfo.read(connection, "ResUMContact")
        if (!_infoResUMContact.equals(_existingResUMContact)) {
          return RoomOpenDelegate.ValidationResult(false, "ResUMContact(com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact).\n"
                  + " Expected:\n" + _infoResUMContact + "\n"
                  + " Found:\n" + _existingResUMContact)
        }
        // ResUMContactAddress check, with the same parent and index pattern as ResUMContact.
        val _columnsResUMContactAddress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResUMContactAddress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("contactType", TableInfo.Column("contactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("streetAndHouseNumber", TableInfo.Column("streetAndHouseNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("city", TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("countryName", TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("postalCode", TableInfo.Column("postalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUMContactAddress.put("passengerFlightDetailId", TableInfo.Column("passengerFlightDetailId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResUMContactAddress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResUMContactAddress.add(TableInfo.ForeignKey("ResPassengerFlightDetail", "CASCADE", "NO ACTION", listOf("passengerFlightDetailId"), listOf("id")))
        val _indicesResUMContactAddress: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResUMContactAddress.add(TableInfo.Index("index_ResUMContactAddress_passengerFlightDetailId", false, listOf("passengerFlightDetailId"), listOf("ASC")))
        val _infoResUMContactAddress: TableInfo = TableInfo("ResUMContactAddress", _columnsResUMContactAddress, _foreignKeysResUMContactAddress, _indicesResUMContactAddress)
        val _existingResUMContactAddress: TableInfo = TableInfo.read(connection, "ResUMContactAddress")
        if (!_infoResUMContactAddress.equals(_existingResUMContactAddress)) {
          return RoomOpenDelegate.ValidationResult(false, "ResUMContactAddress(com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress).\n"
                  + " Expected:\n" + _infoResUMContactAddress + "\n"
                  + " Found:\n" + _existingResUMContactAddress)
        }
        // ResSegmentNotification check.
        val _columnsResSegmentNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResSegmentNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("showRebookLink", TableInfo.Column("showRebookLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("showRebookLinkText", TableInfo.Column("showRebookLinkText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("checkinUrl", TableInfo.Column("checkinUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("sscopRebookLink", TableInfo.Column("sscopRebookLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Nullable here and absent from the foreign-key set, in line with its CREATE statement.
        _columnsResSegmentNotification.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("operatingFlightNumber", TableInfo.Column("operatingFlightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResSegmentNotification.put("guidedDisruptionFlow", TableInfo.Column("guidedDisruptionFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResSegmentNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResSegmentNotification.add(TableInfo.ForeignKey("ResSegment", "CASCADE", "NO ACTION", listOf("segmentId"), listOf("id")))
        val _indicesResSegmentNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResSegmentNotification.add(TableInfo.Index("index_ResSegmentNotification_segmentId", false, listOf("segmentId"), listOf("ASC")))
        val _infoResSegmentNotification: TableInfo = TableInfo("ResSegmentNotification", _columnsResSegmentNotification, _foreignKeysResSegmentNotification, _indicesResSegmentNotification)
        val _existingResSegmentNotification: TableInfo = TableInfo.read(connection, "ResSegmentNotification")
        if (!_infoResSegmentNotification.equals(_existingResSegmentNotification)) {
          return RoomOpenDelegate.ValidationResult(false, "ResSegmentNotification(com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification).\n"
                  + " Expected:\n" + _infoResSegmentNotification + "\n"
                  + " Found:\n" + _existingResSegmentNotification)
        }
        // ResReservationContactDetail check. It shares column names with
        // ResPassengerContactDetail, which differs only in its parent key and one extra link
        // column.
        val _columnsResReservationContactDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResReservationContactDetail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("className", TableInfo.Column("className", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("address", TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("number", TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("contactDetailId", TableInfo.Column("contactDetailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("TYPE_code", TableInfo.Column("TYPE_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResReservationContactDetail.put("TYPE_name", TableInfo.Column("TYPE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResReservationContactDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResReservationContactDetail.add(TableInfo.ForeignKey("Reservation", "CASCADE", "NO ACTION", listOf("bookingCode"), listOf("bookingCode")))
        val _indicesResReservationContactDetail: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResReservationContactDetail.add(TableInfo.Index("index_ResReservationContactDetail_bookingCode", false, listOf("bookingCode"), listOf("ASC")))
        val _infoResReservationContactDetail: TableInfo = TableInfo("ResReservationContactDetail", _columnsResReservationContactDetail, _foreignKeysResReservationContactDetail, _indicesResReservationContactDetail)
        val _existingResReservationContactDetail: TableInfo = TableInfo.read(connection, "ResReservationContactDetail")
        if (!_infoResReservationContactDetail.equals(_existingResReservationContactDetail)) {
          return RoomOpenDelegate.ValidationResult(false, "ResReservationContactDetail(com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail).\n"
                  + " Expected:\n" + _infoResReservationContactDetail + "\n"
                  + " Found:\n" + _existingResReservationContactDetail)
        }
        // ResPassengerContactDetail check; emailContactDetailLink is the extra nullable column.
        val _columnsResPassengerContactDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResPassengerContactDetail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("className", TableInfo.Column("className", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("address", TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("number", TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("contactDetailId", TableInfo.Column("contactDetailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("passengerId", TableInfo.Column("passengerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("emailContactDetailLink", TableInfo.Column("emailContactDetailLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("TYPE_code", TableInfo.Column("TYPE_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerContactDetail.put("TYPE_name", TableInfo.Column("TYPE_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResPassengerContactDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResPassengerContactDetail.add(TableInfo.ForeignKey("ResPassenger", "CASCADE", "NO ACTION", listOf("passengerId"), listOf("id")))
        val _indicesResPassengerContactDetail: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResPassengerContactDetail.add(TableInfo.Index("index_ResPassengerContactDetail_passengerId", false, listOf("passengerId"), listOf("ASC")))
        val _infoResPassengerContactDetail: TableInfo = TableInfo("ResPassengerContactDetail", _columnsResPassengerContactDetail, _foreignKeysResPassengerContactDetail, _indicesResPassengerContactDetail)
        val _existingResPassengerContactDetail: TableInfo = TableInfo.read(connection, "ResPassengerContactDetail")
        if (!_infoResPassengerContactDetail.equals(_existingResPassengerContactDetail)) {
          return RoomOpenDelegate.ValidationResult(false, "ResPassengerContactDetail(com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail).\n"
                  + " Expected:\n" + _infoResPassengerContactDetail + "\n"
                  + " Found:\n" + _existingResPassengerContactDetail)
        }
        // ResConnectionNotification check. Here text, showLinkText, showRebookLinkText,
        // bookingCode and lastName are all required, stricter than ResSegmentNotification.
        val _columnsResConnectionNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResConnectionNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("connectionId", TableInfo.Column("connectionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("showLinkText", TableInfo.Column("showLinkText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("showRebookLink", TableInfo.Column("showRebookLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("showRebookLinkText", TableInfo.Column("showRebookLinkText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Required but not a foreign key; the only link checked for this table is connectionId.
        _columnsResConnectionNotification.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("lastName", TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("linkHref", TableInfo.Column("linkHref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("linkRequestType", TableInfo.Column("linkRequestType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("operatingFlightNumber", TableInfo.Column("operatingFlightNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("sscopRebookLink", TableInfo.Column("sscopRebookLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResConnectionNotification.put("guidedDisruptionFlow", TableInfo.Column("guidedDisruptionFlow", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResConnectionNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResConnectionNotification.add(TableInfo.ForeignKey("ResConnection", "CASCADE", "NO ACTION", listOf("connectionId"), listOf("id")))
        val _indicesResConnectionNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResConnectionNotification.add(TableInfo.Index("index_ResConnectionNotification_connectionId", false, listOf("connectionId"), listOf("ASC")))
        val _infoResConnectionNotification: TableInfo = TableInfo("ResConnectionNotification", _columnsResConnectionNotification, _foreignKeysResConnectionNotification, _indicesResConnectionNotification)
        val _existingResConnectionNotification: TableInfo = TableInfo.read(connection, "ResConnectionNotification")
        if (!_infoResConnectionNotification.equals(_existingResConnectionNotification)) {
          return RoomOpenDelegate.ValidationResult(false, "ResConnectionNotification(com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification).\n"
                  + " Expected:\n" + _infoResConnectionNotification + "\n"
                  + " Found:\n" + _existingResConnectionNotification)
        }
        // ResInFlightServices check; code and name are both required.
        val _columnsResInFlightServices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResInFlightServices.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResInFlightServices.put("segmentId", TableInfo.Column("segmentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResInFlightServices.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResInFlightServices.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResInFlightServices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResInFlightServices.add(TableInfo.ForeignKey("ResSegment", "CASCADE", "NO ACTION", listOf("segmentId"), listOf("id")))
        val _indicesResInFlightServices: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResInFlightServices.add(TableInfo.Index("index_ResInFlightServices_segmentId", false, listOf("segmentId"), listOf("ASC")))
        val _infoResInFlightServices: TableInfo = TableInfo("ResInFlightServices", _columnsResInFlightServices, _foreignKeysResInFlightServices, _indicesResInFlightServices)
        val _existingResInFlightServices: TableInfo = TableInfo.read(connection, "ResInFlightServices")
        if (!_infoResInFlightServices.equals(_existingResInFlightServices)) {
          return RoomOpenDelegate.ValidationResult(false, "ResInFlightServices(com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices).\n"
                  + " Expected:\n" + _infoResInFlightServices + "\n"
                  + " Found:\n" + _existingResInFlightServices)
        }
        // ResPassengerFlightDetailNotification check, matching the notification shape used at
        // booking and passenger level.
        val _columnsResPassengerFlightDetailNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResPassengerFlightDetailNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetailNotification.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetailNotification.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetailNotification.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetailNotification.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResPassengerFlightDetailNotification.put("passengerFlightDetailId", TableInfo.Column("passengerFlightDetailId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResPassengerFlightDetailNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResPassengerFlightDetailNotification.add(TableInfo.ForeignKey("ResPassengerFlightDetail", "CASCADE", "NO ACTION", listOf("passengerFlightDetailId"), listOf("id")))
        val _indicesResPassengerFlightDetailNotification: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResPassengerFlightDetailNotification.add(TableInfo.Index("index_ResPassengerFlightDetailNotification_passengerFlightDetailId", false, listOf("passengerFlightDetailId"), listOf("ASC")))
        val _infoResPassengerFlightDetailNotification: TableInfo = TableInfo("ResPassengerFlightDetailNotification", _columnsResPassengerFlightDetailNotification, _foreignKeysResPassengerFlightDetailNotification, _indicesResPassengerFlightDetailNotification)
        val _existingResPassengerFlightDetailNotification: TableInfo = TableInfo.read(connection, "ResPassengerFlightDetailNotification")
        if (!_infoResPassengerFlightDetailNotification.equals(_existingResPassengerFlightDetailNotification)) {
          return RoomOpenDelegate.ValidationResult(false, "ResPassengerFlightDetailNotification(com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification).\n"
                  + " Expected:\n" + _infoResPassengerFlightDetailNotification + "\n"
                  + " Found:\n" + _existingResPassengerFlightDetailNotification)
        }
        // ResEmd check.
        val _columnsResEmd: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResEmd.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmd.put("number", TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // REAL here matches REAL in the CREATE statement; the comparison goes by declared type
        // affinity, so switching only one side to INTEGER fails validation.
        _columnsResEmd.put("totalFareAmount", TableInfo.Column("totalFareAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmd.put("totalFareCurrency", TableInfo.Column("totalFareCurrency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResEmd.put("ancillaryProductId", TableInfo.Column("ancillaryProductId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResEmd: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysResEmd.add(TableInfo.ForeignKey("ResAncillaryProduct", "CASCADE", "NO ACTION", listOf("ancillaryProductId"), listOf("id")))
        val _indicesResEmd: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResEmd.add(TableInfo.Index("index_ResEmd_ancillaryProductId", false, listOf("ancillaryProductId"), listOf("ASC")))
        val _infoResEmd: TableInfo = TableInfo("ResEmd", _columnsResEmd, _foreignKeysResEmd, _indicesResEmd)
        val _existingResEmd: TableInfo = TableInfo.read(connection, "ResEmd")
        if (!_infoResEmd.equals(_existingResEmd)) {
          return RoomOpenDelegate.ValidationResult(false, "ResEmd(com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd).\n"
                  + " Expected:\n" + _infoResEmd + "\n"
                  + " Found:\n" + _existingResEmd)
        }
        // Root of the upgrade-eligibility tree, checked with empty foreign-key and index sets
        // because bookingCode is its primary key.
        val _columnsResUpgradeInAdvanceEligibility: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResUpgradeInAdvanceEligibility.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibility.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResUpgradeInAdvanceEligibility: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesResUpgradeInAdvanceEligibility: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoResUpgradeInAdvanceEligibility: TableInfo = TableInfo("ResUpgradeInAdvanceEligibility", _columnsResUpgradeInAdvanceEligibility, _foreignKeysResUpgradeInAdvanceEligibility, _indicesResUpgradeInAdvanceEligibility)
        val _existingResUpgradeInAdvanceEligibility: TableInfo = TableInfo.read(connection, "ResUpgradeInAdvanceEligibility")
        if (!_infoResUpgradeInAdvanceEligibility.equals(_existingResUpgradeInAdvanceEligibility)) {
          return RoomOpenDelegate.ValidationResult(false, "ResUpgradeInAdvanceEligibility(com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility).\n"
                  + " Expected:\n" + _infoResUpgradeInAdvanceEligibility + "\n"
                  + " Found:\n" + _existingResUpgradeInAdvanceEligibility)
        }
        // ResUpgradeInAdvanceEligibilityConnection check, the last of the thirty.
        val _columnsResUpgradeInAdvanceEligibilityConnection: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsResUpgradeInAdvanceEligibilityConnection.put("bookingCode", TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 1 marks id as the key although bookingCode was added to the map first; map
        // order does not affect the comparison.
        _columnsResUpgradeInAdvanceEligibilityConnection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibilityConnection.put("eligibleCash", TableInfo.Column("eligibleCash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibilityConnection.put("cashUpgradeUrl", TableInfo.Column("cashUpgradeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibilityConnection.put("eligibleMiles", TableInfo.Column("eligibleMiles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibilityConnection.put("milesUpgradeUrl", TableInfo.Column("milesUpgradeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsResUpgradeInAdvanceEligibilityConnection.put("oandDNumber", TableInfo.Column("oandDNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResUpgradeInAdvanceEligibilityConnection: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The only foreign key in the schema whose target is ResUpgradeInAdvanceEligibility rather
        // than a table of the Reservation tree.
        _foreignKeysResUpgradeInAdvanceEligibilityConnection.add(TableInfo.ForeignKey("ResUpgradeInAdvanceEligibility", "CASCADE", "NO ACTION", listOf("bookingCode"), listOf("bookingCode")))
        val _indicesResUpgradeInAdvanceEligibilityConnection: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesResUpgradeInAdvanceEligibilityConnection.add(TableInfo.Index("index_ResUpgradeInAdvanceEligibilityConnection_bookingCode", false, listOf("bookingCode"), listOf("ASC")))
        val _infoResUpgradeInAdvanceEligibilityConnection: TableInfo = TableInfo("ResUpgradeInAdvanceEligibilityConnection", _columnsResUpgradeInAdvanceEligibilityConnection, _foreignKeysResUpgradeInAdvanceEligibilityConnection, _indicesResUpgradeInAdvanceEligibilityConnection)
        val _existingResUpgradeInAdvanceEligibilityConnection: TableInfo = TableInfo.read(connection, "ResUpgradeInAdvanceEligibilityConnection")
        if (!_infoResUpgradeInAdvanceEligibilityConnection.equals(_existingResUpgradeInAdvanceEligibilityConnection)) {
          return RoomOpenDelegate.ValidationResult(false, "ResUpgradeInAdvanceEligibilityConnection(com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection).\n"
                  + " Expected:\n" + _infoResUpgradeInAdvanceEligibilityConnection + "\n"
                  + " Found:\n" + _existingResUpgradeInAdvanceEligibilityConnection)
        }
        // Reached only when every table matched; null means no error message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // A new delegate is built on each call; it keeps no state beyond its overridden methods.
    return _openDelegate
  }

  /**
   * Builds the tracker that onOpen starts, naming the tables whose writes notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here is a full-text table with a shadow content table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema declares no views, so no view maps onto underlying tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The thirty names match createAllTables. A table left out here would still accept writes, but
    // its changes would not reach observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Reservation", "ResBookingNotification", "ResPassenger", "ResConnection", "ResSegment", "ResStop", "ResTicket", "ResTicketCoupon", "ResPassengerFlightDetail", "ResMembership", "ResAddress", "ResPassengerNotification", "ResDocument", "ResEarnQuoteDetail", "ResEmergencyContact", "ResAncillaryProduct", "ResContractInformation", "ResDimension", "ResReplacingSegment", "ResUMContact", "ResUMContactAddress", "ResSegmentNotification", "ResReservationContactDetail", "ResPassengerContactDetail", "ResConnectionNotification", "ResInFlightServices", "ResPassengerFlightDetailNotification", "ResEmd", "ResUpgradeInAdvanceEligibility", "ResUpgradeInAdvanceEligibilityConnection")
  }

  /**
   * Deletes every row from every entity table while keeping the tables and the stored schema.
   */
  public override fun clearAllTables() {
    // true tells performClear that the listed tables are linked by foreign keys. The list covers
    // all thirty tables, both cascade trees included, so no rows remain afterwards.
    super.performClear(true, "Reservation", "ResBookingNotification", "ResPassenger", "ResConnection", "ResSegment", "ResStop", "ResTicket", "ResTicketCoupon", "ResPassengerFlightDetail", "ResMembership", "ResAddress", "ResPassengerNotification", "ResDocument", "ResEarnQuoteDetail", "ResEmergencyContact", "ResAncillaryProduct", "ResContractInformation", "ResDimension", "ResReplacingSegment", "ResUMContact", "ResUMContactAddress", "ResSegmentNotification", "ResReservationContactDetail", "ResPassengerContactDetail", "ResConnectionNotification", "ResInFlightServices", "ResPassengerFlightDetailNotification", "ResEmd", "ResUpgradeInAdvanceEligibility", "ResUpgradeInAdvanceEligibilityConnection")
  }

  /**
   * Registers no automatic migrations: the list is empty and built fresh on each call, and the
   * spec map passed in is not read.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Tells Room which type converter classes each DAO needs, so it can check that they are
   * available when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO implementation reports its own converters, so this map follows whatever its queries
    // use.
    _typeConvertersMap.put(ReservationDao::class, ReservationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty set: the database declares no auto-migration spec classes, consistent with
   * createAutoMigrations returning none.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Every read returns the same instance held in _resDao, created on the first read.
   */
  public override val reservationDao: ReservationDao get() = _resDao.value
}
