/*
 * Defines the on-device SQLite schema that caches a customer profile and its related records, and
 * gives the Room runtime the hooks it calls while opening that database. On a new file,
 * createAllTables builds 26 tables plus Room's bookkeeping table. On every open, foreign-key
 * enforcement is switched on and change tracking is attached to the connection. When migrations
 * run, onValidateSchema reads each live table back and compares it with the description written
 * here, stopping at the first difference. The same 26 table names are repeated in the create,
 * drop, validate, tracker and clear steps, so adding or renaming a table means editing all five
 * places.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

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
 * The underscore in the class name breaks the usual naming and lint rules, and these suppressions
 * silence those checks for this class only.
 */
@Suppress("ktlint", "FunctionName", "ClassName")
public class CustomerCacheDatabase_Impl : CustomerCacheDatabase() {
  /**
   * Holds the DAO factory as a Kotlin Lazy, so the DAO object is built only on the first call to
   * customerDao(). The default synchronized mode means concurrent first calls still produce one
   * instance. This field must stay declared above _customerDao at the end of the class, because
   * that delegated property captures this Lazy when it is initialised, and properties initialise
   * in declaration order.
   */
  private val customerDaoLazy: Lazy<CustomerDao> = lazy {
    // Passing this database hands the DAO the instance whose connections, transactions and
    // invalidation tracker it will use, so every query it runs goes through this class's setup.
    CustomerDao_Impl(this)
  }

  /**
   * Called by the base class to get the object that drives schema creation, opening, migration
   * hooks and validation. The anonymous delegate built here holds no state of its own and every
   * override receives the connection to act on, so the same delegate can serve each connection
   * Room opens.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 15 is the schema version that Room compares with the version stored in the file to decide
    // whether migrations must run. The first hash identifies this exact schema and is the same
    // string the INSERT at the end of createAllTables writes. The second is an alternate hash that
    // Room also accepts when checking the stored identity. If any table statement here changes,
    // the version and both copies of the first hash have to change together, or existing files
    // fail the identity check on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(15,
        "8763b914866908a931d529a11a6d7618", "6e8ff4da3ec6d7c6b12da86826bc29b5") {
      // Runs when the database file is new, and again after dropAllTables when Room rebuilds the
      // schema from scratch. Every statement uses IF NOT EXISTS, so running it over tables that
      // already exist skips them without error. Statements run in the order written, each table
      // followed by the index on its foreign-key column.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Root table for the cached profile, keyed by the text customerId. Nested objects such as
        // the two postal addresses and the link set are stored flattened into the same row under
        // column prefixes like DESTINATION_POSTAL_ADDRESS_ and CUSTOMER_LINKS_. Every refresh-date
        // column is INTEGER NOT NULL, so each insert must supply a number for all of them, while
        // the flattened nested columns may all be null when that nested object is absent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Customer` (`customerId` TEXT NOT NULL, `titleCode` TEXT, `titleName` TEXT, `firstName` TEXT, `lastName` TEXT, `dateOfBirth` TEXT, `emailAddress` TEXT, `profileFilledPercentage` INTEGER NOT NULL, `addPhoneLink` TEXT, `addAddressLink` TEXT, `refreshDate` INTEGER NOT NULL, `globalRefreshDate` INTEGER NOT NULL, `emailRefreshDate` INTEGER NOT NULL, `phoneRefreshDate` INTEGER NOT NULL, `addressesRefreshDate` INTEGER NOT NULL, `corporateRefreshDate` INTEGER NOT NULL, `membershipFbRefreshDate` INTEGER NOT NULL, `membershipBluebizRefreshDate` INTEGER NOT NULL, `membershipSaphirRefreshDate` INTEGER NOT NULL, `preferencesRefreshDate` INTEGER NOT NULL, `travelDocumentsRefreshDate` INTEGER NOT NULL, `companionsRefreshDate` INTEGER NOT NULL, `passengerInfoRefreshDate` INTEGER NOT NULL, `EMAIL_STATUS_code` TEXT, `EMAIL_STATUS_name` TEXT, `EMAIL_STATUS_link` TEXT, `DESTINATION_POSTAL_ADDRESS_id` INTEGER, `DESTINATION_POSTAL_ADDRESS_streetHousenumber` TEXT, `DESTINATION_POSTAL_ADDRESS_postalCode` TEXT, `DESTINATION_POSTAL_ADDRESS_city` TEXT, `DESTINATION_POSTAL_ADDRESS_additionalInformation` TEXT, `DESTINATION_POSTAL_ADDRESS_customerId` TEXT, `DESTINATION_POSTAL_ADDRESS_USAGE_code` TEXT, `DESTINATION_POSTAL_ADDRESS_USAGE_name` TEXT, `DESTINATION_POSTAL_ADDRESS_USAGE_link` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_code` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_name` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink` TEXT, `DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink` TEXT, `DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_id` INTEGER, `RESIDENCE_POSTAL_ADDRESS_streetHousenumber` TEXT, `RESIDENCE_POSTAL_ADDRESS_postalCode` TEXT, `RESIDENCE_POSTAL_ADDRESS_city` TEXT, `RESIDENCE_POSTAL_ADDRESS_additionalInformation` TEXT, `RESIDENCE_POSTAL_ADDRESS_customerId` TEXT, `RESIDENCE_POSTAL_ADDRESS_USAGE_code` TEXT, `RESIDENCE_POSTAL_ADDRESS_USAGE_name` TEXT, `RESIDENCE_POSTAL_ADDRESS_USAGE_link` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_code` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_name` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink` TEXT, `RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink` TEXT, `CUSTOMER_LINKS_self` TEXT, `CUSTOMER_LINKS_getCommercialHistory` TEXT, `CUSTOMER_LINKS_getComplaints` TEXT, `CUSTOMER_LINKS_getFligthReservations` TEXT, `CUSTOMER_LINKS_getOperationalHistoryV2` TEXT, `CUSTOMER_LINKS_getTravelDocuments` TEXT, `CUSTOMER_LINKS_addTravelDocuments` TEXT, `CUSTOMER_LINKS_getDocumentsCountry` TEXT, `CUSTOMER_LINKS_getDocumentsGender` TEXT, `CUSTOMER_LINKS_getDocumentsType` TEXT, `CUSTOMER_LINKS_addTravelCompanion` TEXT, `CUSTOMER_LINKS_addTravelCompanionGetLoyaltyProgramPref` TEXT, `CUSTOMER_LINKS_addTravelCompanionGetSalutation` TEXT, `CUSTOMER_LINKS_getTravelCompanions` TEXT, `CUSTOMER_LINKS_updatePassengerInformation` TEXT, `CUSTOMER_LINKS_updateFlightPreferences` TEXT, `CUSTOMER_LINKS_updateCommunicationPreferences` TEXT, `CUSTOMER_LINKS_updateCustomerProfile` TEXT, `CUSTOMER_LINKS_getDataStore` TEXT, `CUSTOMER_LINKS_addDataStore` TEXT, `CUSTOMER_LINKS_getNotificationSubscriptions` TEXT, `CUSTOMER_LINKS_addNotificationSubscriptions` TEXT, `CUSTOMER_LINKS_getSocialIdentities` TEXT, `CUSTOMER_LINKS_getEmergencyContacts` TEXT, `CUSTOMER_LINKS_getTravelAddresses` TEXT, `CUSTOMER_LINKS_getPaymentPreferences` TEXT, `CUSTOMER_LINKS_addPaymentPreference` TEXT, PRIMARY KEY(`customerId`))")
        // Child rows of Customer. ON DELETE CASCADE means deleting a customer removes its
        // restrictions as well. The id is an AUTOINCREMENT integer, so SQLite never reuses an id
        // after deletion because it tracks the highest id issued in sqlite_sequence.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Restriction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `code` TEXT, `name` TEXT, `description` TEXT, `type` TEXT, `restrictionInOutputPath` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Index on the foreign-key column. A cascade from Customer, and any lookup by customer,
        // can then find matching rows without scanning the whole table. onValidateSchema expects
        // this exact index name and column, so renaming it here without changing the matching
        // Index entry there makes validation fail.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Restriction_customerId` ON `Restriction` (`customerId`)")
        // Abonnement refers to Membership, which is only created four statements later. SQLite
        // accepts a REFERENCES clause naming a table that does not exist yet and resolves it when
        // rows are written, so this order works as long as all statements run before any data is
        // inserted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Abonnement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `membershipId` INTEGER NOT NULL, `contractNumber` TEXT, `contractType` TEXT, `subProduct` TEXT, `validityStartDate` TEXT, `validityEndDate` TEXT, `CONTRACT_code` TEXT, `CONTRACT_name` TEXT, `CONTRACT_link` TEXT, FOREIGN KEY(`membershipId`) REFERENCES `Membership`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Abonnement_membershipId` ON `Abonnement` (`membershipId`)")
        // Second child of Membership, next to Abonnement. milesAmount and xpAmount are NOT NULL
        // integers, so a profile row cannot be stored without numeric values for both. Its own id
        // is the parent key for MilesCharacteristic.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FlyingBlueProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `membershipId` INTEGER NOT NULL, `allianceTierLevel` TEXT, `level` TEXT, `levelEndDate` TEXT, `milesAmount` INTEGER NOT NULL, `number` TEXT, `xpAmount` INTEGER NOT NULL, `STATUS_code` TEXT, `STATUS_name` TEXT, `STATUS_link` TEXT, FOREIGN KEY(`membershipId`) REFERENCES `Membership`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FlyingBlueProfile_membershipId` ON `FlyingBlueProfile` (`membershipId`)")
        // Middle link of a three-level cascade chain. Deleting customer "C1" deletes its
        // Membership rows; that deletes their Abonnement and FlyingBlueProfile rows; and that in
        // turn deletes the MilesCharacteristic rows under those profiles. This only happens while
        // foreign keys are switched on, which onOpen does for each connection.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Membership` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `bluebizMembershipNumber` TEXT, `saphirMembershipNumber` TEXT, `addSaphirNumberLink` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Membership_customerId` ON `Membership` (`customerId`)")
        // Deepest table in the chain, joined to FlyingBlueProfile through fbProfileId rather than
        // through customerId. Its rows can only be reached from a customer by going through
        // Membership and FlyingBlueProfile.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `MilesCharacteristic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fbProfileId` INTEGER NOT NULL, `amount` TEXT, `expiryDate` TEXT, `type` TEXT, FOREIGN KEY(`fbProfileId`) REFERENCES `FlyingBlueProfile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MilesCharacteristic_fbProfileId` ON `MilesCharacteristic` (`fbProfileId`)")
        // Company rows belong to a customer and cascade with it. STATUS_ prefixed columns hold a
        // flattened nested status value in the same row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `name` TEXT, `environmentId` TEXT, `highestRoleCode` TEXT, `highestRoleName` TEXT, `highestRoleDescription` TEXT, `uccrId` TEXT, `STATUS_code` TEXT, `STATUS_name` TEXT, `STATUS_link` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Company_customerId` ON `Company` (`customerId`)")
        // Standalone address rows per customer, in addition to the two addresses flattened into
        // Customer. No CREATE INDEX follows this table, and the expected index set built for it in
        // onValidateSchema is empty. Adding an index here therefore also needs a matching Index
        // entry there, or validation fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PostalAddress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `streetHousenumber` TEXT, `postalCode` TEXT, `city` TEXT, `additionalInformation` TEXT, `customerId` TEXT NOT NULL, `USAGE_code` TEXT, `USAGE_name` TEXT, `USAGE_link` TEXT, `COUNTRY_code` TEXT, `COUNTRY_name` TEXT, `COUNTRY_COUNTRY_STATE_code` TEXT, `COUNTRY_COUNTRY_STATE_name` TEXT, `COUNTRY_COUNTRY_STATE_link` TEXT, `COUNTRY_COUNTRY_LINKS_deleteLink` TEXT, `COUNTRY_COUNTRY_LINKS_updateLink` TEXT, `COUNTRY_COUNTRY_LINKS_upLink` TEXT, `COUNTRY_COUNTRY_LINKS_selfLink` TEXT, `COUNTRY_COUNTRY_LINKS_parentLink` TEXT, `COUNTRY_COUNTRY_LINKS_childrenLink` TEXT, `POSTAL_ADDRESS_STATUS_code` TEXT, `POSTAL_ADDRESS_STATUS_name` TEXT, `POSTAL_ADDRESS_STATUS_link` TEXT, `POSTAL_ADDRESS_LINKS_deleteLink` TEXT, `POSTAL_ADDRESS_LINKS_updateLink` TEXT, `POSTAL_ADDRESS_LINKS_upLink` TEXT, `POSTAL_ADDRESS_LINKS_selfLink` TEXT, `POSTAL_ADDRESS_LINKS_parentLink` TEXT, `POSTAL_ADDRESS_LINKS_childrenLink` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Phone rows cascade with Customer. Type, status, usage and links are each stored as
        // prefixed flattened columns in the phone row itself.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Phone` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `countryPrefix` TEXT, `countryCode` TEXT, `customerId` TEXT NOT NULL, `PHONE_TYPE_code` TEXT, `PHONE_TYPE_name` TEXT, `PHONE_TYPE_link` TEXT, `PHONE_STATUS_code` TEXT, `PHONE_STATUS_name` TEXT, `PHONE_STATUS_link` TEXT, `PHONE_USAGE_code` TEXT, `PHONE_USAGE_name` TEXT, `PHONE_USAGE_link` TEXT, `PHONE_LINKS_deleteLink` TEXT, `PHONE_LINKS_updateLink` TEXT, `PHONE_LINKS_upLink` TEXT, `PHONE_LINKS_selfLink` TEXT, `PHONE_LINKS_parentLink` TEXT, `PHONE_LINKS_childrenLink` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Phone_customerId` ON `Phone` (`customerId`)")
        // Account details for a customer, with two groups of flattened columns under the
        // MYACCOUNT_ACCOUNT_ and FLYINGBLUE_ACCOUNT_ prefixes. Either group may be entirely null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CustomerAccount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT NOT NULL, `MYACCOUNT_ACCOUNT_emailAddress` TEXT, `MYACCOUNT_ACCOUNT_brandCode` TEXT, `MYACCOUNT_ACCOUNT_brandName` TEXT, `MYACCOUNT_ACCOUNT_pointOfSaleCode` TEXT, `MYACCOUNT_ACCOUNT_pointOfSaleName` TEXT, `FLYINGBLUE_ACCOUNT_membershipId` TEXT, `FLYINGBLUE_ACCOUNT_emailAddress` TEXT, `FLYINGBLUE_ACCOUNT_securityQuestion` TEXT, `FLYINGBLUE_ACCOUNT_brandCode` TEXT, `FLYINGBLUE_ACCOUNT_brandName` TEXT, `FLYINGBLUE_ACCOUNT_pointOfSaleCode` TEXT, `FLYINGBLUE_ACCOUNT_pointOfSaleName` TEXT, FOREIGN KEY(`customerId`) REFERENCES `Customer`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CustomerAccount_customerId` ON `CustomerAccount` (`customerId`)")
        // Second root keyed by customerId, with no foreign key to Customer. Deleting a Customer
        // row therefore leaves this row and its PhoneNumber children in place; they go only when
        // this row itself is deleted. The private and business addresses and the link set are
        // flattened into this row under prefixes.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PersonalInformation` (`customerId` TEXT NOT NULL, `titleCode` TEXT, `titleName` TEXT, `firstName` TEXT, `lastName` TEXT, `dateOfBirth` TEXT, `fbIdentifier` TEXT, `personalEmailAccount` TEXT, `businessEmailAccount` TEXT, `refreshDate` INTEGER NOT NULL, `PRIVATE_ADDRESS_city` TEXT, `PRIVATE_ADDRESS_postalCode` TEXT, `PRIVATE_ADDRESS_streetAndHouseNumber` TEXT, `PRIVATE_ADDRESS_optionalInformation` TEXT, `PRIVATE_ADDRESS_corporateName` TEXT, `PRIVATE_ADDRESS_countryCode` TEXT, `PRIVATE_ADDRESS_countryName` TEXT, `PRIVATE_ADDRESS_stateOrProvinceCode` TEXT, `PRIVATE_ADDRESS_stateOrProvinceName` TEXT, `PRIVATE_ADDRESS_updatePostalAddressLink` TEXT, `PRIVATE_ADDRESS_deletePostalAddressLink` TEXT, `PRIVATE_ADDRESS_getCountryValueSetLink` TEXT, `PRIVATE_ADDRESS_getStateValueSetLink` TEXT, `BUSINESS_ADDRESS_city` TEXT, `BUSINESS_ADDRESS_postalCode` TEXT, `BUSINESS_ADDRESS_streetAndHouseNumber` TEXT, `BUSINESS_ADDRESS_optionalInformation` TEXT, `BUSINESS_ADDRESS_corporateName` TEXT, `BUSINESS_ADDRESS_countryCode` TEXT, `BUSINESS_ADDRESS_countryName` TEXT, `BUSINESS_ADDRESS_stateOrProvinceCode` TEXT, `BUSINESS_ADDRESS_stateOrProvinceName` TEXT, `BUSINESS_ADDRESS_updatePostalAddressLink` TEXT, `BUSINESS_ADDRESS_deletePostalAddressLink` TEXT, `BUSINESS_ADDRESS_getCountryValueSetLink` TEXT, `BUSINESS_ADDRESS_getStateValueSetLink` TEXT, `LINKS_addBusinessEmailAccount` TEXT, `LINKS_updateBusinessEmailAccount` TEXT, `LINKS_deleteBusinessEmailAccount` TEXT, `LINKS_addPrivateEmailAccount` TEXT, `LINKS_updatePrivateEmailAccount` TEXT, `LINKS_deletePrivateEmailAccount` TEXT, `LINKS_addPrivateMobilePhoneNumber` TEXT, `LINKS_addPrivateFixedPhoneNumber` TEXT, `LINKS_addBusinessMobilePhoneNumber` TEXT, `LINKS_addBusinessFixedPhoneNumber` TEXT, `LINKS_addBusinessPostalAddress` TEXT, `LINKS_addPrivatePostalAddress` TEXT, `LINKS_getCountryValueSet` TEXT, `LINKS_getCountryValueSetForAddress` TEXT, `LINKS_getStateValueSet` TEXT, `LINKS_getCustomer` TEXT, `LINKS_self` TEXT, PRIMARY KEY(`customerId`))")
        // Child of PersonalInformation. Unlike the other child tables, its customerId column
        // allows null. SQLite skips the foreign-key check for a row whose key is null, so such a
        // row is accepted and is never removed by a cascade.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PhoneNumber` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customerId` TEXT, `internationalNumber` TEXT, `number` TEXT, `countryName` TEXT, `countryCode` TEXT, `type` TEXT, `usage` TEXT, `updatePhoneNumberLink` TEXT, `deletePhoneNumberLink` TEXT, FOREIGN KEY(`customerId`) REFERENCES `PersonalInformation`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_PhoneNumber_customerId` ON `PhoneNumber` (`customerId`)")
        // Header row for one customer's travel documents: a refresh time plus the link set. It has
        // no foreign key to Customer, so it lives and is deleted independently of the customer
        // row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TravelDocuments` (`customerId` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `TRAVEL_DOCS_LINKS_addTravelDocument` TEXT, `TRAVEL_DOCS_LINKS_getCountryValueSet` TEXT, `TRAVEL_DOCS_LINKS_getDocumentTypeValueSet` TEXT, `TRAVEL_DOCS_LINKS_getGenderValueSet` TEXT, `TRAVEL_DOCS_LINKS_getCustomer` TEXT, PRIMARY KEY(`customerId`))")
        // Each document is keyed by a text id that the writer supplies, not a generated number. A
        // second insert with the same id collides on the primary key, and the DAO's conflict
        // strategy decides whether that is an error or a replacement. Documents cascade away when
        // their TravelDocuments header is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TravelDocument` (`id` TEXT NOT NULL, `customerId` TEXT NOT NULL, `countryOfIssueCode` TEXT, `countryOfIssueName` TEXT, `dateOfBirth` TEXT, `expiryDate` TEXT, `issueDate` TEXT, `genderCode` TEXT, `givenNames` TEXT, `nationalityCode` TEXT, `nationalityName` TEXT, `number` TEXT, `sourceOfDataCodeType` INTEGER NOT NULL, `surname` TEXT, `typeName` TEXT, `typeCode` TEXT, `deleteLink` TEXT, `updateLink` TEXT, `getDocTypeLink` TEXT, `getCountryLink` TEXT, `getGenderLink` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`customerId`) REFERENCES `TravelDocuments`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TravelDocument_customerId` ON `TravelDocument` (`customerId`)")
        // Header row for a customer's travel companions, with the same pattern as TravelDocuments:
        // a refresh time and flattened links, keyed by customerId, with no link to Customer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TravelCompanions` (`customerId` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `TRAVEL_COMPANIONS_LINKS_addTravelCompanion` TEXT, `TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets` TEXT, `TRAVEL_COMPANIONS_LINKS_getSalutationValueSets` TEXT, `TRAVEL_COMPANIONS_LINKS_getCustomer` TEXT, `TRAVEL_COMPANIONS_LINKS_getEmergencyContacts` TEXT, `TRAVEL_COMPANIONS_LINKS_getTravelAddresses` TEXT, `TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers` TEXT, `TRAVEL_COMPANIONS_LINKS_getTravelDocuments` TEXT, `TRAVEL_COMPANIONS_LINKS_self` TEXT, PRIMARY KEY(`customerId`))")
        // Companion rows keyed by a supplied text id and cascading with their TravelCompanions
        // header. The loyalty preference is flattened into three LOYALTY_PROGRAM_PREF_ columns
        // that may all be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `TravelCompanion` (`id` TEXT NOT NULL, `customerId` TEXT NOT NULL, `dateOfBirth` TEXT, `email` TEXT, `givenNames` TEXT, `salutationCode` TEXT, `salutationName` TEXT, `surname` TEXT, `deleteLink` TEXT, `selfLink` TEXT, `updateLink` TEXT, `loyaltyProgramPrefValueSetsLink` TEXT, `salutationValueSetsLink` TEXT, `LOYALTY_PROGRAM_PREF_code` TEXT, `LOYALTY_PROGRAM_PREF_name` TEXT, `LOYALTY_PROGRAM_PREF_number` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`customerId`) REFERENCES `TravelCompanions`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_TravelCompanion_customerId` ON `TravelCompanion` (`customerId`)")
        // Header row for emergency contacts, holding the add link and a refresh time, keyed by
        // customerId.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EmergencyContacts` (`customerId` TEXT NOT NULL, `addEmergencyContactLink` TEXT, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`customerId`))")
        // Contacts are keyed by a supplied text id and disappear when their EmergencyContacts
        // header row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `EmergencyContact` (`id` TEXT NOT NULL, `customerId` TEXT NOT NULL, `givenNames` TEXT, `surname` TEXT, `number` TEXT, `email` TEXT, `deleteLink` TEXT, `updateLink` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`customerId`) REFERENCES `EmergencyContacts`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_EmergencyContact_customerId` ON `EmergencyContact` (`customerId`)")
        // The minimal header form, holding just customerId and a refresh time. It exists so that
        // Voucher rows have a parent to cascade from.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Vouchers` (`customerId` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`customerId`))")
        // amount is REAL NOT NULL, so a value is stored as a floating-point number and every
        // voucher must have one. Coupon and EMD statuses are flattened without an underscore
        // before code/name, for example COUPON_STATUScode. The column names here and in the
        // validation map must match character for character.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Voucher` (`id` TEXT NOT NULL, `customerId` TEXT NOT NULL, `number` TEXT, `type` TEXT, `rfiscCode` TEXT, `amount` REAL NOT NULL, `currency` TEXT, `issueDate` TEXT, `endOfValidity` TEXT, `description` TEXT, `COUPON_STATUScode` TEXT, `COUPON_STATUSname` TEXT, `EMD_STATUScode` TEXT, `EMD_STATUSname` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`customerId`) REFERENCES `Vouchers`(`customerId`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Voucher_customerId` ON `Voucher` (`customerId`)")
        // Lookup list keyed by its text code. Storing a second entry with code "M" collides with
        // the first rather than adding a row, because code is the primary key. The same shape is
        // used for document types, salutations and loyalty programs.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GenderValueSet` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DocumentTypeValueSet` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        // Same keyed-by-code shape as GenderValueSet, plus a nullable phonePrefix column that the
        // other lookup lists do not have.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CountryValueSet` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `phonePrefix` TEXT, PRIMARY KEY(`code`))")
        // Unlike the other lookup lists, rows here get a generated integer id and code is not
        // unique. The same state code can therefore be stored once per countryCode, for example
        // two rows with code "WA" under different countries.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `StateValueSet` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, `countryCode` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `SalutationValueSet` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LoyaltyProgramValueSet` (`name` TEXT NOT NULL, `code` TEXT NOT NULL, `refreshDate` INTEGER NOT NULL, PRIMARY KEY(`code`))")
        // Room's bookkeeping table. It holds the schema identity hash that is compared on later
        // opens to detect a schema that changed without a version change.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes this table hold a single row. INSERT OR REPLACE overwrites that row
        // instead of adding another when createAllTables runs again after a destructive rebuild.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8763b914866908a931d529a11a6d7618')")
      }

      // Used when Room rebuilds the schema destructively, and followed by createAllTables. IF
      // EXISTS lets it run over a partly built file without failing. room_master_table is not
      // dropped here; its row is overwritten by the INSERT in createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Customer`")
        connection.execSQL("DROP TABLE IF EXISTS `Restriction`")
        connection.execSQL("DROP TABLE IF EXISTS `Abonnement`")
        connection.execSQL("DROP TABLE IF EXISTS `FlyingBlueProfile`")
        connection.execSQL("DROP TABLE IF EXISTS `Membership`")
        connection.execSQL("DROP TABLE IF EXISTS `MilesCharacteristic`")
        connection.execSQL("DROP TABLE IF EXISTS `Company`")
        connection.execSQL("DROP TABLE IF EXISTS `PostalAddress`")
        connection.execSQL("DROP TABLE IF EXISTS `Phone`")
        connection.execSQL("DROP TABLE IF EXISTS `CustomerAccount`")
        connection.execSQL("DROP TABLE IF EXISTS `PersonalInformation`")
        connection.execSQL("DROP TABLE IF EXISTS `PhoneNumber`")
        connection.execSQL("DROP TABLE IF EXISTS `TravelDocuments`")
        connection.execSQL("DROP TABLE IF EXISTS `TravelDocument`")
        connection.execSQL("DROP TABLE IF EXISTS `TravelCompanions`")
        connection.execSQL("DROP TABLE IF EXISTS `TravelCompanion`")
        connection.execSQL("DROP TABLE IF EXISTS `EmergencyContacts`")
        connection.execSQL("DROP TABLE IF EXISTS `EmergencyContact`")
        connection.execSQL("DROP TABLE IF EXISTS `Vouchers`")
        connection.execSQL("DROP TABLE IF EXISTS `Voucher`")
        connection.execSQL("DROP TABLE IF EXISTS `GenderValueSet`")
        connection.execSQL("DROP TABLE IF EXISTS `DocumentTypeValueSet`")
        connection.execSQL("DROP TABLE IF EXISTS `CountryValueSet`")
        connection.execSQL("DROP TABLE IF EXISTS `StateValueSet`")
        connection.execSQL("DROP TABLE IF EXISTS `SalutationValueSet`")
        // Every table created above is dropped, 26 in all. A table added to createAllTables needs
        // a matching DROP here, or it survives destructive rebuilds with its old layout and old
        // data.
        connection.execSQL("DROP TABLE IF EXISTS `LoyaltyProgramValueSet`")
      }

      // Nothing extra is needed after creation: the tables and the identity row already exist once
      // createAllTables has finished.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs for each connection Room opens, before the connection is used for queries.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Attaches the invalidation tracker to this connection so that writes to the tables listed
        // in createInvalidationTracker can notify observers of those tables.
        internalInitInvalidationTracker(connection)
      }

      // No work is needed before migrations run.
      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      // Runs after the migrations and schema validation have completed.
      public override fun onPostMigrate(connection: SQLiteConnection) {
        // Removes any FTS content-sync triggers left in the file. The shadow-table map in
        // createInvalidationTracker is empty, so no FTS table is declared in this schema.
        dropFtsSyncTriggers(connection)
      }

      // Checks, table by table in creation order, that the live database matches this schema. For
      // each table it builds the expected columns, foreign keys and indices, reads the actual
      // description with read(), and returns an invalid result with an Expected/Found message at
      // the first mismatch. Only when all 26 tables match does it reach the final valid result.
      // Any column, key or index change in createAllTables must be mirrored in the matching block
      // here.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Each TableInfo.Column below takes, in order: name, declared type, whether NOT NULL,
        // position in the primary key (0 when not part of it), default value, and a marker saying
        // the description comes from the entity rather than from the file. A null default matches
        // the absence of any DEFAULT clause in the CREATE statement.
        val _columnsCustomer: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 marks customerId as the first and only primary-key column, matching PRIMARY
        // KEY(`customerId`) in the CREATE statement. A composite key would number its columns 1, 2
        // and so on.
        _columnsCustomer.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("titleCode", TableInfo.Column("titleCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("titleName", TableInfo.Column("titleName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("emailAddress", TableInfo.Column("emailAddress", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Declared INTEGER with NOT NULL true, which matches "INTEGER NOT NULL" in the CREATE
        // statement. If the expected nullability is flipped here without the statement changing,
        // the Customer comparison fails.
        _columnsCustomer.put("profileFilledPercentage", TableInfo.Column("profileFilledPercentage",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("addPhoneLink", TableInfo.Column("addPhoneLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("addAddressLink", TableInfo.Column("addAddressLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The refresh-date columns that follow are all INTEGER and non-null, one per cached
        // section of the profile. Each one has a Column entry here with the same name, type and
        // nullability as in the CREATE statement.
        _columnsCustomer.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("globalRefreshDate", TableInfo.Column("globalRefreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("emailRefreshDate", TableInfo.Column("emailRefreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("phoneRefreshDate", TableInfo.Column("phoneRefreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("addressesRefreshDate", TableInfo.Column("addressesRefreshDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("corporateRefreshDate", TableInfo.Column("corporateRefreshDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("membershipFbRefreshDate", TableInfo.Column("membershipFbRefreshDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("membershipBluebizRefreshDate",
            TableInfo.Column("membershipBluebizRefreshDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("membershipSaphirRefreshDate",
            TableInfo.Column("membershipSaphirRefreshDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("preferencesRefreshDate", TableInfo.Column("preferencesRefreshDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("travelDocumentsRefreshDate",
            TableInfo.Column("travelDocumentsRefreshDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("companionsRefreshDate", TableInfo.Column("companionsRefreshDate",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("passengerInfoRefreshDate",
            TableInfo.Column("passengerInfoRefreshDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("EMAIL_STATUS_code", TableInfo.Column("EMAIL_STATUS_code", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("EMAIL_STATUS_name", TableInfo.Column("EMAIL_STATUS_name", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("EMAIL_STATUS_link", TableInfo.Column("EMAIL_STATUS_link", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The flattened destination address begins here. Its id is a nullable INTEGER even though
        // PostalAddress.id is NOT NULL, because in this table the whole nested address may be
        // missing and every one of its columns then holds null.
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_id",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_id", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_streetHousenumber",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_streetHousenumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_postalCode",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_postalCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_city",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_additionalInformation",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_additionalInformation", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_customerId",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_customerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_USAGE_code",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_USAGE_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_USAGE_name",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_USAGE_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_USAGE_link",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_USAGE_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_code",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_name",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink",
            TableInfo.Column("DESTINATION_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The residence address repeats the destination address's 29 columns under the
        // RESIDENCE_POSTAL_ADDRESS_ prefix, with the same types and all nullable.
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_id", TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_streetHousenumber",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_streetHousenumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_postalCode",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_postalCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_city",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_additionalInformation",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_additionalInformation", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_customerId",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_customerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_USAGE_code",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_USAGE_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_USAGE_name",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_USAGE_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_USAGE_link",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_USAGE_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_code",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_name",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_STATE_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_deleteLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_updateLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_upLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_selfLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_parentLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_COUNTRY_COUNTRY_LINKS_childrenLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_STATUS_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_deleteLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_updateLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_upLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_selfLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_parentLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink",
            TableInfo.Column("RESIDENCE_POSTAL_ADDRESS_POSTAL_ADDRESS_LINKS_childrenLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The flattened link set begins here. Every CUSTOMER_LINKS_ column is nullable TEXT, so a
        // response without a given link simply stores null in that column.
        _columnsCustomer.put("CUSTOMER_LINKS_self", TableInfo.Column("CUSTOMER_LINKS_self", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getCommercialHistory",
            TableInfo.Column("CUSTOMER_LINKS_getCommercialHistory", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getComplaints",
            TableInfo.Column("CUSTOMER_LINKS_getComplaints", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getFligthReservations",
            TableInfo.Column("CUSTOMER_LINKS_getFligthReservations", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getOperationalHistoryV2",
            TableInfo.Column("CUSTOMER_LINKS_getOperationalHistoryV2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getTravelDocuments",
            TableInfo.Column("CUSTOMER_LINKS_getTravelDocuments", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addTravelDocuments",
            TableInfo.Column("CUSTOMER_LINKS_addTravelDocuments", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getDocumentsCountry",
            TableInfo.Column("CUSTOMER_LINKS_getDocumentsCountry", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getDocumentsGender",
            TableInfo.Column("CUSTOMER_LINKS_getDocumentsGender", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getDocumentsType",
            TableInfo.Column("CUSTOMER_LINKS_getDocumentsType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addTravelCompanion",
            TableInfo.Column("CUSTOMER_LINKS_addTravelCompanion", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addTravelCompanionGetLoyaltyProgramPref",
            TableInfo.Column("CUSTOMER_LINKS_addTravelCompanionGetLoyaltyProgramPref", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addTravelCompanionGetSalutation",
            TableInfo.Column("CUSTOMER_LINKS_addTravelCompanionGetSalutation", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getTravelCompanions",
            TableInfo.Column("CUSTOMER_LINKS_getTravelCompanions", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_updatePassengerInformation",
            TableInfo.Column("CUSTOMER_LINKS_updatePassengerInformation", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_updateFlightPreferences",
            TableInfo.Column("CUSTOMER_LINKS_updateFlightPreferences", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_updateCommunicationPreferences",
            TableInfo.Column("CUSTOMER_LINKS_updateCommunicationPreferences", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_updateCustomerProfile",
            TableInfo.Column("CUSTOMER_LINKS_updateCustomerProfile", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getDataStore",
            TableInfo.Column("CUSTOMER_LINKS_getDataStore", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addDataStore",
            TableInfo.Column("CUSTOMER_LINKS_addDataStore", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getNotificationSubscriptions",
            TableInfo.Column("CUSTOMER_LINKS_getNotificationSubscriptions", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addNotificationSubscriptions",
            TableInfo.Column("CUSTOMER_LINKS_addNotificationSubscriptions", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getSocialIdentities",
            TableInfo.Column("CUSTOMER_LINKS_getSocialIdentities", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getEmergencyContacts",
            TableInfo.Column("CUSTOMER_LINKS_getEmergencyContacts", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getTravelAddresses",
            TableInfo.Column("CUSTOMER_LINKS_getTravelAddresses", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_getPaymentPreferences",
            TableInfo.Column("CUSTOMER_LINKS_getPaymentPreferences", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomer.put("CUSTOMER_LINKS_addPaymentPreference",
            TableInfo.Column("CUSTOMER_LINKS_addPaymentPreference", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Customer declares no foreign keys and no CREATE INDEX, so both expected sets stay empty.
        val _foreignKeysCustomer: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomer: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected description combines the table name with the three collections built above,
        // and it is compared as a whole against what is read from the file.
        val _infoCustomer: TableInfo = TableInfo("Customer", _columnsCustomer, _foreignKeysCustomer,
            _indicesCustomer)
        // read() queries the live file for this table's columns, foreign keys and indices, and
        // returns them in the same TableInfo form so the two can be compared with equals.
        val _existingCustomer: TableInfo = read(connection, "Customer")
        // Any difference between the expected and live descriptions stops validation here; the
        // tables after Customer are not checked in that case.
        if (!_infoCustomer.equals(_existingCustomer)) {
          // trimMargin strips everything up to and including each leading '|', giving text of the
          // form "Customer(<class>).\n Expected:\n<expected>\n Found:\n<found>". The false result
          // makes Room stop opening the database and report this message.
          return ValidationResult(false, """
              |Customer(com.garneren.mobile.android.travelapi.customer.entity.response.customer.Customer).
              | Expected:
              |""".trimMargin() + _infoCustomer + """
              |
              | Found:
              |""".trimMargin() + _existingCustomer)
        }
        // Restriction check: an integer primary key at position 1, a NOT NULL customerId, and five
        // nullable text columns, matching its CREATE statement.
        val _columnsRestriction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRestriction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("code", TableInfo.Column("code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRestriction.put("restrictionInOutputPath",
            TableInfo.Column("restrictionInOutputPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRestriction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey arguments are: parent table, ON DELETE action, ON UPDATE action, child
        // columns, and parent columns. "CASCADE" then "NO ACTION" mirror "ON UPDATE NO ACTION ON
        // DELETE CASCADE" in the CREATE statement, even though the SQL lists them the other way
        // round.
        _foreignKeysRestriction.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesRestriction: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are: name, whether unique, columns, and sort order per column. false and
        // "ASC" match a plain CREATE INDEX with no UNIQUE and no DESC.
        _indicesRestriction.add(TableInfo.Index("index_Restriction_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoRestriction: TableInfo = TableInfo("Restriction", _columnsRestriction,
            _foreignKeysRestriction, _indicesRestriction)
        val _existingRestriction: TableInfo = read(connection, "Restriction")
        if (!_infoRestriction.equals(_existingRestriction)) {
          return ValidationResult(false, """
              |Restriction(com.garneren.mobile.android.travelapi.customer.entity.response.customer.restrictions.Restriction).
              | Expected:
              |""".trimMargin() + _infoRestriction + """
              |
              | Found:
              |""".trimMargin() + _existingRestriction)
        }
        // Abonnement check: the foreign-key column is the INTEGER membershipId, not a customer id.
        val _columnsAbonnement: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAbonnement.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("membershipId", TableInfo.Column("membershipId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("contractNumber", TableInfo.Column("contractNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("contractType", TableInfo.Column("contractType", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("subProduct", TableInfo.Column("subProduct", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("validityStartDate", TableInfo.Column("validityStartDate", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("validityEndDate", TableInfo.Column("validityEndDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("CONTRACT_code", TableInfo.Column("CONTRACT_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("CONTRACT_name", TableInfo.Column("CONTRACT_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAbonnement.put("CONTRACT_link", TableInfo.Column("CONTRACT_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAbonnement: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The parent column is Membership's id rather than a customerId, so this expected key only
        // matches if Membership's primary key column keeps the name id.
        _foreignKeysAbonnement.add(TableInfo.ForeignKey("Membership", "CASCADE", "NO ACTION",
            listOf("membershipId"), listOf("id")))
        val _indicesAbonnement: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesAbonnement.add(TableInfo.Index("index_Abonnement_membershipId", false,
            listOf("membershipId"), listOf("ASC")))
        val _infoAbonnement: TableInfo = TableInfo("Abonnement", _columnsAbonnement,
            _foreignKeysAbonnement, _indicesAbonnement)
        val _existingAbonnement: TableInfo = read(connection, "Abonnement")
        if (!_infoAbonnement.equals(_existingAbonnement)) {
          return ValidationResult(false, """
              |Abonnement(com.garneren.mobile.android.travelapi.customer.entity.response.customer.membership.Abonnement).
              | Expected:
              |""".trimMargin() + _infoAbonnement + """
              |
              | Found:
              |""".trimMargin() + _existingAbonnement)
        }
        // FlyingBlueProfile check, including the two NOT NULL integer columns milesAmount and
        // xpAmount.
        val _columnsFlyingBlueProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFlyingBlueProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("membershipId", TableInfo.Column("membershipId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("allianceTierLevel",
            TableInfo.Column("allianceTierLevel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("level", TableInfo.Column("level", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("levelEndDate", TableInfo.Column("levelEndDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // A live milesAmount declared without NOT NULL, or with a type other than INTEGER, would
        // fail this table's comparison.
        _columnsFlyingBlueProfile.put("milesAmount", TableInfo.Column("milesAmount", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("xpAmount", TableInfo.Column("xpAmount", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("STATUS_code", TableInfo.Column("STATUS_code", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("STATUS_name", TableInfo.Column("STATUS_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFlyingBlueProfile.put("STATUS_link", TableInfo.Column("STATUS_link", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFlyingBlueProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysFlyingBlueProfile.add(TableInfo.ForeignKey("Membership", "CASCADE", "NO ACTION",
            listOf("membershipId"), listOf("id")))
        val _indicesFlyingBlueProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFlyingBlueProfile.add(TableInfo.Index("index_FlyingBlueProfile_membershipId", false,
            listOf("membershipId"), listOf("ASC")))
        val _infoFlyingBlueProfile: TableInfo = TableInfo("FlyingBlueProfile",
            _columnsFlyingBlueProfile, _foreignKeysFlyingBlueProfile, _indicesFlyingBlueProfile)
        val _existingFlyingBlueProfile: TableInfo = read(connection, "FlyingBlueProfile")
        if (!_infoFlyingBlueProfile.equals(_existingFlyingBlueProfile)) {
          return ValidationResult(false, """
              |FlyingBlueProfile(com.garneren.mobile.android.travelapi.customer.entity.response.customer.membership.FlyingBlueProfile).
              | Expected:
              |""".trimMargin() + _infoFlyingBlueProfile + """
              |
              | Found:
              |""".trimMargin() + _existingFlyingBlueProfile)
        }
        // Membership check: the middle table of the cascade chain, keyed by integer id and
        // pointing to Customer.
        val _columnsMembership: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMembership.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembership.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembership.put("bluebizMembershipNumber",
            TableInfo.Column("bluebizMembershipNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembership.put("saphirMembershipNumber",
            TableInfo.Column("saphirMembershipNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMembership.put("addSaphirNumberLink", TableInfo.Column("addSaphirNumberLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMembership: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysMembership.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesMembership: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMembership.add(TableInfo.Index("index_Membership_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoMembership: TableInfo = TableInfo("Membership", _columnsMembership,
            _foreignKeysMembership, _indicesMembership)
        val _existingMembership: TableInfo = read(connection, "Membership")
        if (!_infoMembership.equals(_existingMembership)) {
          return ValidationResult(false, """
              |Membership(com.garneren.mobile.android.travelapi.customer.entity.response.customer.membership.Membership).
              | Expected:
              |""".trimMargin() + _infoMembership + """
              |
              | Found:
              |""".trimMargin() + _existingMembership)
        }
        // MilesCharacteristic check: its only foreign key is fbProfileId, pointing to
        // FlyingBlueProfile.id.
        val _columnsMilesCharacteristic: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMilesCharacteristic.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesCharacteristic.put("fbProfileId",
            TableInfo.Column("fbProfileId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesCharacteristic.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesCharacteristic.put("expiryDate", TableInfo.Column("expiryDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMilesCharacteristic.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMilesCharacteristic: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Written across two lines, but with the same argument order as the other ForeignKey
        // entries: parent table, ON DELETE, ON UPDATE, child columns, parent columns.
        _foreignKeysMilesCharacteristic.add(TableInfo.ForeignKey("FlyingBlueProfile", "CASCADE",
            "NO ACTION", listOf("fbProfileId"), listOf("id")))
        val _indicesMilesCharacteristic: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMilesCharacteristic.add(TableInfo.Index("index_MilesCharacteristic_fbProfileId",
            false, listOf("fbProfileId"), listOf("ASC")))
        val _infoMilesCharacteristic: TableInfo = TableInfo("MilesCharacteristic",
            _columnsMilesCharacteristic, _foreignKeysMilesCharacteristic,
            _indicesMilesCharacteristic)
        val _existingMilesCharacteristic: TableInfo = read(connection, "MilesCharacteristic")
        if (!_infoMilesCharacteristic.equals(_existingMilesCharacteristic)) {
          return ValidationResult(false, """
              |MilesCharacteristic(com.garneren.mobile.android.travelapi.customer.entity.response.customer.membership.MilesCharacteristic).
              | Expected:
              |""".trimMargin() + _infoMilesCharacteristic + """
              |
              | Found:
              |""".trimMargin() + _existingMilesCharacteristic)
        }
        // Company check: eleven columns, one foreign key to Customer and one index on customerId.
        val _columnsCompany: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCompany.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("environmentId", TableInfo.Column("environmentId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("highestRoleCode", TableInfo.Column("highestRoleCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("highestRoleName", TableInfo.Column("highestRoleName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("highestRoleDescription",
            TableInfo.Column("highestRoleDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("uccrId", TableInfo.Column("uccrId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("STATUS_code", TableInfo.Column("STATUS_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("STATUS_name", TableInfo.Column("STATUS_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCompany.put("STATUS_link", TableInfo.Column("STATUS_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCompany: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCompany.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesCompany: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCompany.add(TableInfo.Index("index_Company_customerId", false, listOf("customerId"),
            listOf("ASC")))
        val _infoCompany: TableInfo = TableInfo("Company", _columnsCompany, _foreignKeysCompany,
            _indicesCompany)
        val _existingCompany: TableInfo = read(connection, "Company")
        if (!_infoCompany.equals(_existingCompany)) {
          return ValidationResult(false, """
              |Company(com.garneren.mobile.android.travelapi.customer.entity.response.customer.company.Company).
              | Expected:
              |""".trimMargin() + _infoCompany + """
              |
              | Found:
              |""".trimMargin() + _existingCompany)
        }
        // PostalAddress check: 29 columns, with customerId NOT NULL and every other column except
        // id nullable.
        val _columnsPostalAddress: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPostalAddress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("streetHousenumber",
            TableInfo.Column("streetHousenumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("postalCode", TableInfo.Column("postalCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("city", TableInfo.Column("city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("additionalInformation",
            TableInfo.Column("additionalInformation", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("USAGE_code", TableInfo.Column("USAGE_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("USAGE_name", TableInfo.Column("USAGE_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("USAGE_link", TableInfo.Column("USAGE_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_code", TableInfo.Column("COUNTRY_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_name", TableInfo.Column("COUNTRY_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_STATE_code",
            TableInfo.Column("COUNTRY_COUNTRY_STATE_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_STATE_name",
            TableInfo.Column("COUNTRY_COUNTRY_STATE_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_STATE_link",
            TableInfo.Column("COUNTRY_COUNTRY_STATE_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_deleteLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_deleteLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_updateLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_updateLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_upLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_upLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_selfLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_selfLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_parentLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_parentLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("COUNTRY_COUNTRY_LINKS_childrenLink",
            TableInfo.Column("COUNTRY_COUNTRY_LINKS_childrenLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_STATUS_code",
            TableInfo.Column("POSTAL_ADDRESS_STATUS_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_STATUS_name",
            TableInfo.Column("POSTAL_ADDRESS_STATUS_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_STATUS_link",
            TableInfo.Column("POSTAL_ADDRESS_STATUS_link", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_deleteLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_deleteLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_updateLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_updateLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_upLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_upLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_selfLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_selfLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_parentLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_parentLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPostalAddress.put("POSTAL_ADDRESS_LINKS_childrenLink",
            TableInfo.Column("POSTAL_ADDRESS_LINKS_childrenLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPostalAddress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPostalAddress.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        // Left empty to match the CREATE statement, which adds no index for this table. An index
        // added there without an entry here makes the comparison fail.
        val _indicesPostalAddress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPostalAddress: TableInfo = TableInfo("PostalAddress", _columnsPostalAddress,
            _foreignKeysPostalAddress, _indicesPostalAddress)
        val _existingPostalAddress: TableInfo = read(connection, "PostalAddress")
        if (!_infoPostalAddress.equals(_existingPostalAddress)) {
          return ValidationResult(false, """
              |PostalAddress(com.garneren.mobile.android.travelapi.customer.entity.response.customer.communication.PostalAddress).
              | Expected:
              |""".trimMargin() + _infoPostalAddress + """
              |
              | Found:
              |""".trimMargin() + _existingPostalAddress)
        }
        // Phone check: nineteen columns plus the primary key, one foreign key to Customer and one
        // index.
        val _columnsPhone: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhone.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("countryPrefix", TableInfo.Column("countryPrefix", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_TYPE_code", TableInfo.Column("PHONE_TYPE_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_TYPE_name", TableInfo.Column("PHONE_TYPE_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_TYPE_link", TableInfo.Column("PHONE_TYPE_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_STATUS_code", TableInfo.Column("PHONE_STATUS_code", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_STATUS_name", TableInfo.Column("PHONE_STATUS_name", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_STATUS_link", TableInfo.Column("PHONE_STATUS_link", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_USAGE_code", TableInfo.Column("PHONE_USAGE_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_USAGE_name", TableInfo.Column("PHONE_USAGE_name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_USAGE_link", TableInfo.Column("PHONE_USAGE_link", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_deleteLink", TableInfo.Column("PHONE_LINKS_deleteLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_updateLink", TableInfo.Column("PHONE_LINKS_updateLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_upLink", TableInfo.Column("PHONE_LINKS_upLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_selfLink", TableInfo.Column("PHONE_LINKS_selfLink", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_parentLink", TableInfo.Column("PHONE_LINKS_parentLink",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhone.put("PHONE_LINKS_childrenLink", TableInfo.Column("PHONE_LINKS_childrenLink",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhone: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPhone.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesPhone: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPhone.add(TableInfo.Index("index_Phone_customerId", false, listOf("customerId"),
            listOf("ASC")))
        val _infoPhone: TableInfo = TableInfo("Phone", _columnsPhone, _foreignKeysPhone,
            _indicesPhone)
        val _existingPhone: TableInfo = read(connection, "Phone")
        if (!_infoPhone.equals(_existingPhone)) {
          return ValidationResult(false, """
              |Phone(com.garneren.mobile.android.travelapi.customer.entity.response.customer.communication.Phone).
              | Expected:
              |""".trimMargin() + _infoPhone + """
              |
              | Found:
              |""".trimMargin() + _existingPhone)
        }
        // CustomerAccount check: two flattened account groups, both nullable, plus a NOT NULL
        // customerId.
        val _columnsCustomerAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomerAccount.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("MYACCOUNT_ACCOUNT_emailAddress",
            TableInfo.Column("MYACCOUNT_ACCOUNT_emailAddress", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("MYACCOUNT_ACCOUNT_brandCode",
            TableInfo.Column("MYACCOUNT_ACCOUNT_brandCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("MYACCOUNT_ACCOUNT_brandName",
            TableInfo.Column("MYACCOUNT_ACCOUNT_brandName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("MYACCOUNT_ACCOUNT_pointOfSaleCode",
            TableInfo.Column("MYACCOUNT_ACCOUNT_pointOfSaleCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("MYACCOUNT_ACCOUNT_pointOfSaleName",
            TableInfo.Column("MYACCOUNT_ACCOUNT_pointOfSaleName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_membershipId",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_membershipId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_emailAddress",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_emailAddress", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_securityQuestion",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_securityQuestion", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_brandCode",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_brandCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_brandName",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_brandName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_pointOfSaleCode",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_pointOfSaleCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomerAccount.put("FLYINGBLUE_ACCOUNT_pointOfSaleName",
            TableInfo.Column("FLYINGBLUE_ACCOUNT_pointOfSaleName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomerAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysCustomerAccount.add(TableInfo.ForeignKey("Customer", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesCustomerAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCustomerAccount.add(TableInfo.Index("index_CustomerAccount_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoCustomerAccount: TableInfo = TableInfo("CustomerAccount", _columnsCustomerAccount,
            _foreignKeysCustomerAccount, _indicesCustomerAccount)
        val _existingCustomerAccount: TableInfo = read(connection, "CustomerAccount")
        if (!_infoCustomerAccount.equals(_existingCustomerAccount)) {
          return ValidationResult(false, """
              |CustomerAccount(com.garneren.mobile.android.travelapi.customer.entity.response.customer.account.CustomerAccount).
              | Expected:
              |""".trimMargin() + _infoCustomerAccount + """
              |
              | Found:
              |""".trimMargin() + _existingCustomerAccount)
        }
        // PersonalInformation check: this table is keyed by customerId itself instead of a
        // generated id.
        val _columnsPersonalInformation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // customerId is both NOT NULL and primary-key position 1, matching PRIMARY
        // KEY(`customerId`) with TEXT NOT NULL.
        _columnsPersonalInformation.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("titleCode", TableInfo.Column("titleCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("titleName", TableInfo.Column("titleName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("firstName", TableInfo.Column("firstName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("lastName", TableInfo.Column("lastName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("fbIdentifier", TableInfo.Column("fbIdentifier", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("personalEmailAccount",
            TableInfo.Column("personalEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("businessEmailAccount",
            TableInfo.Column("businessEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_city",
            TableInfo.Column("PRIVATE_ADDRESS_city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_postalCode",
            TableInfo.Column("PRIVATE_ADDRESS_postalCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_streetAndHouseNumber",
            TableInfo.Column("PRIVATE_ADDRESS_streetAndHouseNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_optionalInformation",
            TableInfo.Column("PRIVATE_ADDRESS_optionalInformation", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_corporateName",
            TableInfo.Column("PRIVATE_ADDRESS_corporateName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_countryCode",
            TableInfo.Column("PRIVATE_ADDRESS_countryCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_countryName",
            TableInfo.Column("PRIVATE_ADDRESS_countryName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_stateOrProvinceCode",
            TableInfo.Column("PRIVATE_ADDRESS_stateOrProvinceCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_stateOrProvinceName",
            TableInfo.Column("PRIVATE_ADDRESS_stateOrProvinceName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_updatePostalAddressLink",
            TableInfo.Column("PRIVATE_ADDRESS_updatePostalAddressLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_deletePostalAddressLink",
            TableInfo.Column("PRIVATE_ADDRESS_deletePostalAddressLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_getCountryValueSetLink",
            TableInfo.Column("PRIVATE_ADDRESS_getCountryValueSetLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("PRIVATE_ADDRESS_getStateValueSetLink",
            TableInfo.Column("PRIVATE_ADDRESS_getStateValueSetLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_city",
            TableInfo.Column("BUSINESS_ADDRESS_city", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_postalCode",
            TableInfo.Column("BUSINESS_ADDRESS_postalCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_streetAndHouseNumber",
            TableInfo.Column("BUSINESS_ADDRESS_streetAndHouseNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_optionalInformation",
            TableInfo.Column("BUSINESS_ADDRESS_optionalInformation", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_corporateName",
            TableInfo.Column("BUSINESS_ADDRESS_corporateName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_countryCode",
            TableInfo.Column("BUSINESS_ADDRESS_countryCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_countryName",
            TableInfo.Column("BUSINESS_ADDRESS_countryName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_stateOrProvinceCode",
            TableInfo.Column("BUSINESS_ADDRESS_stateOrProvinceCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_stateOrProvinceName",
            TableInfo.Column("BUSINESS_ADDRESS_stateOrProvinceName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_updatePostalAddressLink",
            TableInfo.Column("BUSINESS_ADDRESS_updatePostalAddressLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_deletePostalAddressLink",
            TableInfo.Column("BUSINESS_ADDRESS_deletePostalAddressLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_getCountryValueSetLink",
            TableInfo.Column("BUSINESS_ADDRESS_getCountryValueSetLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("BUSINESS_ADDRESS_getStateValueSetLink",
            TableInfo.Column("BUSINESS_ADDRESS_getStateValueSetLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addBusinessEmailAccount",
            TableInfo.Column("LINKS_addBusinessEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_updateBusinessEmailAccount",
            TableInfo.Column("LINKS_updateBusinessEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_deleteBusinessEmailAccount",
            TableInfo.Column("LINKS_deleteBusinessEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addPrivateEmailAccount",
            TableInfo.Column("LINKS_addPrivateEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_updatePrivateEmailAccount",
            TableInfo.Column("LINKS_updatePrivateEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_deletePrivateEmailAccount",
            TableInfo.Column("LINKS_deletePrivateEmailAccount", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addPrivateMobilePhoneNumber",
            TableInfo.Column("LINKS_addPrivateMobilePhoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addPrivateFixedPhoneNumber",
            TableInfo.Column("LINKS_addPrivateFixedPhoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addBusinessMobilePhoneNumber",
            TableInfo.Column("LINKS_addBusinessMobilePhoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addBusinessFixedPhoneNumber",
            TableInfo.Column("LINKS_addBusinessFixedPhoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addBusinessPostalAddress",
            TableInfo.Column("LINKS_addBusinessPostalAddress", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_addPrivatePostalAddress",
            TableInfo.Column("LINKS_addPrivatePostalAddress", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_getCountryValueSet",
            TableInfo.Column("LINKS_getCountryValueSet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_getCountryValueSetForAddress",
            TableInfo.Column("LINKS_getCountryValueSetForAddress", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_getStateValueSet",
            TableInfo.Column("LINKS_getStateValueSet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_getCustomer", TableInfo.Column("LINKS_getCustomer",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPersonalInformation.put("LINKS_self", TableInfo.Column("LINKS_self", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty because PersonalInformation has no parent table and no extra index;
        // it is itself the parent of PhoneNumber.
        val _foreignKeysPersonalInformation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPersonalInformation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPersonalInformation: TableInfo = TableInfo("PersonalInformation",
            _columnsPersonalInformation, _foreignKeysPersonalInformation,
            _indicesPersonalInformation)
        val _existingPersonalInformation: TableInfo = read(connection, "PersonalInformation")
        if (!_infoPersonalInformation.equals(_existingPersonalInformation)) {
          return ValidationResult(false, """
              |PersonalInformation(com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation).
              | Expected:
              |""".trimMargin() + _infoPersonalInformation + """
              |
              | Found:
              |""".trimMargin() + _existingPersonalInformation)
        }
        // PhoneNumber check: the only child table here whose foreign-key column is nullable.
        val _columnsPhoneNumber: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhoneNumber.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull is false to match the CREATE statement, which declares customerId TEXT without
        // NOT NULL. Setting it to true here alone would make validation fail against the table
        // that createAllTables builds.
        _columnsPhoneNumber.put("customerId", TableInfo.Column("customerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("internationalNumber",
            TableInfo.Column("internationalNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("countryName", TableInfo.Column("countryName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("usage", TableInfo.Column("usage", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("updatePhoneNumberLink",
            TableInfo.Column("updatePhoneNumberLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPhoneNumber.put("deletePhoneNumberLink",
            TableInfo.Column("deletePhoneNumberLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPhoneNumber: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPhoneNumber.add(TableInfo.ForeignKey("PersonalInformation", "CASCADE",
            "NO ACTION", listOf("customerId"), listOf("customerId")))
        val _indicesPhoneNumber: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPhoneNumber.add(TableInfo.Index("index_PhoneNumber_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoPhoneNumber: TableInfo = TableInfo("PhoneNumber", _columnsPhoneNumber,
            _foreignKeysPhoneNumber, _indicesPhoneNumber)
        val _existingPhoneNumber: TableInfo = read(connection, "PhoneNumber")
        if (!_infoPhoneNumber.equals(_existingPhoneNumber)) {
          return ValidationResult(false, """
              |PhoneNumber(com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PhoneNumber).
              | Expected:
              |""".trimMargin() + _infoPhoneNumber + """
              |
              | Found:
              |""".trimMargin() + _existingPhoneNumber)
        }
        // TravelDocuments header check: a customerId primary key, a non-null refresh time and five
        // nullable link columns.
        val _columnsTravelDocuments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTravelDocuments.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("TRAVEL_DOCS_LINKS_addTravelDocument",
            TableInfo.Column("TRAVEL_DOCS_LINKS_addTravelDocument", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("TRAVEL_DOCS_LINKS_getCountryValueSet",
            TableInfo.Column("TRAVEL_DOCS_LINKS_getCountryValueSet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("TRAVEL_DOCS_LINKS_getDocumentTypeValueSet",
            TableInfo.Column("TRAVEL_DOCS_LINKS_getDocumentTypeValueSet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("TRAVEL_DOCS_LINKS_getGenderValueSet",
            TableInfo.Column("TRAVEL_DOCS_LINKS_getGenderValueSet", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocuments.put("TRAVEL_DOCS_LINKS_getCustomer",
            TableInfo.Column("TRAVEL_DOCS_LINKS_getCustomer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys are expected, so this header row is not tied to Customer.
        val _foreignKeysTravelDocuments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTravelDocuments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTravelDocuments: TableInfo = TableInfo("TravelDocuments", _columnsTravelDocuments,
            _foreignKeysTravelDocuments, _indicesTravelDocuments)
        val _existingTravelDocuments: TableInfo = read(connection, "TravelDocuments")
        if (!_infoTravelDocuments.equals(_existingTravelDocuments)) {
          return ValidationResult(false, """
              |TravelDocuments(com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments).
              | Expected:
              |""".trimMargin() + _infoTravelDocuments + """
              |
              | Found:
              |""".trimMargin() + _existingTravelDocuments)
        }
        // TravelDocument check: a text primary key and a NOT NULL customerId pointing to the
        // TravelDocuments header.
        val _columnsTravelDocument: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The primary key is TEXT, not INTEGER, so ids are supplied by the writer rather than
        // generated by SQLite.
        _columnsTravelDocument.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("countryOfIssueCode",
            TableInfo.Column("countryOfIssueCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("countryOfIssueName",
            TableInfo.Column("countryOfIssueName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("expiryDate", TableInfo.Column("expiryDate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("issueDate", TableInfo.Column("issueDate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("genderCode", TableInfo.Column("genderCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("givenNames", TableInfo.Column("givenNames", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("nationalityCode", TableInfo.Column("nationalityCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("nationalityName", TableInfo.Column("nationalityName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The only non-null integer among the document's attributes, so every document row must
        // carry a value for it.
        _columnsTravelDocument.put("sourceOfDataCodeType", TableInfo.Column("sourceOfDataCodeType",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("surname", TableInfo.Column("surname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("typeName", TableInfo.Column("typeName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("typeCode", TableInfo.Column("typeCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("deleteLink", TableInfo.Column("deleteLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("updateLink", TableInfo.Column("updateLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("getDocTypeLink", TableInfo.Column("getDocTypeLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("getCountryLink", TableInfo.Column("getCountryLink", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelDocument.put("getGenderLink", TableInfo.Column("getGenderLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTravelDocument: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysTravelDocument.add(TableInfo.ForeignKey("TravelDocuments", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesTravelDocument: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTravelDocument.add(TableInfo.Index("index_TravelDocument_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoTravelDocument: TableInfo = TableInfo("TravelDocument", _columnsTravelDocument,
            _foreignKeysTravelDocument, _indicesTravelDocument)
        val _existingTravelDocument: TableInfo = read(connection, "TravelDocument")
        if (!_infoTravelDocument.equals(_existingTravelDocument)) {
          return ValidationResult(false, """
              |TravelDocument(com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument).
              | Expected:
              |""".trimMargin() + _infoTravelDocument + """
              |
              | Found:
              |""".trimMargin() + _existingTravelDocument)
        }
        // TravelCompanions header check: a customerId primary key, a refresh time and nine
        // nullable link columns.
        val _columnsTravelCompanions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTravelCompanions.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_addTravelCompanion",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_addTravelCompanion", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getSalutationValueSets",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getSalutationValueSets", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getCustomer",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getCustomer", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getEmergencyContacts",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getEmergencyContacts", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getTravelAddresses",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getTravelAddresses", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_getTravelDocuments",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_getTravelDocuments", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanions.put("TRAVEL_COMPANIONS_LINKS_self",
            TableInfo.Column("TRAVEL_COMPANIONS_LINKS_self", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTravelCompanions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTravelCompanions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTravelCompanions: TableInfo = TableInfo("TravelCompanions",
            _columnsTravelCompanions, _foreignKeysTravelCompanions, _indicesTravelCompanions)
        val _existingTravelCompanions: TableInfo = read(connection, "TravelCompanions")
        if (!_infoTravelCompanions.equals(_existingTravelCompanions)) {
          return ValidationResult(false, """
              |TravelCompanions(com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions).
              | Expected:
              |""".trimMargin() + _infoTravelCompanions + """
              |
              | Found:
              |""".trimMargin() + _existingTravelCompanions)
        }
        // TravelCompanion check: a text id primary key, a foreign key to the TravelCompanions
        // header and three flattened loyalty-preference columns.
        val _columnsTravelCompanion: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTravelCompanion.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("dateOfBirth", TableInfo.Column("dateOfBirth", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("givenNames", TableInfo.Column("givenNames", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("salutationCode", TableInfo.Column("salutationCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("salutationName", TableInfo.Column("salutationName", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("surname", TableInfo.Column("surname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("deleteLink", TableInfo.Column("deleteLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("selfLink", TableInfo.Column("selfLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("updateLink", TableInfo.Column("updateLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("loyaltyProgramPrefValueSetsLink",
            TableInfo.Column("loyaltyProgramPrefValueSetsLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("salutationValueSetsLink",
            TableInfo.Column("salutationValueSetsLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("LOYALTY_PROGRAM_PREF_code",
            TableInfo.Column("LOYALTY_PROGRAM_PREF_code", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("LOYALTY_PROGRAM_PREF_name",
            TableInfo.Column("LOYALTY_PROGRAM_PREF_name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTravelCompanion.put("LOYALTY_PROGRAM_PREF_number",
            TableInfo.Column("LOYALTY_PROGRAM_PREF_number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTravelCompanion: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysTravelCompanion.add(TableInfo.ForeignKey("TravelCompanions", "CASCADE",
            "NO ACTION", listOf("customerId"), listOf("customerId")))
        val _indicesTravelCompanion: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTravelCompanion.add(TableInfo.Index("index_TravelCompanion_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoTravelCompanion: TableInfo = TableInfo("TravelCompanion", _columnsTravelCompanion,
            _foreignKeysTravelCompanion, _indicesTravelCompanion)
        val _existingTravelCompanion: TableInfo = read(connection, "TravelCompanion")
        if (!_infoTravelCompanion.equals(_existingTravelCompanion)) {
          return ValidationResult(false, """
              |TravelCompanion(com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion).
              | Expected:
              |""".trimMargin() + _infoTravelCompanion + """
              |
              | Found:
              |""".trimMargin() + _existingTravelCompanion)
        }
        // EmergencyContacts header check: in the CREATE statement the add link comes before
        // refreshDate, but entries here are looked up by name, so column order does not affect the
        // comparison.
        val _columnsEmergencyContacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEmergencyContacts.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContacts.put("addEmergencyContactLink",
            TableInfo.Column("addEmergencyContactLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContacts.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEmergencyContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEmergencyContacts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEmergencyContacts: TableInfo = TableInfo("EmergencyContacts",
            _columnsEmergencyContacts, _foreignKeysEmergencyContacts, _indicesEmergencyContacts)
        val _existingEmergencyContacts: TableInfo = read(connection, "EmergencyContacts")
        if (!_infoEmergencyContacts.equals(_existingEmergencyContacts)) {
          return ValidationResult(false, """
              |EmergencyContacts(com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts).
              | Expected:
              |""".trimMargin() + _infoEmergencyContacts + """
              |
              | Found:
              |""".trimMargin() + _existingEmergencyContacts)
        }
        // EmergencyContact check: a text id primary key, a cascading key to its header and six
        // nullable detail columns.
        val _columnsEmergencyContact: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEmergencyContact.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("givenNames", TableInfo.Column("givenNames", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("surname", TableInfo.Column("surname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("deleteLink", TableInfo.Column("deleteLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEmergencyContact.put("updateLink", TableInfo.Column("updateLink", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEmergencyContact: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysEmergencyContact.add(TableInfo.ForeignKey("EmergencyContacts", "CASCADE",
            "NO ACTION", listOf("customerId"), listOf("customerId")))
        val _indicesEmergencyContact: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesEmergencyContact.add(TableInfo.Index("index_EmergencyContact_customerId", false,
            listOf("customerId"), listOf("ASC")))
        val _infoEmergencyContact: TableInfo = TableInfo("EmergencyContact", _columnsEmergencyContact,
            _foreignKeysEmergencyContact, _indicesEmergencyContact)
        val _existingEmergencyContact: TableInfo = read(connection, "EmergencyContact")
        if (!_infoEmergencyContact.equals(_existingEmergencyContact)) {
          return ValidationResult(false, """
              |EmergencyContact(com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact).
              | Expected:
              |""".trimMargin() + _infoEmergencyContact + """
              |
              | Found:
              |""".trimMargin() + _existingEmergencyContact)
        }
        // Vouchers header check: just customerId as primary key and a non-null refresh time.
        val _columnsVouchers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVouchers.put("customerId", TableInfo.Column("customerId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVouchers.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVouchers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVouchers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVouchers: TableInfo = TableInfo("Vouchers", _columnsVouchers, _foreignKeysVouchers,
            _indicesVouchers)
        val _existingVouchers: TableInfo = read(connection, "Vouchers")
        if (!_infoVouchers.equals(_existingVouchers)) {
          return ValidationResult(false, """
              |Vouchers(com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers).
              | Expected:
              |""".trimMargin() + _infoVouchers + """
              |
              | Found:
              |""".trimMargin() + _existingVouchers)
        }
        // Voucher check: a text id primary key, a cascading key to the Vouchers header and an
        // index on customerId.
        val _columnsVoucher: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVoucher.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("customerId", TableInfo.Column("customerId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("number", TableInfo.Column("number", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("rfiscCode", TableInfo.Column("rfiscCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The type must be REAL and non-null here to match the CREATE statement; storing the
        // amount as text or as nullable would require changing both places.
        _columnsVoucher.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("currency", TableInfo.Column("currency", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("issueDate", TableInfo.Column("issueDate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("endOfValidity", TableInfo.Column("endOfValidity", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("COUPON_STATUScode", TableInfo.Column("COUPON_STATUScode", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("COUPON_STATUSname", TableInfo.Column("COUPON_STATUSname", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("EMD_STATUScode", TableInfo.Column("EMD_STATUScode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVoucher.put("EMD_STATUSname", TableInfo.Column("EMD_STATUSname", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVoucher: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysVoucher.add(TableInfo.ForeignKey("Vouchers", "CASCADE", "NO ACTION",
            listOf("customerId"), listOf("customerId")))
        val _indicesVoucher: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesVoucher.add(TableInfo.Index("index_Voucher_customerId", false, listOf("customerId"),
            listOf("ASC")))
        val _infoVoucher: TableInfo = TableInfo("Voucher", _columnsVoucher, _foreignKeysVoucher,
            _indicesVoucher)
        val _existingVoucher: TableInfo = read(connection, "Voucher")
        if (!_infoVoucher.equals(_existingVoucher)) {
          return ValidationResult(false, """
              |Voucher(com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Voucher).
              | Expected:
              |""".trimMargin() + _infoVoucher + """
              |
              | Found:
              |""".trimMargin() + _existingVoucher)
        }
        // GenderValueSet check. In these lookup lists name is declared before code, but code
        // carries primary-key position 1.
        val _columnsGenderValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGenderValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Position 1 makes code the key, so a second entry with the same code conflicts with the
        // first instead of adding a row.
        _columnsGenderValueSet.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGenderValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGenderValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGenderValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGenderValueSet: TableInfo = TableInfo("GenderValueSet", _columnsGenderValueSet,
            _foreignKeysGenderValueSet, _indicesGenderValueSet)
        val _existingGenderValueSet: TableInfo = read(connection, "GenderValueSet")
        if (!_infoGenderValueSet.equals(_existingGenderValueSet)) {
          return ValidationResult(false, """
              |GenderValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.GenderValueSet).
              | Expected:
              |""".trimMargin() + _infoGenderValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingGenderValueSet)
        }
        // DocumentTypeValueSet check, with the same three-column layout as GenderValueSet.
        val _columnsDocumentTypeValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDocumentTypeValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentTypeValueSet.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocumentTypeValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocumentTypeValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDocumentTypeValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDocumentTypeValueSet: TableInfo = TableInfo("DocumentTypeValueSet",
            _columnsDocumentTypeValueSet, _foreignKeysDocumentTypeValueSet,
            _indicesDocumentTypeValueSet)
        val _existingDocumentTypeValueSet: TableInfo = read(connection, "DocumentTypeValueSet")
        if (!_infoDocumentTypeValueSet.equals(_existingDocumentTypeValueSet)) {
          return ValidationResult(false, """
              |DocumentTypeValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.DocumentTypeValueSet).
              | Expected:
              |""".trimMargin() + _infoDocumentTypeValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingDocumentTypeValueSet)
        }
        // CountryValueSet check: the gender layout plus a nullable phonePrefix column.
        val _columnsCountryValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCountryValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountryValueSet.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCountryValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The only nullable column in the lookup lists keyed by code, so a country row can be
        // stored without a prefix.
        _columnsCountryValueSet.put("phonePrefix", TableInfo.Column("phonePrefix", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCountryValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCountryValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCountryValueSet: TableInfo = TableInfo("CountryValueSet", _columnsCountryValueSet,
            _foreignKeysCountryValueSet, _indicesCountryValueSet)
        val _existingCountryValueSet: TableInfo = read(connection, "CountryValueSet")
        if (!_infoCountryValueSet.equals(_existingCountryValueSet)) {
          return ValidationResult(false, """
              |CountryValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.CountryValueSet).
              | Expected:
              |""".trimMargin() + _infoCountryValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingCountryValueSet)
        }
        // StateValueSet check: the generated integer id holds primary-key position 1, and code is
        // an ordinary non-null column.
        val _columnsStateValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStateValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // id holds primary-key position 1 while code below has 0, which is why repeated state
        // codes are accepted across countries.
        _columnsStateValueSet.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStateValueSet.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStateValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStateValueSet.put("countryCode", TableInfo.Column("countryCode", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStateValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStateValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStateValueSet: TableInfo = TableInfo("StateValueSet", _columnsStateValueSet,
            _foreignKeysStateValueSet, _indicesStateValueSet)
        val _existingStateValueSet: TableInfo = read(connection, "StateValueSet")
        if (!_infoStateValueSet.equals(_existingStateValueSet)) {
          return ValidationResult(false, """
              |StateValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.StateValueSet).
              | Expected:
              |""".trimMargin() + _infoStateValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingStateValueSet)
        }
        // SalutationValueSet check, with the same keyed-by-code layout as GenderValueSet.
        val _columnsSalutationValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalutationValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSalutationValueSet.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSalutationValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalutationValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalutationValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalutationValueSet: TableInfo = TableInfo("SalutationValueSet",
            _columnsSalutationValueSet, _foreignKeysSalutationValueSet, _indicesSalutationValueSet)
        val _existingSalutationValueSet: TableInfo = read(connection, "SalutationValueSet")
        if (!_infoSalutationValueSet.equals(_existingSalutationValueSet)) {
          return ValidationResult(false, """
              |SalutationValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.SalutationValueSet).
              | Expected:
              |""".trimMargin() + _infoSalutationValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingSalutationValueSet)
        }
        // LoyaltyProgramValueSet check, the last table in creation order and the last one
        // compared.
        val _columnsLoyaltyProgramValueSet: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyProgramValueSet.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgramValueSet.put("code", TableInfo.Column("code", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgramValueSet.put("refreshDate", TableInfo.Column("refreshDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyProgramValueSet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyProgramValueSet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyProgramValueSet: TableInfo = TableInfo("LoyaltyProgramValueSet",
            _columnsLoyaltyProgramValueSet, _foreignKeysLoyaltyProgramValueSet,
            _indicesLoyaltyProgramValueSet)
        val _existingLoyaltyProgramValueSet: TableInfo = read(connection, "LoyaltyProgramValueSet")
        if (!_infoLoyaltyProgramValueSet.equals(_existingLoyaltyProgramValueSet)) {
          return ValidationResult(false, """
              |LoyaltyProgramValueSet(com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.LoyaltyProgramValueSet).
              | Expected:
              |""".trimMargin() + _infoLoyaltyProgramValueSet + """
              |
              | Found:
              |""".trimMargin() + _existingLoyaltyProgramValueSet)
        }
        // Reached only after all 26 tables matched; a null message means there is nothing to
        // report.
        return ValidationResult(true, null)
      }
    }
    // The delegate is returned unshared; the base class keeps whatever reference it needs.
    return _openDelegate
  }

  /**
   * Lists the tables whose writes should notify observers. The base class uses this tracker so
   * that observable queries rerun when one of their tables changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no FTS table uses a shadow table that would need mapping back to its real
    // table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the schema declares no views, so no view name has to be expanded into its
    // underlying tables.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The same 26 names as in createAllTables. A table missing from this list would still work for
    // plain queries, but observers of it would never be told of changes.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Customer", "Restriction",
        "Abonnement", "FlyingBlueProfile", "Membership", "MilesCharacteristic", "Company",
        "PostalAddress", "Phone", "CustomerAccount", "PersonalInformation", "PhoneNumber",
        "TravelDocuments", "TravelDocument", "TravelCompanions", "TravelCompanion",
        "EmergencyContacts", "EmergencyContact", "Vouchers", "Voucher", "GenderValueSet",
        "DocumentTypeValueSet", "CountryValueSet", "StateValueSet", "SalutationValueSet",
        "LoyaltyProgramValueSet")
  }

  /**
   * Deletes every row from each listed table while keeping the tables, their indices and the
   * identity row, so the schema stays valid afterwards.
   */
  public override fun clearAllTables() {
    // true tells the base class that foreign keys exist among these tables, so it takes them into
    // account while deleting. Otherwise, with enforcement on, a delete could trip a key between
    // tables that are both being emptied.
    super.performClear(true, "Customer", "Restriction", "Abonnement", "FlyingBlueProfile",
        "Membership", "MilesCharacteristic", "Company", "PostalAddress", "Phone", "CustomerAccount",
        "PersonalInformation", "PhoneNumber", "TravelDocuments", "TravelDocument",
        "TravelCompanions", "TravelCompanion", "EmergencyContacts", "EmergencyContact", "Vouchers",
        "Voucher", "GenderValueSet", "DocumentTypeValueSet", "CountryValueSet", "StateValueSet",
        "SalutationValueSet", "LoyaltyProgramValueSet")
  }

  /**
   * Tells the base class which converter classes the DAO needs, so it can check that every
   * converter instance the DAO requires was supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO class is mapped to the list reported by CustomerDao_Impl itself; a DAO needing no
    // converters contributes an empty list.
    _typeConvertersMap.put(CustomerDao::class, CustomerDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: the database needs no automatic-migration spec classes, so none has to
   * be supplied when building it.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so this class adds no automatic migrations. Moving from an older
   * version to 15 relies only on what the database builder is given.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> = listOf()

  /**
   * Hands out the lazily built DAO. The first call creates it; every later call returns that same
   * instance.
   */
  public override fun customerDao(): CustomerDao = _customerDao

  /**
   * Delegates to customerDaoLazy, which must already be initialised when this line runs; declaring
   * this property above that field would leave the delegate null and make the first call fail.
   */
  private val _customerDao: CustomerDao by customerDaoLazy
}
