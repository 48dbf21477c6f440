/*
 * Persists a customer's profile through Room and reads it back: personal information, phone
 * numbers, travel companions, travel documents, emergency contacts, vouchers and six name-and-code
 * value sets. The init block builds one EntityInsertAdapter per table, pairing an INSERT OR
 * REPLACE statement with a bind function for its numbered placeholders; insert methods hand an
 * adapter the open connection inside a write transaction. Save and remove methods run
 * CustomerDao's own bodies in one transaction, load methods run read-only SELECTs and rebuild
 * objects by column name, and delete methods each run one DELETE.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.garneren.mobile.android.travelapi.customer.entity.response.common.CodeName
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.CountryValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.DocumentTypeValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.GenderValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.LoyaltyProgramValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.SalutationValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet.StateValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformationLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PhoneNumber
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.LoyaltyProgramPreference
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanionsLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocumentsLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Voucher
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers
import kotlin.reflect.KClass

/**
 * The suppressed warnings cover the unchecked cast to Array<Long> in the phone number helper, the
 * constructor parameter that shares its name with the __db field, and the underscore-prefixed
 * names used for fields and locals throughout. Removing the annotation changes only what the
 * compiler reports, not how the class behaves.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "ObjectPropertyName", "RemoveExplicitTypeArguments", "NAME_SHADOWING")
public class CustomerDao_Impl(
  __db: RoomDatabase,
) : CustomerDao() {
  /**
   * The one handle through which every method reaches a connection, passed to performSuspending or
   * performInTransactionSuspending on each call. It is copied from the constructor parameter at
   * the top of init, before any adapter is built, and is never reassigned afterwards.
   */
  private val __db: RoomDatabase

  /**
   * Assigned once in init and never replaced. It holds the 53-column SQL text for the
   * PersonalInformation table and the mapping from the entity's properties, including both
   * embedded addresses and the link group, to placeholder numbers.
   */
  private val __insertAdapterOfPersonalInformation: EntityInsertAdapter<PersonalInformation>

  /**
   * Unlike most adapters here, this one takes a Long id that passes through nullif in the SQL. An
   * entity whose id is 0 therefore gets an id chosen by the database, and insertPhoneNumbers hands
   * those ids back to the caller.
   */
  private val __insertAdapterOfPhoneNumber: EntityInsertAdapter<PhoneNumber>

  /**
   * Writes the per-customer TravelCompanions summary row: customerId, refreshDate and nine link
   * columns. The individual companions are stored separately, through the adapter below.
   */
  private val __insertAdapterOfTravelCompanions: EntityInsertAdapter<TravelCompanions>

  /**
   * Writes one TravelCompanion row per list element. insertTravelCompanionList is the only public
   * method that uses it.
   */
  private val __insertAdapterOfTravelCompanion: EntityInsertAdapter<TravelCompanion>

  private val __insertAdapterOfTravelDocuments: EntityInsertAdapter<TravelDocuments>

  private val __insertAdapterOfTravelDocument: EntityInsertAdapter<TravelDocument>

  private val __insertAdapterOfEmergencyContacts: EntityInsertAdapter<EmergencyContacts>

  private val __insertAdapterOfEmergencyContact: EntityInsertAdapter<EmergencyContact>

  /**
   * Vouchers and Voucher follow the same split as the travel companion and travel document
   * adapters. The plural adapter writes one summary row per customer, and the singular adapter
   * writes one row per item.
   */
  private val __insertAdapterOfVouchers: EntityInsertAdapter<Vouchers>

  private val __insertAdapterOfVoucher: EntityInsertAdapter<Voucher>

  /**
   * The bind for this adapter writes properties into columns whose names differ from them: order
   * goes into refreshDate and alias into phonePrefix. loadCountryValueSets reads the columns back
   * with the same pairing, so the round trip is consistent.
   */
  private val __insertAdapterOfCountryValueSet: EntityInsertAdapter<CountryValueSet>

  /**
   * The only value-set adapter with a generated numeric id and a countryCode column.
   * loadStateValueSets and deleteStateValueSets both filter on that countryCode column.
   */
  private val __insertAdapterOfStateValueSet: EntityInsertAdapter<StateValueSet>

  private val __insertAdapterOfGenderValueSet: EntityInsertAdapter<GenderValueSet>

  private val __insertAdapterOfDocumentTypeValueSet: EntityInsertAdapter<DocumentTypeValueSet>

  private val __insertAdapterOfSalutationValueSet: EntityInsertAdapter<SalutationValueSet>

  private val __insertAdapterOfLoyaltyProgramValueSet: EntityInsertAdapter<LoyaltyProgramValueSet>
  /**
   * Assigns __db first and then builds all sixteen adapters. In every adapter, createQuery lists
   * its columns in exactly the order that bind uses for placeholder numbers. Adding or reordering
   * a column therefore means changing three things together: the SQL column list, the VALUES
   * placeholder count, and every later bind index. A single mismatch shifts values into the wrong
   * columns without any error.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfPersonalInformation = object : EntityInsertAdapter<PersonalInformation>() {
      // The statement has 53 columns and 53 placeholders: ten top-level columns, then the private
      // address at positions 11–23, the business address at 24–36, and the links at 37–53. Each
      // group's columns carry a name prefix. With INSERT OR REPLACE, a row that collides on the
      // table's primary or unique key is deleted and the new row inserted in its place. A re-save
      // therefore overwrites every column rather than merging with what was stored.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `PersonalInformation` (`customerId`,`titleCode`,`titleName`,`firstName`,`lastName`,`dateOfBirth`,`fbIdentifier`,`personalEmailAccount`,`businessEmailAccount`,`refreshDate`,`PRIVATE_ADDRESS_city`,`PRIVATE_ADDRESS_postalCode`,`PRIVATE_ADDRESS_streetAndHouseNumber`,`PRIVATE_ADDRESS_optionalInformation`,`PRIVATE_ADDRESS_corporateName`,`PRIVATE_ADDRESS_countryCode`,`PRIVATE_ADDRESS_countryName`,`PRIVATE_ADDRESS_stateOrProvinceCode`,`PRIVATE_ADDRESS_stateOrProvinceName`,`PRIVATE_ADDRESS_updatePostalAddressLink`,`PRIVATE_ADDRESS_deletePostalAddressLink`,`PRIVATE_ADDRESS_getCountryValueSetLink`,`PRIVATE_ADDRESS_getStateValueSetLink`,`BUSINESS_ADDRESS_city`,`BUSINESS_ADDRESS_postalCode`,`BUSINESS_ADDRESS_streetAndHouseNumber`,`BUSINESS_ADDRESS_optionalInformation`,`BUSINESS_ADDRESS_corporateName`,`BUSINESS_ADDRESS_countryCode`,`BUSINESS_ADDRESS_countryName`,`BUSINESS_ADDRESS_stateOrProvinceCode`,`BUSINESS_ADDRESS_stateOrProvinceName`,`BUSINESS_ADDRESS_updatePostalAddressLink`,`BUSINESS_ADDRESS_deletePostalAddressLink`,`BUSINESS_ADDRESS_getCountryValueSetLink`,`BUSINESS_ADDRESS_getStateValueSetLink`,`LINKS_addBusinessEmailAccount`,`LINKS_updateBusinessEmailAccount`,`LINKS_deleteBusinessEmailAccount`,`LINKS_addPrivateEmailAccount`,`LINKS_updatePrivateEmailAccount`,`LINKS_deletePrivateEmailAccount`,`LINKS_addPrivateMobilePhoneNumber`,`LINKS_addPrivateFixedPhoneNumber`,`LINKS_addBusinessMobilePhoneNumber`,`LINKS_addBusinessFixedPhoneNumber`,`LINKS_addBusinessPostalAddress`,`LINKS_addPrivatePostalAddress`,`LINKS_getCountryValueSet`,`LINKS_getCountryValueSetForAddress`,`LINKS_getStateValueSet`,`LINKS_getCustomer`,`LINKS_self`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding is positional and 1-based. Each nullable String is tested and sent either with
      // bindNull or with bindText, which takes a non-null value. A Kotlin null therefore lands as
      // SQL NULL, and the isNull checks in loadPersonalInformation depend on this to tell a
      // missing value from an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: PersonalInformation) {
        // customerId is bound without a null branch because the entity's type makes it non-null.
        // The Kotlin type, not this code, is what prevents a null key from reaching the statement.
        statement.bindText(1, entity.customerId)
        val _tmpTitleCode: String? = entity.titleCode
        if (_tmpTitleCode == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitleCode)
        }
        val _tmpTitleName: String? = entity.titleName
        if (_tmpTitleName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitleName)
        }
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFirstName)
        }
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLastName)
        }
        val _tmpDateOfBirth: String? = entity.dateOfBirth
        if (_tmpDateOfBirth == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDateOfBirth)
        }
        val _tmpFbIdentifier: String? = entity.fbIdentifier
        if (_tmpFbIdentifier == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpFbIdentifier)
        }
        val _tmpPersonalEmailAccount: String? = entity.personalEmailAccount
        if (_tmpPersonalEmailAccount == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPersonalEmailAccount)
        }
        val _tmpBusinessEmailAccount: String? = entity.businessEmailAccount
        if (_tmpBusinessEmailAccount == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpBusinessEmailAccount)
        }
        // refreshDate is a Long bound as an SQLite INTEGER, and loadPersonalInformation reads it
        // back with getLong. A value such as 12345 therefore returns as exactly 12345.
        statement.bindLong(10, entity.refreshDate)
        // A null privateAddress is not skipped: the else branch binds NULL into all thirteen
        // address columns. Binding them explicitly means no placeholder depends on a value left
        // over from an earlier binding of the same statement.
        val _tmpPrivateAddress: PostalAddress? = entity.privateAddress
        if (_tmpPrivateAddress != null) {
          val _tmpCity: String? = _tmpPrivateAddress.city
          if (_tmpCity == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpCity)
          }
          val _tmpPostalCode: String? = _tmpPrivateAddress.postalCode
          if (_tmpPostalCode == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpPostalCode)
          }
          val _tmpStreetAndHouseNumber: String? = _tmpPrivateAddress.streetAndHouseNumber
          if (_tmpStreetAndHouseNumber == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpStreetAndHouseNumber)
          }
          val _tmpOptionalInformation: String? = _tmpPrivateAddress.optionalInformation
          if (_tmpOptionalInformation == null) {
            statement.bindNull(14)
          } else {
            statement.bindText(14, _tmpOptionalInformation)
          }
          val _tmpCorporateName: String? = _tmpPrivateAddress.corporateName
          if (_tmpCorporateName == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpCorporateName)
          }
          val _tmpCountryCode: String? = _tmpPrivateAddress.countryCode
          if (_tmpCountryCode == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpCountryCode)
          }
          val _tmpCountryName: String? = _tmpPrivateAddress.countryName
          if (_tmpCountryName == null) {
            statement.bindNull(17)
          } else {
            statement.bindText(17, _tmpCountryName)
          }
          val _tmpStateOrProvinceCode: String? = _tmpPrivateAddress.stateOrProvinceCode
          if (_tmpStateOrProvinceCode == null) {
            statement.bindNull(18)
          } else {
            statement.bindText(18, _tmpStateOrProvinceCode)
          }
          val _tmpStateOrProvinceName: String? = _tmpPrivateAddress.stateOrProvinceName
          if (_tmpStateOrProvinceName == null) {
            statement.bindNull(19)
          } else {
            statement.bindText(19, _tmpStateOrProvinceName)
          }
          val _tmpUpdatePostalAddressLink: String? = _tmpPrivateAddress.updatePostalAddressLink
          if (_tmpUpdatePostalAddressLink == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpUpdatePostalAddressLink)
          }
          val _tmpDeletePostalAddressLink: String? = _tmpPrivateAddress.deletePostalAddressLink
          if (_tmpDeletePostalAddressLink == null) {
            statement.bindNull(21)
          } else {
            statement.bindText(21, _tmpDeletePostalAddressLink)
          }
          val _tmpGetCountryValueSetLink: String? = _tmpPrivateAddress.getCountryValueSetLink
          if (_tmpGetCountryValueSetLink == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpGetCountryValueSetLink)
          }
          val _tmpGetStateValueSetLink: String? = _tmpPrivateAddress.getStateValueSetLink
          if (_tmpGetStateValueSetLink == null) {
            statement.bindNull(23)
          } else {
            statement.bindText(23, _tmpGetStateValueSetLink)
          }
        } else {
          // Thirteen NULLs, one for each of positions 11–23. When loadPersonalInformation later
          // finds all thirteen columns NULL, it sets privateAddress to null, so a missing address
          // round-trips as missing.
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
        }
        // Uses the same pattern as the private address, shifted to positions 24–36 and the
        // BUSINESS_ADDRESS_ columns. The _1 suffix on the locals only keeps them apart from the
        // private-address locals in the same function.
        val _tmpBusinessAddress: PostalAddress? = entity.businessAddress
        if (_tmpBusinessAddress != null) {
          val _tmpCity_1: String? = _tmpBusinessAddress.city
          if (_tmpCity_1 == null) {
            statement.bindNull(24)
          } else {
            statement.bindText(24, _tmpCity_1)
          }
          val _tmpPostalCode_1: String? = _tmpBusinessAddress.postalCode
          if (_tmpPostalCode_1 == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpPostalCode_1)
          }
          val _tmpStreetAndHouseNumber_1: String? = _tmpBusinessAddress.streetAndHouseNumber
          if (_tmpStreetAndHouseNumber_1 == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpStreetAndHouseNumber_1)
          }
          val _tmpOptionalInformation_1: String? = _tmpBusinessAddress.optionalInformation
          if (_tmpOptionalInformation_1 == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpOptionalInformation_1)
          }
          val _tmpCorporateName_1: String? = _tmpBusinessAddress.corporateName
          if (_tmpCorporateName_1 == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpCorporateName_1)
          }
          val _tmpCountryCode_1: String? = _tmpBusinessAddress.countryCode
          if (_tmpCountryCode_1 == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpCountryCode_1)
          }
          val _tmpCountryName_1: String? = _tmpBusinessAddress.countryName
          if (_tmpCountryName_1 == null) {
            statement.bindNull(30)
          } else {
            statement.bindText(30, _tmpCountryName_1)
          }
          val _tmpStateOrProvinceCode_1: String? = _tmpBusinessAddress.stateOrProvinceCode
          if (_tmpStateOrProvinceCode_1 == null) {
            statement.bindNull(31)
          } else {
            statement.bindText(31, _tmpStateOrProvinceCode_1)
          }
          val _tmpStateOrProvinceName_1: String? = _tmpBusinessAddress.stateOrProvinceName
          if (_tmpStateOrProvinceName_1 == null) {
            statement.bindNull(32)
          } else {
            statement.bindText(32, _tmpStateOrProvinceName_1)
          }
          val _tmpUpdatePostalAddressLink_1: String? = _tmpBusinessAddress.updatePostalAddressLink
          if (_tmpUpdatePostalAddressLink_1 == null) {
            statement.bindNull(33)
          } else {
            statement.bindText(33, _tmpUpdatePostalAddressLink_1)
          }
          val _tmpDeletePostalAddressLink_1: String? = _tmpBusinessAddress.deletePostalAddressLink
          if (_tmpDeletePostalAddressLink_1 == null) {
            statement.bindNull(34)
          } else {
            statement.bindText(34, _tmpDeletePostalAddressLink_1)
          }
          val _tmpGetCountryValueSetLink_1: String? = _tmpBusinessAddress.getCountryValueSetLink
          if (_tmpGetCountryValueSetLink_1 == null) {
            statement.bindNull(35)
          } else {
            statement.bindText(35, _tmpGetCountryValueSetLink_1)
          }
          val _tmpGetStateValueSetLink_1: String? = _tmpBusinessAddress.getStateValueSetLink
          if (_tmpGetStateValueSetLink_1 == null) {
            statement.bindNull(36)
          } else {
            statement.bindText(36, _tmpGetStateValueSetLink_1)
          }
        } else {
          // A missing business address becomes NULL at positions 24–36, which the reader turns
          // back into a null businessAddress. The number of NULLs here must stay equal to the
          // number of BUSINESS_ADDRESS_ columns in the SQL.
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
          statement.bindNull(31)
          statement.bindNull(32)
          statement.bindNull(33)
          statement.bindNull(34)
          statement.bindNull(35)
          statement.bindNull(36)
        }
        // The seventeen link strings go to positions 37–53. A links object whose fields are all
        // null binds seventeen NULLs, exactly as a null links object does. After a reload, both
        // cases therefore come back as links == null.
        val _tmpLinks: PersonalInformationLinks? = entity.links
        if (_tmpLinks != null) {
          val _tmpAddBusinessEmailAccount: String? = _tmpLinks.addBusinessEmailAccount
          if (_tmpAddBusinessEmailAccount == null) {
            statement.bindNull(37)
          } else {
            statement.bindText(37, _tmpAddBusinessEmailAccount)
          }
          val _tmpUpdateBusinessEmailAccount: String? = _tmpLinks.updateBusinessEmailAccount
          if (_tmpUpdateBusinessEmailAccount == null) {
            statement.bindNull(38)
          } else {
            statement.bindText(38, _tmpUpdateBusinessEmailAccount)
          }
          val _tmpDeleteBusinessEmailAccount: String? = _tmpLinks.deleteBusinessEmailAccount
          if (_tmpDeleteBusinessEmailAccount == null) {
            statement.bindNull(39)
          } else {
            statement.bindText(39, _tmpDeleteBusinessEmailAccount)
          }
          val _tmpAddPrivateEmailAccount: String? = _tmpLinks.addPrivateEmailAccount
          if (_tmpAddPrivateEmailAccount == null) {
            statement.bindNull(40)
          } else {
            statement.bindText(40, _tmpAddPrivateEmailAccount)
          }
          val _tmpUpdatePrivateEmailAccount: String? = _tmpLinks.updatePrivateEmailAccount
          if (_tmpUpdatePrivateEmailAccount == null) {
            statement.bindNull(41)
          } else {
            statement.bindText(41, _tmpUpdatePrivateEmailAccount)
          }
          val _tmpDeletePrivateEmailAccount: String? = _tmpLinks.deletePrivateEmailAccount
          if (_tmpDeletePrivateEmailAccount == null) {
            statement.bindNull(42)
          } else {
            statement.bindText(42, _tmpDeletePrivateEmailAccount)
          }
          val _tmpAddPrivateMobilePhoneNumber: String? = _tmpLinks.addPrivateMobilePhoneNumber
          if (_tmpAddPrivateMobilePhoneNumber == null) {
            statement.bindNull(43)
          } else {
            statement.bindText(43, _tmpAddPrivateMobilePhoneNumber)
          }
          val _tmpAddPrivateFixedPhoneNumber: String? = _tmpLinks.addPrivateFixedPhoneNumber
          if (_tmpAddPrivateFixedPhoneNumber == null) {
            statement.bindNull(44)
          } else {
            statement.bindText(44, _tmpAddPrivateFixedPhoneNumber)
          }
          val _tmpAddBusinessMobilePhoneNumber: String? = _tmpLinks.addBusinessMobilePhoneNumber
          if (_tmpAddBusinessMobilePhoneNumber == null) {
            statement.bindNull(45)
          } else {
            statement.bindText(45, _tmpAddBusinessMobilePhoneNumber)
          }
          val _tmpAddBusinessFixedPhoneNumber: String? = _tmpLinks.addBusinessFixedPhoneNumber
          if (_tmpAddBusinessFixedPhoneNumber == null) {
            statement.bindNull(46)
          } else {
            statement.bindText(46, _tmpAddBusinessFixedPhoneNumber)
          }
          val _tmpAddBusinessPostalAddress: String? = _tmpLinks.addBusinessPostalAddress
          if (_tmpAddBusinessPostalAddress == null) {
            statement.bindNull(47)
          } else {
            statement.bindText(47, _tmpAddBusinessPostalAddress)
          }
          val _tmpAddPrivatePostalAddress: String? = _tmpLinks.addPrivatePostalAddress
          if (_tmpAddPrivatePostalAddress == null) {
            statement.bindNull(48)
          } else {
            statement.bindText(48, _tmpAddPrivatePostalAddress)
          }
          val _tmpGetCountryValueSet: String? = _tmpLinks.getCountryValueSet
          if (_tmpGetCountryValueSet == null) {
            statement.bindNull(49)
          } else {
            statement.bindText(49, _tmpGetCountryValueSet)
          }
          val _tmpGetCountryValueSetForAddress: String? = _tmpLinks.getCountryValueSetForAddress
          if (_tmpGetCountryValueSetForAddress == null) {
            statement.bindNull(50)
          } else {
            statement.bindText(50, _tmpGetCountryValueSetForAddress)
          }
          val _tmpGetStateValueSet: String? = _tmpLinks.getStateValueSet
          if (_tmpGetStateValueSet == null) {
            statement.bindNull(51)
          } else {
            statement.bindText(51, _tmpGetStateValueSet)
          }
          val _tmpGetCustomer: String? = _tmpLinks.getCustomer
          if (_tmpGetCustomer == null) {
            statement.bindNull(52)
          } else {
            statement.bindText(52, _tmpGetCustomer)
          }
          val _tmpSelf: String? = _tmpLinks.self
          if (_tmpSelf == null) {
            statement.bindNull(53)
          } else {
            statement.bindText(53, _tmpSelf)
          }
        } else {
          // Positions 37 through 53 are set to NULL when links is missing. This count must track
          // the number of LINKS_ columns whenever a link is added or removed.
          statement.bindNull(37)
          statement.bindNull(38)
          statement.bindNull(39)
          statement.bindNull(40)
          statement.bindNull(41)
          statement.bindNull(42)
          statement.bindNull(43)
          statement.bindNull(44)
          statement.bindNull(45)
          statement.bindNull(46)
          statement.bindNull(47)
          statement.bindNull(48)
          statement.bindNull(49)
          statement.bindNull(50)
          statement.bindNull(51)
          statement.bindNull(52)
          statement.bindNull(53)
        }
      }
    }

    this.__insertAdapterOfPhoneNumber = object : EntityInsertAdapter<PhoneNumber>() {
      // nullif(?, 0) turns a bound id of 0 into SQL NULL. If id is the table's INTEGER PRIMARY
      // KEY, SQLite then assigns the next rowid. So id 0 means "insert as new", while id 12
      // targets row 12 and replaces it if it already exists. The other nine values use plain
      // placeholders.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `PhoneNumber` (`id`,`customerId`,`internationalNumber`,`number`,`countryName`,`countryCode`,`type`,`usage`,`updatePhoneNumberLink`,`deletePhoneNumberLink`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PhoneNumber) {
        // The id is bound unchanged; the substitution of 0 happens in the SQL, not here. For
        // example, a PhoneNumber with id 0 binds 0, nullif yields NULL, and the stored row takes
        // whatever id SQLite assigns. insertPhoneNumbers then returns that id.
        statement.bindLong(1, entity.id)
        // Unlike the other child entities here, PhoneNumber has a nullable customerId, so a number
        // can be stored with no owner. Such a row is never returned by loadPhoneNumbers, because
        // WHERE customerId = ? is not true when the column is NULL.
        val _tmpCustomerId: String? = entity.customerId
        if (_tmpCustomerId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCustomerId)
        }
        val _tmpInternationalNumber: String? = entity.internationalNumber
        if (_tmpInternationalNumber == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpInternationalNumber)
        }
        val _tmpNumber: String? = entity.number
        if (_tmpNumber == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpNumber)
        }
        val _tmpCountryName: String? = entity.countryName
        if (_tmpCountryName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCountryName)
        }
        val _tmpCountryCode: String? = entity.countryCode
        if (_tmpCountryCode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCountryCode)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpType)
        }
        val _tmpUsage: String? = entity.usage
        if (_tmpUsage == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUsage)
        }
        val _tmpUpdatePhoneNumberLink: String? = entity.updatePhoneNumberLink
        if (_tmpUpdatePhoneNumberLink == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpUpdatePhoneNumberLink)
        }
        val _tmpDeletePhoneNumberLink: String? = entity.deletePhoneNumberLink
        if (_tmpDeletePhoneNumberLink == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDeletePhoneNumberLink)
        }
      }
    }

    this.__insertAdapterOfTravelCompanions = object : EntityInsertAdapter<TravelCompanions>() {
      // Eleven columns: customerId, refreshDate, then nine link columns prefixed
      // TRAVEL_COMPANIONS_LINKS_ at positions 3–11. This is one summary row per customer; it holds
      // no companion data itself.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TravelCompanions` (`customerId`,`refreshDate`,`TRAVEL_COMPANIONS_LINKS_addTravelCompanion`,`TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets`,`TRAVEL_COMPANIONS_LINKS_getSalutationValueSets`,`TRAVEL_COMPANIONS_LINKS_getCustomer`,`TRAVEL_COMPANIONS_LINKS_getEmergencyContacts`,`TRAVEL_COMPANIONS_LINKS_getTravelAddresses`,`TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers`,`TRAVEL_COMPANIONS_LINKS_getTravelDocuments`,`TRAVEL_COMPANIONS_LINKS_self`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TravelCompanions) {
        // customerId and refreshDate are non-null on the entity, so they are bound with no null
        // branch. The nullable values start at position 3.
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)
        // A null links object binds NULL into positions 3–11, and so does a links object whose
        // nine fields are all null. loadTravelCompanions returns links as null in both cases.
        val _tmpLinks: TravelCompanionsLinks? = entity.links
        if (_tmpLinks != null) {
          val _tmpAddTravelCompanion: String? = _tmpLinks.addTravelCompanion
          if (_tmpAddTravelCompanion == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpAddTravelCompanion)
          }
          val _tmpGetLoyaltyProgramPrefValueSets: String? = _tmpLinks.getLoyaltyProgramPrefValueSets
          if (_tmpGetLoyaltyProgramPrefValueSets == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpGetLoyaltyProgramPrefValueSets)
          }
          val _tmpGetSalutationValueSets: String? = _tmpLinks.getSalutationValueSets
          if (_tmpGetSalutationValueSets == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpGetSalutationValueSets)
          }
          val _tmpGetCustomer: String? = _tmpLinks.getCustomer
          if (_tmpGetCustomer == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, _tmpGetCustomer)
          }
          val _tmpGetEmergencyContacts: String? = _tmpLinks.getEmergencyContacts
          if (_tmpGetEmergencyContacts == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpGetEmergencyContacts)
          }
          val _tmpGetTravelAddresses: String? = _tmpLinks.getTravelAddresses
          if (_tmpGetTravelAddresses == null) {
            statement.bindNull(8)
          } else {
            statement.bindText(8, _tmpGetTravelAddresses)
          }
          val _tmpGetTravelClearanceNumbers: String? = _tmpLinks.getTravelClearanceNumbers
          if (_tmpGetTravelClearanceNumbers == null) {
            statement.bindNull(9)
          } else {
            statement.bindText(9, _tmpGetTravelClearanceNumbers)
          }
          val _tmpGetTravelDocuments: String? = _tmpLinks.getTravelDocuments
          if (_tmpGetTravelDocuments == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, _tmpGetTravelDocuments)
          }
          val _tmpSelf: String? = _tmpLinks.self
          if (_tmpSelf == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpSelf)
          }
        } else {
          statement.bindNull(3)
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
          statement.bindNull(7)
          statement.bindNull(8)
          statement.bindNull(9)
          statement.bindNull(10)
          statement.bindNull(11)
        }
      }
    }

    this.__insertAdapterOfTravelCompanion = object : EntityInsertAdapter<TravelCompanion>() {
      // Sixteen columns: thirteen plain ones, then the embedded loyalty program preference under
      // the LOYALTY_PROGRAM_PREF_ prefix at positions 14–16. Here id is a String placeholder with
      // no nullif, so the caller must supply the key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TravelCompanion` (`id`,`customerId`,`dateOfBirth`,`email`,`givenNames`,`salutationCode`,`salutationName`,`surname`,`deleteLink`,`selfLink`,`updateLink`,`loyaltyProgramPrefValueSetsLink`,`salutationValueSetsLink`,`LOYALTY_PROGRAM_PREF_code`,`LOYALTY_PROGRAM_PREF_name`,`LOYALTY_PROGRAM_PREF_number`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TravelCompanion) {
        // id and customerId are non-null Strings on TravelCompanion and are bound directly. Every
        // other top-level column can be NULL.
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        val _tmpDateOfBirth: String? = entity.dateOfBirth
        if (_tmpDateOfBirth == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDateOfBirth)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEmail)
        }
        val _tmpGivenNames: String? = entity.givenNames
        if (_tmpGivenNames == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpGivenNames)
        }
        val _tmpSalutationCode: String? = entity.salutationCode
        if (_tmpSalutationCode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSalutationCode)
        }
        val _tmpSalutationName: String? = entity.salutationName
        if (_tmpSalutationName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSalutationName)
        }
        val _tmpSurname: String? = entity.surname
        if (_tmpSurname == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpSurname)
        }
        val _tmpDeleteLink: String? = entity.deleteLink
        if (_tmpDeleteLink == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDeleteLink)
        }
        val _tmpSelfLink: String? = entity.selfLink
        if (_tmpSelfLink == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpSelfLink)
        }
        val _tmpUpdateLink: String? = entity.updateLink
        if (_tmpUpdateLink == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpUpdateLink)
        }
        val _tmpLoyaltyProgramPrefValueSetsLink: String? = entity.loyaltyProgramPrefValueSetsLink
        if (_tmpLoyaltyProgramPrefValueSetsLink == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpLoyaltyProgramPrefValueSetsLink)
        }
        val _tmpSalutationValueSetsLink: String? = entity.salutationValueSetsLink
        if (_tmpSalutationValueSetsLink == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSalutationValueSetsLink)
        }
        // When the preference exists, code is bound with bindText and no null test, because
        // LoyaltyProgramPreference.code is non-null; name and number keep their null tests. When
        // the preference is absent, all three of its columns become NULL.
        val _tmpLoyaltyProgramPref: LoyaltyProgramPreference? = entity.loyaltyProgramPref
        if (_tmpLoyaltyProgramPref != null) {
          val _tmpCode: String = _tmpLoyaltyProgramPref.code
          statement.bindText(14, _tmpCode)
          val _tmpName: String? = _tmpLoyaltyProgramPref.name
          if (_tmpName == null) {
            statement.bindNull(15)
          } else {
            statement.bindText(15, _tmpName)
          }
          val _tmpNumber: String? = _tmpLoyaltyProgramPref.number
          if (_tmpNumber == null) {
            statement.bindNull(16)
          } else {
            statement.bindText(16, _tmpNumber)
          }
        } else {
          // Three NULLs for positions 14–16. loadTravelCompanionList turns a row whose three
          // preference columns are all NULL back into loyaltyProgramPref == null, so a missing
          // preference round-trips.
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
        }
      }
    }

    this.__insertAdapterOfTravelDocuments = object : EntityInsertAdapter<TravelDocuments>() {
      // Seven columns: customerId, refreshDate, and five TRAVEL_DOCS_LINKS_ link columns at
      // positions 3–7. Like the companions summary, a null links object and a links object with
      // every field null are stored identically.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TravelDocuments` (`customerId`,`refreshDate`,`TRAVEL_DOCS_LINKS_addTravelDocument`,`TRAVEL_DOCS_LINKS_getCountryValueSet`,`TRAVEL_DOCS_LINKS_getDocumentTypeValueSet`,`TRAVEL_DOCS_LINKS_getGenderValueSet`,`TRAVEL_DOCS_LINKS_getCustomer`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TravelDocuments) {
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)
        val _tmpLinks: TravelDocumentsLinks? = entity.links
        if (_tmpLinks != null) {
          val _tmpAddTravelDocument: String? = _tmpLinks.addTravelDocument
          if (_tmpAddTravelDocument == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpAddTravelDocument)
          }
          val _tmpGetCountryValueSet: String? = _tmpLinks.getCountryValueSet
          if (_tmpGetCountryValueSet == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpGetCountryValueSet)
          }
          val _tmpGetDocumentTypeValueSet: String? = _tmpLinks.getDocumentTypeValueSet
          if (_tmpGetDocumentTypeValueSet == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpGetDocumentTypeValueSet)
          }
          val _tmpGetGenderValueSet: String? = _tmpLinks.getGenderValueSet
          if (_tmpGetGenderValueSet == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, _tmpGetGenderValueSet)
          }
          val _tmpGetCustomer: String? = _tmpLinks.getCustomer
          if (_tmpGetCustomer == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpGetCustomer)
          }
        } else {
          statement.bindNull(3)
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
          statement.bindNull(7)
        }
      }
    }

    this.__insertAdapterOfTravelDocument = object : EntityInsertAdapter<TravelDocument>() {
      // Twenty-one flat columns with no embedded groups; id is a String key that the caller
      // supplies. The Kotlin property isSourceOfDataCodeType is stored under the column name
      // sourceOfDataCodeType, at position 13.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `TravelDocument` (`id`,`customerId`,`countryOfIssueCode`,`countryOfIssueName`,`dateOfBirth`,`expiryDate`,`issueDate`,`genderCode`,`givenNames`,`nationalityCode`,`nationalityName`,`number`,`sourceOfDataCodeType`,`surname`,`typeName`,`typeCode`,`deleteLink`,`updateLink`,`getDocTypeLink`,`getCountryLink`,`getGenderLink`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TravelDocument) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        val _tmpCountryOfIssueCode: String? = entity.countryOfIssueCode
        if (_tmpCountryOfIssueCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCountryOfIssueCode)
        }
        val _tmpCountryOfIssueName: String? = entity.countryOfIssueName
        if (_tmpCountryOfIssueName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCountryOfIssueName)
        }
        val _tmpDateOfBirth: String? = entity.dateOfBirth
        if (_tmpDateOfBirth == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDateOfBirth)
        }
        val _tmpExpiryDate: String? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpExpiryDate)
        }
        val _tmpIssueDate: String? = entity.issueDate
        if (_tmpIssueDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpIssueDate)
        }
        val _tmpGenderCode: String? = entity.genderCode
        if (_tmpGenderCode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpGenderCode)
        }
        val _tmpGivenNames: String? = entity.givenNames
        if (_tmpGivenNames == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpGivenNames)
        }
        val _tmpNationalityCode: String? = entity.nationalityCode
        if (_tmpNationalityCode == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpNationalityCode)
        }
        val _tmpNationalityName: String? = entity.nationalityName
        if (_tmpNationalityName == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpNationalityName)
        }
        val _tmpNumber: String? = entity.number
        if (_tmpNumber == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpNumber)
        }
        // SQLite has no boolean type, so the flag is stored as INTEGER 1 for true and 0 for false.
        // loadTravelDocumentList converts it back with != 0, which means any non-zero stored value
        // reads as true.
        val _tmp: Int = if (entity.isSourceOfDataCodeType) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        val _tmpSurname: String? = entity.surname
        if (_tmpSurname == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpSurname)
        }
        val _tmpTypeName: String? = entity.typeName
        if (_tmpTypeName == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpTypeName)
        }
        val _tmpTypeCode: String? = entity.typeCode
        if (_tmpTypeCode == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpTypeCode)
        }
        val _tmpDeleteLink: String? = entity.deleteLink
        if (_tmpDeleteLink == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpDeleteLink)
        }
        val _tmpUpdateLink: String? = entity.updateLink
        if (_tmpUpdateLink == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpUpdateLink)
        }
        val _tmpGetDocTypeLink: String? = entity.getDocTypeLink
        if (_tmpGetDocTypeLink == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpGetDocTypeLink)
        }
        val _tmpGetCountryLink: String? = entity.getCountryLink
        if (_tmpGetCountryLink == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpGetCountryLink)
        }
        val _tmpGetGenderLink: String? = entity.getGenderLink
        if (_tmpGetGenderLink == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpGetGenderLink)
        }
      }
    }

    this.__insertAdapterOfEmergencyContacts = object : EntityInsertAdapter<EmergencyContacts>() {
      // Three columns, but here the link column sits between customerId and refreshDate. The bind
      // indexes are therefore 1 customerId, 2 link, 3 refreshDate, unlike the other summary
      // tables, which put refreshDate second.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `EmergencyContacts` (`customerId`,`addEmergencyContactLink`,`refreshDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EmergencyContacts) {
        statement.bindText(1, entity.customerId)
        val _tmpAddEmergencyContactLink: String? = entity.addEmergencyContactLink
        if (_tmpAddEmergencyContactLink == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpAddEmergencyContactLink)
        }
        statement.bindLong(3, entity.refreshDate)
      }
    }

    this.__insertAdapterOfEmergencyContact = object : EntityInsertAdapter<EmergencyContact>() {
      // Eight flat columns for one emergency contact. id and customerId are non-null Strings; the
      // six others are nullable text, each bound with its own null test.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `EmergencyContact` (`id`,`customerId`,`givenNames`,`surname`,`number`,`email`,`deleteLink`,`updateLink`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EmergencyContact) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        val _tmpGivenNames: String? = entity.givenNames
        if (_tmpGivenNames == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpGivenNames)
        }
        val _tmpSurname: String? = entity.surname
        if (_tmpSurname == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSurname)
        }
        val _tmpNumber: String? = entity.number
        if (_tmpNumber == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNumber)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEmail)
        }
        val _tmpDeleteLink: String? = entity.deleteLink
        if (_tmpDeleteLink == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDeleteLink)
        }
        val _tmpUpdateLink: String? = entity.updateLink
        if (_tmpUpdateLink == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpUpdateLink)
        }
      }
    }

    this.__insertAdapterOfVouchers = object : EntityInsertAdapter<Vouchers>() {
      // The smallest row in this class: only customerId and refreshDate. Both are non-null, so
      // this bind never calls bindNull.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Vouchers` (`customerId`,`refreshDate`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Vouchers) {
        statement.bindText(1, entity.customerId)
        statement.bindLong(2, entity.refreshDate)
      }
    }

    this.__insertAdapterOfVoucher = object : EntityInsertAdapter<Voucher>() {
      // Fourteen columns: ten flat ones, then two CodeName pairs, COUPON_STATUS at positions 11–12
      // and EMD_STATUS at 13–14. The prefix is joined to the field name with no separator, giving
      // column names such as COUPON_STATUScode.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `Voucher` (`id`,`customerId`,`number`,`type`,`rfiscCode`,`amount`,`currency`,`issueDate`,`endOfValidity`,`description`,`COUPON_STATUScode`,`COUPON_STATUSname`,`EMD_STATUScode`,`EMD_STATUSname`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Voucher) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.customerId)
        val _tmpNumber: String? = entity.number
        if (_tmpNumber == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpNumber)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpType)
        }
        val _tmpRfiscCode: String? = entity.rfiscCode
        if (_tmpRfiscCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRfiscCode)
        }
        // amount is a non-null Double, bound as REAL with no null branch. A voucher therefore
        // always stores a number in this column.
        statement.bindDouble(6, entity.amount)
        val _tmpCurrency: String? = entity.currency
        if (_tmpCurrency == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpCurrency)
        }
        val _tmpIssueDate: String? = entity.issueDate
        if (_tmpIssueDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpIssueDate)
        }
        val _tmpEndOfValidity: String? = entity.endOfValidity
        if (_tmpEndOfValidity == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpEndOfValidity)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDescription)
        }
        // couponStatus and emdStatus are each an optional CodeName. A present object binds its
        // code and name with separate null tests; an absent one binds NULL into both of its
        // columns.
        val _tmpCouponStatus: CodeName? = entity.couponStatus
        if (_tmpCouponStatus != null) {
          val _tmpCode: String? = _tmpCouponStatus.code
          if (_tmpCode == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpCode)
          }
          val _tmpName: String? = _tmpCouponStatus.name
          if (_tmpName == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpName)
          }
        } else {
          statement.bindNull(11)
          statement.bindNull(12)
        }
        // Handled the same way as couponStatus, at positions 13–14. loadVoucherList turns a row
        // whose two EMD_STATUS columns are both NULL back into emdStatus == null.
        val _tmpEmdStatus: CodeName? = entity.emdStatus
        if (_tmpEmdStatus != null) {
          val _tmpCode_1: String? = _tmpEmdStatus.code
          if (_tmpCode_1 == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpCode_1)
          }
          val _tmpName_1: String? = _tmpEmdStatus.name
          if (_tmpName_1 == null) {
            statement.bindNull(14)
          } else {
            statement.bindText(14, _tmpName_1)
          }
        } else {
          statement.bindNull(13)
          statement.bindNull(14)
        }
      }
    }

    this.__insertAdapterOfCountryValueSet = object : EntityInsertAdapter<CountryValueSet>() {
      // Four columns, and two of their names do not follow the property names. Position 3, column
      // refreshDate, receives entity.order; position 4, column phonePrefix, receives entity.alias.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `CountryValueSet` (`name`,`code`,`refreshDate`,`phonePrefix`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountryValueSet) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.code)
        // order is bound with bindLong into refreshDate, and loadCountryValueSets reads
        // refreshDate back into order. An order of 3 is therefore stored as 3 and returns as 3.
        statement.bindLong(3, entity.order)
        // alias is the only nullable property written here. A null alias is stored as NULL in
        // phonePrefix and read back as null.
        val _tmpAlias: String? = entity.alias
        if (_tmpAlias == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAlias)
        }
      }
    }

    this.__insertAdapterOfStateValueSet = object : EntityInsertAdapter<StateValueSet>() {
      // Five columns. The id passes through nullif like the PhoneNumber id: if id is the table's
      // INTEGER PRIMARY KEY, a StateValueSet built with id 0 gets an id chosen by SQLite. A
      // non-zero id is written as given.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `StateValueSet` (`name`,`id`,`code`,`refreshDate`,`countryCode`) VALUES (?,nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StateValueSet) {
        statement.bindText(1, entity.name)
        // The id is bound as a Long even when it is 0, because the NULL substitution happens in
        // the SQL. insertStateValueSets returns Unit, so any ids the database assigns are not
        // reported back to the caller.
        statement.bindLong(2, entity.id)
        statement.bindText(3, entity.code)
        // As with countries, order is stored in the refreshDate column. loadStateValueSets reads
        // that column into the fourth StateValueSet constructor argument.
        statement.bindLong(4, entity.order)
        // countryCode is nullable. A state stored with a NULL countryCode never matches
        // loadStateValueSets or deleteStateValueSets, because both filter with countryCode = ?,
        // which is not true for NULL.
        val _tmpCountryCode: String? = entity.countryCode
        if (_tmpCountryCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCountryCode)
        }
      }
    }

    this.__insertAdapterOfGenderValueSet = object : EntityInsertAdapter<GenderValueSet>() {
      // Gender, document type, salutation and loyalty program value sets share one three-column
      // layout: name, code, and refreshDate holding order. All three values are non-null, so none
      // of these four binds has a null branch.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `GenderValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GenderValueSet) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.code)
        statement.bindLong(3, entity.order)
      }
    }

    this.__insertAdapterOfDocumentTypeValueSet = object : EntityInsertAdapter<DocumentTypeValueSet>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DocumentTypeValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DocumentTypeValueSet) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.code)
        statement.bindLong(3, entity.order)
      }
    }

    this.__insertAdapterOfSalutationValueSet = object : EntityInsertAdapter<SalutationValueSet>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `SalutationValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SalutationValueSet) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.code)
        statement.bindLong(3, entity.order)
      }
    }

    this.__insertAdapterOfLoyaltyProgramValueSet = object : EntityInsertAdapter<LoyaltyProgramValueSet>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `LoyaltyProgramValueSet` (`name`,`code`,`refreshDate`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyProgramValueSet) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.code)
        statement.bindLong(3, entity.order)
      }
    }
  }

  /**
   * Uses performSuspending(__db, false, true): a writable connection inside a transaction. The
   * single row is therefore committed, or rolled back if binding or execution throws, before the
   * suspend call returns.
   */
  public override suspend fun insertPersonalInformation(personalInformation: PersonalInformation): Unit = performSuspending(__db, false, true) { _connection ->
    __insertPersonalInformation_PersonalInformation(_connection, personalInformation)
  }

  /**
   * The ids from the phone number helper become this method's result. For example, if numbers with
   * ids 0, 0 and 9 are passed and id is the table's rowid, the result holds two newly assigned ids
   * followed by 9. Callers can use those ids to match in-memory objects with their stored rows.
   */
  public override suspend fun insertPhoneNumbers(phoneNumbers: List<PhoneNumber>): Array<Long> = performSuspending(__db, false, true) { _connection ->
    __insertPhoneNumber_PhoneNumber(_connection, phoneNumbers)
  }

  /**
   * Inserts the whole list in one transaction, so if one row fails, the rows already written by
   * this call are rolled back too. Stored companions of the same customer that are missing from
   * the list stay in the table, because INSERT OR REPLACE affects only conflicting rows.
   */
  public override suspend fun insertTravelCompanionList(travelCompanion: List<TravelCompanion>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertTravelCompanion_TravelCompanion(_connection, travelCompanion)
  }

  /**
   * Writes the TravelCompanions summary row only. The individual TravelCompanion rows are left
   * unchanged.
   */
  public override suspend fun insertTravelCompanions(travelCompanions: TravelCompanions): Unit = performSuspending(__db, false, true) { _connection ->
    __insertTravelCompanions_TravelCompanions(_connection, travelCompanions)
  }

  /**
   * Runs the body declared in CustomerDao inside performInTransactionSuspending, so every DAO call
   * that body makes shares one transaction and commits or rolls back as a unit. The
   * super@CustomerDao_Impl qualifier is required: an unqualified call would resolve to this
   * override and recurse without end.
   */
  public override suspend fun saveTravelCompanions(travelCompanions: TravelCompanions): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveTravelCompanions(travelCompanions)
  }

  /**
   * Follows the same transaction rule as insertTravelCompanionList, applied to TravelDocument
   * rows. Documents already stored but missing from the list are left in place.
   */
  public override suspend fun insertTravelDocumentList(travelDocument: List<TravelDocument>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertTravelDocument_TravelDocument(_connection, travelDocument)
  }

  /**
   * Writes only the per-customer TravelDocuments summary row. The individual TravelDocument rows
   * are untouched.
   */
  public override suspend fun insertTravelDocuments(travelDocuments: TravelDocuments): Unit = performSuspending(__db, false, true) { _connection ->
    __insertTravelDocuments_TravelDocuments(_connection, travelDocuments)
  }

  /**
   * Same transaction wrapping as saveTravelCompanions, around the CustomerDao body for travel
   * documents.
   */
  public override suspend fun saveTravelDocuments(travelDocuments: TravelDocuments): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveTravelDocuments(travelDocuments)
  }

  /**
   * Writes every Voucher in the list within one transaction, replacing rows that collide on the
   * table's key. Vouchers not in the list are kept.
   */
  public override suspend fun insertVoucherList(voucher: List<Voucher>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertVoucher_Voucher(_connection, voucher)
  }

  /**
   * Writes only the customer's Vouchers summary row, which holds customerId and refreshDate.
   */
  public override suspend fun insertVouchers(vouchers: Vouchers): Unit = performSuspending(__db, false, true) { _connection ->
    __insertVouchers_Vouchers(_connection, vouchers)
  }

  /**
   * Same transaction wrapping as saveTravelCompanions, around the CustomerDao body for vouchers.
   */
  public override suspend fun saveVouchers(vouchers: Vouchers): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveVouchers(vouchers)
  }

  /**
   * Inserts the countries in list order under one transaction. A country that collides with a
   * stored key is replaced; other stored countries remain. Dropping countries that are no longer
   * wanted needs deleteCountryValueSets.
   */
  public override suspend fun insertCountryValueSets(countryValueSets: List<CountryValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertCountryValueSet_CountryValueSet(_connection, countryValueSets)
  }

  public override suspend fun insertDocumentTypeValueSets(docTypeValueSets: List<DocumentTypeValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertDocumentTypeValueSet_DocumentTypeValueSet(_connection, docTypeValueSets)
  }

  /**
   * Inserts the contacts in one transaction. As with the other list inserts, an empty list writes
   * nothing, and any row that fails rolls back the whole call.
   */
  public override suspend fun insertEmergencyContactList(emergencyContact: List<EmergencyContact>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertEmergencyContact_EmergencyContact(_connection, emergencyContact)
  }

  /**
   * Writes the EmergencyContacts summary row, whose bind order differs from the other summary
   * adapters.
   */
  public override suspend fun insertEmergencyContacts(emergencyContacts: EmergencyContacts): Unit = performSuspending(__db, false, true) { _connection ->
    __insertEmergencyContacts_EmergencyContacts(_connection, emergencyContacts)
  }

  public override suspend fun insertGenderValueSets(genderValueSets: List<GenderValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertGenderValueSet_GenderValueSet(_connection, genderValueSets)
  }

  public override suspend fun insertLoyaltyProgramValueSets(loyaltyProgramValueSets: List<LoyaltyProgramValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertLoyaltyProgramValueSet_LoyaltyProgramValueSet(_connection, loyaltyProgramValueSets)
  }

  public override suspend fun insertSalutationValueSets(salutationValueSets: List<SalutationValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertSalutationValueSet_SalutationValueSet(_connection, salutationValueSets)
  }

  /**
   * Returns Unit even though states can receive ids generated through nullif. Callers that need
   * those ids must read them back with loadStateValueSets.
   */
  public override suspend fun insertStateValueSets(stateValueSets: List<StateValueSet>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertStateValueSet_StateValueSet(_connection, stateValueSets)
  }

  /**
   * Runs CustomerDao's removeCustomerDeep body under one transaction. If any statement inside it
   * throws, none of the writes made earlier in that body persist.
   */
  public override suspend fun removeCustomerDeep(customerId: String): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.removeCustomerDeep(customerId)
  }

  /**
   * This and the following save methods share one shape: each runs the same-named CustomerDao body
   * inside performInTransactionSuspending. The super qualifier keeps each call from recursing into
   * its own override.
   */
  public override suspend fun saveCountryValueSets(countryValueSets: List<CountryValueSet>): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveCountryValueSets(countryValueSets)
  }

  public override suspend fun saveDocumentTypeValueSets(docTypeValueSets: List<DocumentTypeValueSet>): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveDocumentTypeValueSets(docTypeValueSets)
  }

  public override suspend fun saveEmergencyContacts(emergencyContacts: EmergencyContacts): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveEmergencyContacts(emergencyContacts)
  }

  public override suspend fun saveGenderValueSets(genderValueSets: List<GenderValueSet>): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveGenderValueSets(genderValueSets)
  }

  public override suspend fun saveLoyaltyProgramValueSets(loyaltyProgramValueSets: List<LoyaltyProgramValueSet>): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveLoyaltyProgramValueSets(loyaltyProgramValueSets)
  }

  public override suspend fun savePersonalInformation(personalInformation: PersonalInformation): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.savePersonalInformation(personalInformation)
  }

  public override suspend fun saveSalutationValueSets(salutationValueSets: List<SalutationValueSet>): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveSalutationValueSets(salutationValueSets)
  }

  /**
   * Both arguments go unchanged to the CustomerDao body. countryCode is the same key that
   * loadStateValueSets and deleteStateValueSets filter on.
   */
  public override suspend fun saveStateValueSets(stateValueSets: List<StateValueSet>, countryCode: String): Unit = performInTransactionSuspending(__db) {
    super@CustomerDao_Impl.saveStateValueSets(stateValueSets, countryCode)
  }

  /**
   * Reads every CountryValueSet row with performSuspending(__db, true, false): a read-only
   * connection and no transaction. The query has no WHERE and no ORDER BY, so the list covers all
   * stored countries in whatever order SQLite returns them. An empty table yields an empty list,
   * not null.
   */
  public override suspend
      fun loadCountryValueSets(): List<CountryValueSet> = performSuspending(__db, true, false)
      { _connection ->
    val _sql: String = "SELECT * FROM CountryValueSet"
    // use closes the prepared statement when the block ends, whether it returns the list or
    // throws. No statement is left open on the connection after the call.
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      // Column indexes are looked up by name once, before the loop, and are 0-based, unlike the
      // 1-based bind positions. getColumnIndexOrThrow fails at once if a column is missing, so
      // values are never read from the wrong position. order comes from refreshDate and alias from
      // phonePrefix, matching the country adapter.
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "phonePrefix")
      val _result: MutableList<CountryValueSet> = mutableListOf()
      // step() returns true while a row is available and false after the last one, so each pass
      // builds one object from the current row. When no rows match, the loop body never runs.
      while (_stmt.step()) {
        val _item: CountryValueSet
        // CountryValueSet is created with its no-argument constructor and filled through setters,
        // whereas the other value sets here are built through their constructors. name and code
        // are read with getText and no null test, because those properties are non-null.
        _item = CountryValueSet()
        _item.name = _stmt.getText(_columnIndexOfName)
        _item.code = _stmt.getText(_columnIndexOfCode)
        _item.order = _stmt.getLong(_columnIndexOfOrder)
        if (_stmt.isNull(_columnIndexOfAlias)) {
          _item.alias = null
        } else {
          _item.alias = _stmt.getText(_columnIndexOfAlias)
        }
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Document type load: all rows, no filter and no ordering. Each row becomes
   * DocumentTypeValueSet(name, code, order), with order taken from the refreshDate column.
   */
  public override suspend fun loadDocumentTypeValueSets(): List<DocumentTypeValueSet> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM DocumentTypeValueSet"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _result: MutableList<DocumentTypeValueSet> = mutableListOf()
      while (_stmt.step()) {
        val _item: DocumentTypeValueSet
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOrder: Long
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
        // The constructor arguments are name, code, order, matching the three columns the adapter
        // writes. Changing that constructor means changing this call and the adapter's bind
        // together.
        _item = DocumentTypeValueSet(_tmpName,_tmpCode,_tmpOrder)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the customer's EmergencyContacts summary, or null when no row has that customerId.
   * Only the first row is read; if several rows matched, the rest are ignored. With no ORDER BY,
   * which row comes first is not fixed.
   */
  public override suspend fun loadEmergencyContacts(customerId: String): EmergencyContacts? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM EmergencyContacts WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The single placeholder in the WHERE clause is bound before the column lookups. The binding
      // stays in effect for the step that follows.
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfAddEmergencyContactLink: Int = getColumnIndexOrThrow(_stmt, "addEmergencyContactLink")
      val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      // Assigned on exactly one branch: the row's values when step() finds a row, and null
      // otherwise.
      val _result: EmergencyContacts?
      if (_stmt.step()) {
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpAddEmergencyContactLink: String?
        if (_stmt.isNull(_columnIndexOfAddEmergencyContactLink)) {
          _tmpAddEmergencyContactLink = null
        } else {
          _tmpAddEmergencyContactLink = _stmt.getText(_columnIndexOfAddEmergencyContactLink)
        }
        val _tmpRefreshDate: Long
        _tmpRefreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
        // apply sets the three properties on a newly constructed EmergencyContacts. The list
        // loads, by contrast, pass their values to constructors.
        _result = EmergencyContacts().apply {
          this.customerId = _tmpCustomerId
          this.addEmergencyContactLink = _tmpAddEmergencyContactLink
          this.refreshDate = _tmpRefreshDate
        }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns all EmergencyContact rows for one customer, in no guaranteed order. An unknown
   * customerId yields an empty list, never null.
   */
  public override suspend fun loadEmergencyContactList(customerId: String): List<EmergencyContact> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM EmergencyContact WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfGivenNames: Int = getColumnIndexOrThrow(_stmt, "givenNames")
      val _columnIndexOfSurname: Int = getColumnIndexOrThrow(_stmt, "surname")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfDeleteLink: Int = getColumnIndexOrThrow(_stmt, "deleteLink")
      val _columnIndexOfUpdateLink: Int = getColumnIndexOrThrow(_stmt, "updateLink")
      val _result: MutableList<EmergencyContact> = mutableListOf()
      while (_stmt.step()) {
        val _item: EmergencyContact
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpGivenNames: String?
        if (_stmt.isNull(_columnIndexOfGivenNames)) {
          _tmpGivenNames = null
        } else {
          _tmpGivenNames = _stmt.getText(_columnIndexOfGivenNames)
        }
        val _tmpSurname: String?
        if (_stmt.isNull(_columnIndexOfSurname)) {
          _tmpSurname = null
        } else {
          _tmpSurname = _stmt.getText(_columnIndexOfSurname)
        }
        val _tmpNumber: String?
        if (_stmt.isNull(_columnIndexOfNumber)) {
          _tmpNumber = null
        } else {
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpDeleteLink: String?
        if (_stmt.isNull(_columnIndexOfDeleteLink)) {
          _tmpDeleteLink = null
        } else {
          _tmpDeleteLink = _stmt.getText(_columnIndexOfDeleteLink)
        }
        val _tmpUpdateLink: String?
        if (_stmt.isNull(_columnIndexOfUpdateLink)) {
          _tmpUpdateLink = null
        } else {
          _tmpUpdateLink = _stmt.getText(_columnIndexOfUpdateLink)
        }
        // The arguments follow the table's column order. A new column needs a matching constructor
        // position here and a matching bind index in the EmergencyContact adapter.
        _item = EmergencyContact(_tmpId,_tmpCustomerId,_tmpGivenNames,_tmpSurname,_tmpNumber,_tmpEmail,_tmpDeleteLink,_tmpUpdateLink)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Gender load: all rows, unfiltered and unordered. Each becomes GenderValueSet(name, code,
   * order), with order read from refreshDate.
   */
  public override suspend fun loadGenderValueSets(): List<GenderValueSet> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM GenderValueSet"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _result: MutableList<GenderValueSet> = mutableListOf()
      while (_stmt.step()) {
        val _item: GenderValueSet
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOrder: Long
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
        _item = GenderValueSet(_tmpName,_tmpCode,_tmpOrder)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Loyalty program load: the same three-column read, with order taken from refreshDate and no
   * null tests, since all three properties are non-null.
   */
  public override suspend fun loadLoyaltyProgramValueSets(): List<LoyaltyProgramValueSet> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM LoyaltyProgramValueSet"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _result: MutableList<LoyaltyProgramValueSet> = mutableListOf()
      while (_stmt.step()) {
        val _item: LoyaltyProgramValueSet
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOrder: Long
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
        _item = LoyaltyProgramValueSet(_tmpName,_tmpCode,_tmpOrder)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the customer's PersonalInformation with both addresses and the links rebuilt from
   * their prefixed columns, or null when no row has the customerId. All 53 column indexes are
   * resolved before the step, so a table missing any of those columns fails before any row is
   * read.
   */
  public override suspend fun loadPersonalInformation(customerId: String): PersonalInformation? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PersonalInformation WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfTitleCode: Int = getColumnIndexOrThrow(_stmt, "titleCode")
      val _columnIndexOfTitleName: Int = getColumnIndexOrThrow(_stmt, "titleName")
      val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
      val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
      val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
      val _columnIndexOfFbIdentifier: Int = getColumnIndexOrThrow(_stmt, "fbIdentifier")
      val _columnIndexOfPersonalEmailAccount: Int = getColumnIndexOrThrow(_stmt, "personalEmailAccount")
      val _columnIndexOfBusinessEmailAccount: Int = getColumnIndexOrThrow(_stmt, "businessEmailAccount")
      val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _columnIndexOfPrivateAddressCity: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_city")
      val _columnIndexOfPrivateAddressPostalCode: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_postalCode")
      val _columnIndexOfPrivateAddressStreetAndHouseNumber: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_streetAndHouseNumber")
      val _columnIndexOfPrivateAddressOptionalInformation: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_optionalInformation")
      val _columnIndexOfPrivateAddressCorporateName: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_corporateName")
      val _columnIndexOfPrivateAddressCountryCode: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_countryCode")
      val _columnIndexOfPrivateAddressCountryName: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_countryName")
      val _columnIndexOfPrivateAddressStateOrProvinceCode: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_stateOrProvinceCode")
      val _columnIndexOfPrivateAddressStateOrProvinceName: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_stateOrProvinceName")
      val _columnIndexOfPrivateAddressUpdatePostalAddressLink: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_updatePostalAddressLink")
      val _columnIndexOfPrivateAddressDeletePostalAddressLink: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_deletePostalAddressLink")
      val _columnIndexOfPrivateAddressGetCountryValueSetLink: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_getCountryValueSetLink")
      val _columnIndexOfPrivateAddressGetStateValueSetLink: Int = getColumnIndexOrThrow(_stmt, "PRIVATE_ADDRESS_getStateValueSetLink")
      val _columnIndexOfBusinessAddressCity: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_city")
      val _columnIndexOfBusinessAddressPostalCode: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_postalCode")
      val _columnIndexOfBusinessAddressStreetAndHouseNumber: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_streetAndHouseNumber")
      val _columnIndexOfBusinessAddressOptionalInformation: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_optionalInformation")
      val _columnIndexOfBusinessAddressCorporateName: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_corporateName")
      val _columnIndexOfBusinessAddressCountryCode: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_countryCode")
      val _columnIndexOfBusinessAddressCountryName: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_countryName")
      val _columnIndexOfBusinessAddressStateOrProvinceCode: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_stateOrProvinceCode")
      val _columnIndexOfBusinessAddressStateOrProvinceName: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_stateOrProvinceName")
      val _columnIndexOfBusinessAddressUpdatePostalAddressLink: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_updatePostalAddressLink")
      val _columnIndexOfBusinessAddressDeletePostalAddressLink: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_deletePostalAddressLink")
      val _columnIndexOfBusinessAddressGetCountryValueSetLink: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_getCountryValueSetLink")
      val _columnIndexOfBusinessAddressGetStateValueSetLink: Int = getColumnIndexOrThrow(_stmt, "BUSINESS_ADDRESS_getStateValueSetLink")
      val _columnIndexOfLinksAddBusinessEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_addBusinessEmailAccount")
      val _columnIndexOfLinksUpdateBusinessEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_updateBusinessEmailAccount")
      val _columnIndexOfLinksDeleteBusinessEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_deleteBusinessEmailAccount")
      val _columnIndexOfLinksAddPrivateEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_addPrivateEmailAccount")
      val _columnIndexOfLinksUpdatePrivateEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_updatePrivateEmailAccount")
      val _columnIndexOfLinksDeletePrivateEmailAccount: Int = getColumnIndexOrThrow(_stmt, "LINKS_deletePrivateEmailAccount")
      val _columnIndexOfLinksAddPrivateMobilePhoneNumber: Int = getColumnIndexOrThrow(_stmt, "LINKS_addPrivateMobilePhoneNumber")
      val _columnIndexOfLinksAddPrivateFixedPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "LINKS_addPrivateFixedPhoneNumber")
      val _columnIndexOfLinksAddBusinessMobilePhoneNumber: Int = getColumnIndexOrThrow(_stmt, "LINKS_addBusinessMobilePhoneNumber")
      val _columnIndexOfLinksAddBusinessFixedPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "LINKS_addBusinessFixedPhoneNumber")
      val _columnIndexOfLinksAddBusinessPostalAddress: Int = getColumnIndexOrThrow(_stmt, "LINKS_addBusinessPostalAddress")
      val _columnIndexOfLinksAddPrivatePostalAddress: Int = getColumnIndexOrThrow(_stmt, "LINKS_addPrivatePostalAddress")
      val _columnIndexOfLinksGetCountryValueSet: Int = getColumnIndexOrThrow(_stmt, "LINKS_getCountryValueSet")
      val _columnIndexOfLinksGetCountryValueSetForAddress: Int = getColumnIndexOrThrow(_stmt, "LINKS_getCountryValueSetForAddress")
      val _columnIndexOfLinksGetStateValueSet: Int = getColumnIndexOrThrow(_stmt, "LINKS_getStateValueSet")
      val _columnIndexOfLinksGetCustomer: Int = getColumnIndexOrThrow(_stmt, "LINKS_getCustomer")
      val _columnIndexOfLinksSelf: Int = getColumnIndexOrThrow(_stmt, "LINKS_self")
      val _result: PersonalInformation?
      if (_stmt.step()) {
        // A PostalAddress is rebuilt only if at least one of its thirteen columns is non-NULL. For
        // example, a row with only PRIVATE_ADDRESS_city set gives an address whose other twelve
        // fields are null. A row with all thirteen NULL gives privateAddress = null, even if an
        // address object with only null fields had been saved.
        val _tmpPrivateAddress: PostalAddress?
        if ((_stmt.isNull(_columnIndexOfPrivateAddressCity)) && (_stmt.isNull(_columnIndexOfPrivateAddressPostalCode)) && (_stmt.isNull(_columnIndexOfPrivateAddressStreetAndHouseNumber)) && (_stmt.isNull(_columnIndexOfPrivateAddressOptionalInformation)) && (_stmt.isNull(_columnIndexOfPrivateAddressCorporateName)) && (_stmt.isNull(_columnIndexOfPrivateAddressCountryCode)) && (_stmt.isNull(_columnIndexOfPrivateAddressCountryName)) && (_stmt.isNull(_columnIndexOfPrivateAddressStateOrProvinceCode)) && (_stmt.isNull(_columnIndexOfPrivateAddressStateOrProvinceName)) && (_stmt.isNull(_columnIndexOfPrivateAddressUpdatePostalAddressLink)) && (_stmt.isNull(_columnIndexOfPrivateAddressDeletePostalAddressLink)) && (_stmt.isNull(_columnIndexOfPrivateAddressGetCountryValueSetLink)) && (_stmt.isNull(_columnIndexOfPrivateAddressGetStateValueSetLink))) {
          _tmpPrivateAddress = null
        } else {
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfPrivateAddressCity)
          }
          val _tmpPostalCode: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressPostalCode)) {
            _tmpPostalCode = null
          } else {
            _tmpPostalCode = _stmt.getText(_columnIndexOfPrivateAddressPostalCode)
          }
          val _tmpStreetAndHouseNumber: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressStreetAndHouseNumber)) {
            _tmpStreetAndHouseNumber = null
          } else {
            _tmpStreetAndHouseNumber = _stmt.getText(_columnIndexOfPrivateAddressStreetAndHouseNumber)
          }
          val _tmpOptionalInformation: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressOptionalInformation)) {
            _tmpOptionalInformation = null
          } else {
            _tmpOptionalInformation = _stmt.getText(_columnIndexOfPrivateAddressOptionalInformation)
          }
          val _tmpCorporateName: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressCorporateName)) {
            _tmpCorporateName = null
          } else {
            _tmpCorporateName = _stmt.getText(_columnIndexOfPrivateAddressCorporateName)
          }
          val _tmpCountryCode: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressCountryCode)) {
            _tmpCountryCode = null
          } else {
            _tmpCountryCode = _stmt.getText(_columnIndexOfPrivateAddressCountryCode)
          }
          val _tmpCountryName: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressCountryName)) {
            _tmpCountryName = null
          } else {
            _tmpCountryName = _stmt.getText(_columnIndexOfPrivateAddressCountryName)
          }
          val _tmpStateOrProvinceCode: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressStateOrProvinceCode)) {
            _tmpStateOrProvinceCode = null
          } else {
            _tmpStateOrProvinceCode = _stmt.getText(_columnIndexOfPrivateAddressStateOrProvinceCode)
          }
          val _tmpStateOrProvinceName: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressStateOrProvinceName)) {
            _tmpStateOrProvinceName = null
          } else {
            _tmpStateOrProvinceName = _stmt.getText(_columnIndexOfPrivateAddressStateOrProvinceName)
          }
          val _tmpUpdatePostalAddressLink: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressUpdatePostalAddressLink)) {
            _tmpUpdatePostalAddressLink = null
          } else {
            _tmpUpdatePostalAddressLink = _stmt.getText(_columnIndexOfPrivateAddressUpdatePostalAddressLink)
          }
          val _tmpDeletePostalAddressLink: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressDeletePostalAddressLink)) {
            _tmpDeletePostalAddressLink = null
          } else {
            _tmpDeletePostalAddressLink = _stmt.getText(_columnIndexOfPrivateAddressDeletePostalAddressLink)
          }
          val _tmpGetCountryValueSetLink: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressGetCountryValueSetLink)) {
            _tmpGetCountryValueSetLink = null
          } else {
            _tmpGetCountryValueSetLink = _stmt.getText(_columnIndexOfPrivateAddressGetCountryValueSetLink)
          }
          val _tmpGetStateValueSetLink: String?
          if (_stmt.isNull(_columnIndexOfPrivateAddressGetStateValueSetLink)) {
            _tmpGetStateValueSetLink = null
          } else {
            _tmpGetStateValueSetLink = _stmt.getText(_columnIndexOfPrivateAddressGetStateValueSetLink)
          }
          // The arguments follow the PRIVATE_ADDRESS_ column order, from city through
          // getStateValueSetLink. Adding a field to PostalAddress means extending four things: the
          // all-NULL test above, this argument list, and both address bind blocks in the
          // PersonalInformation adapter.
          _tmpPrivateAddress = PostalAddress(_tmpCity,_tmpPostalCode,_tmpStreetAndHouseNumber,_tmpOptionalInformation,_tmpCorporateName,_tmpCountryCode,_tmpCountryName,_tmpStateOrProvinceCode,_tmpStateOrProvinceName,_tmpUpdatePostalAddressLink,_tmpDeletePostalAddressLink,_tmpGetCountryValueSetLink,_tmpGetStateValueSetLink)
        }
        // The same null-collapse rule applies to the business address, tested over its thirteen
        // BUSINESS_ADDRESS_ columns.
        val _tmpBusinessAddress: PostalAddress?
        if ((_stmt.isNull(_columnIndexOfBusinessAddressCity)) && (_stmt.isNull(_columnIndexOfBusinessAddressPostalCode)) && (_stmt.isNull(_columnIndexOfBusinessAddressStreetAndHouseNumber)) && (_stmt.isNull(_columnIndexOfBusinessAddressOptionalInformation)) && (_stmt.isNull(_columnIndexOfBusinessAddressCorporateName)) && (_stmt.isNull(_columnIndexOfBusinessAddressCountryCode)) && (_stmt.isNull(_columnIndexOfBusinessAddressCountryName)) && (_stmt.isNull(_columnIndexOfBusinessAddressStateOrProvinceCode)) && (_stmt.isNull(_columnIndexOfBusinessAddressStateOrProvinceName)) && (_stmt.isNull(_columnIndexOfBusinessAddressUpdatePostalAddressLink)) && (_stmt.isNull(_columnIndexOfBusinessAddressDeletePostalAddressLink)) && (_stmt.isNull(_columnIndexOfBusinessAddressGetCountryValueSetLink)) && (_stmt.isNull(_columnIndexOfBusinessAddressGetStateValueSetLink))) {
          _tmpBusinessAddress = null
        } else {
          val _tmpCity_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressCity)) {
            _tmpCity_1 = null
          } else {
            _tmpCity_1 = _stmt.getText(_columnIndexOfBusinessAddressCity)
          }
          val _tmpPostalCode_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressPostalCode)) {
            _tmpPostalCode_1 = null
          } else {
            _tmpPostalCode_1 = _stmt.getText(_columnIndexOfBusinessAddressPostalCode)
          }
          val _tmpStreetAndHouseNumber_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressStreetAndHouseNumber)) {
            _tmpStreetAndHouseNumber_1 = null
          } else {
            _tmpStreetAndHouseNumber_1 = _stmt.getText(_columnIndexOfBusinessAddressStreetAndHouseNumber)
          }
          val _tmpOptionalInformation_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressOptionalInformation)) {
            _tmpOptionalInformation_1 = null
          } else {
            _tmpOptionalInformation_1 = _stmt.getText(_columnIndexOfBusinessAddressOptionalInformation)
          }
          val _tmpCorporateName_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressCorporateName)) {
            _tmpCorporateName_1 = null
          } else {
            _tmpCorporateName_1 = _stmt.getText(_columnIndexOfBusinessAddressCorporateName)
          }
          val _tmpCountryCode_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressCountryCode)) {
            _tmpCountryCode_1 = null
          } else {
            _tmpCountryCode_1 = _stmt.getText(_columnIndexOfBusinessAddressCountryCode)
          }
          val _tmpCountryName_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressCountryName)) {
            _tmpCountryName_1 = null
          } else {
            _tmpCountryName_1 = _stmt.getText(_columnIndexOfBusinessAddressCountryName)
          }
          val _tmpStateOrProvinceCode_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressStateOrProvinceCode)) {
            _tmpStateOrProvinceCode_1 = null
          } else {
            _tmpStateOrProvinceCode_1 = _stmt.getText(_columnIndexOfBusinessAddressStateOrProvinceCode)
          }
          val _tmpStateOrProvinceName_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressStateOrProvinceName)) {
            _tmpStateOrProvinceName_1 = null
          } else {
            _tmpStateOrProvinceName_1 = _stmt.getText(_columnIndexOfBusinessAddressStateOrProvinceName)
          }
          val _tmpUpdatePostalAddressLink_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressUpdatePostalAddressLink)) {
            _tmpUpdatePostalAddressLink_1 = null
          } else {
            _tmpUpdatePostalAddressLink_1 = _stmt.getText(_columnIndexOfBusinessAddressUpdatePostalAddressLink)
          }
          val _tmpDeletePostalAddressLink_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressDeletePostalAddressLink)) {
            _tmpDeletePostalAddressLink_1 = null
          } else {
            _tmpDeletePostalAddressLink_1 = _stmt.getText(_columnIndexOfBusinessAddressDeletePostalAddressLink)
          }
          val _tmpGetCountryValueSetLink_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressGetCountryValueSetLink)) {
            _tmpGetCountryValueSetLink_1 = null
          } else {
            _tmpGetCountryValueSetLink_1 = _stmt.getText(_columnIndexOfBusinessAddressGetCountryValueSetLink)
          }
          val _tmpGetStateValueSetLink_1: String?
          if (_stmt.isNull(_columnIndexOfBusinessAddressGetStateValueSetLink)) {
            _tmpGetStateValueSetLink_1 = null
          } else {
            _tmpGetStateValueSetLink_1 = _stmt.getText(_columnIndexOfBusinessAddressGetStateValueSetLink)
          }
          _tmpBusinessAddress = PostalAddress(_tmpCity_1,_tmpPostalCode_1,_tmpStreetAndHouseNumber_1,_tmpOptionalInformation_1,_tmpCorporateName_1,_tmpCountryCode_1,_tmpCountryName_1,_tmpStateOrProvinceCode_1,_tmpStateOrProvinceName_1,_tmpUpdatePostalAddressLink_1,_tmpDeletePostalAddressLink_1,_tmpGetCountryValueSetLink_1,_tmpGetStateValueSetLink_1)
        }
        // All seventeen link columns are checked the same way, so links is null only when every
        // LINKS_ column is NULL.
        val _tmpLinks: PersonalInformationLinks?
        if ((_stmt.isNull(_columnIndexOfLinksAddBusinessEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksUpdateBusinessEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksDeleteBusinessEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksAddPrivateEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksUpdatePrivateEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksDeletePrivateEmailAccount)) && (_stmt.isNull(_columnIndexOfLinksAddPrivateMobilePhoneNumber)) && (_stmt.isNull(_columnIndexOfLinksAddPrivateFixedPhoneNumber)) && (_stmt.isNull(_columnIndexOfLinksAddBusinessMobilePhoneNumber)) && (_stmt.isNull(_columnIndexOfLinksAddBusinessFixedPhoneNumber)) && (_stmt.isNull(_columnIndexOfLinksAddBusinessPostalAddress)) && (_stmt.isNull(_columnIndexOfLinksAddPrivatePostalAddress)) && (_stmt.isNull(_columnIndexOfLinksGetCountryValueSet)) && (_stmt.isNull(_columnIndexOfLinksGetCountryValueSetForAddress)) && (_stmt.isNull(_columnIndexOfLinksGetStateValueSet)) && (_stmt.isNull(_columnIndexOfLinksGetCustomer)) && (_stmt.isNull(_columnIndexOfLinksSelf))) {
          _tmpLinks = null
        } else {
          val _tmpAddBusinessEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksAddBusinessEmailAccount)) {
            _tmpAddBusinessEmailAccount = null
          } else {
            _tmpAddBusinessEmailAccount = _stmt.getText(_columnIndexOfLinksAddBusinessEmailAccount)
          }
          val _tmpUpdateBusinessEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksUpdateBusinessEmailAccount)) {
            _tmpUpdateBusinessEmailAccount = null
          } else {
            _tmpUpdateBusinessEmailAccount = _stmt.getText(_columnIndexOfLinksUpdateBusinessEmailAccount)
          }
          val _tmpDeleteBusinessEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksDeleteBusinessEmailAccount)) {
            _tmpDeleteBusinessEmailAccount = null
          } else {
            _tmpDeleteBusinessEmailAccount = _stmt.getText(_columnIndexOfLinksDeleteBusinessEmailAccount)
          }
          val _tmpAddPrivateEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksAddPrivateEmailAccount)) {
            _tmpAddPrivateEmailAccount = null
          } else {
            _tmpAddPrivateEmailAccount = _stmt.getText(_columnIndexOfLinksAddPrivateEmailAccount)
          }
          val _tmpUpdatePrivateEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksUpdatePrivateEmailAccount)) {
            _tmpUpdatePrivateEmailAccount = null
          } else {
            _tmpUpdatePrivateEmailAccount = _stmt.getText(_columnIndexOfLinksUpdatePrivateEmailAccount)
          }
          val _tmpDeletePrivateEmailAccount: String?
          if (_stmt.isNull(_columnIndexOfLinksDeletePrivateEmailAccount)) {
            _tmpDeletePrivateEmailAccount = null
          } else {
            _tmpDeletePrivateEmailAccount = _stmt.getText(_columnIndexOfLinksDeletePrivateEmailAccount)
          }
          val _tmpAddPrivateMobilePhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfLinksAddPrivateMobilePhoneNumber)) {
            _tmpAddPrivateMobilePhoneNumber = null
          } else {
            _tmpAddPrivateMobilePhoneNumber = _stmt.getText(_columnIndexOfLinksAddPrivateMobilePhoneNumber)
          }
          val _tmpAddPrivateFixedPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfLinksAddPrivateFixedPhoneNumber)) {
            _tmpAddPrivateFixedPhoneNumber = null
          } else {
            _tmpAddPrivateFixedPhoneNumber = _stmt.getText(_columnIndexOfLinksAddPrivateFixedPhoneNumber)
          }
          val _tmpAddBusinessMobilePhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfLinksAddBusinessMobilePhoneNumber)) {
            _tmpAddBusinessMobilePhoneNumber = null
          } else {
            _tmpAddBusinessMobilePhoneNumber = _stmt.getText(_columnIndexOfLinksAddBusinessMobilePhoneNumber)
          }
          val _tmpAddBusinessFixedPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfLinksAddBusinessFixedPhoneNumber)) {
            _tmpAddBusinessFixedPhoneNumber = null
          } else {
            _tmpAddBusinessFixedPhoneNumber = _stmt.getText(_columnIndexOfLinksAddBusinessFixedPhoneNumber)
          }
          val _tmpAddBusinessPostalAddress: String?
          if (_stmt.isNull(_columnIndexOfLinksAddBusinessPostalAddress)) {
            _tmpAddBusinessPostalAddress = null
          } else {
            _tmpAddBusinessPostalAddress = _stmt.getText(_columnIndexOfLinksAddBusinessPostalAddress)
          }
          val _tmpAddPrivatePostalAddress: String?
          if (_stmt.isNull(_columnIndexOfLinksAddPrivatePostalAddress)) {
            _tmpAddPrivatePostalAddress = null
          } else {
            _tmpAddPrivatePostalAddress = _stmt.getText(_columnIndexOfLinksAddPrivatePostalAddress)
          }
          val _tmpGetCountryValueSet: String?
          if (_stmt.isNull(_columnIndexOfLinksGetCountryValueSet)) {
            _tmpGetCountryValueSet = null
          } else {
            _tmpGetCountryValueSet = _stmt.getText(_columnIndexOfLinksGetCountryValueSet)
          }
          val _tmpGetCountryValueSetForAddress: String?
          if (_stmt.isNull(_columnIndexOfLinksGetCountryValueSetForAddress)) {
            _tmpGetCountryValueSetForAddress = null
          } else {
            _tmpGetCountryValueSetForAddress = _stmt.getText(_columnIndexOfLinksGetCountryValueSetForAddress)
          }
          val _tmpGetStateValueSet: String?
          if (_stmt.isNull(_columnIndexOfLinksGetStateValueSet)) {
            _tmpGetStateValueSet = null
          } else {
            _tmpGetStateValueSet = _stmt.getText(_columnIndexOfLinksGetStateValueSet)
          }
          val _tmpGetCustomer: String?
          if (_stmt.isNull(_columnIndexOfLinksGetCustomer)) {
            _tmpGetCustomer = null
          } else {
            _tmpGetCustomer = _stmt.getText(_columnIndexOfLinksGetCustomer)
          }
          val _tmpSelf: String?
          if (_stmt.isNull(_columnIndexOfLinksSelf)) {
            _tmpSelf = null
          } else {
            _tmpSelf = _stmt.getText(_columnIndexOfLinksSelf)
          }
          _tmpLinks = PersonalInformationLinks(_tmpAddBusinessEmailAccount,_tmpUpdateBusinessEmailAccount,_tmpDeleteBusinessEmailAccount,_tmpAddPrivateEmailAccount,_tmpUpdatePrivateEmailAccount,_tmpDeletePrivateEmailAccount,_tmpAddPrivateMobilePhoneNumber,_tmpAddPrivateFixedPhoneNumber,_tmpAddBusinessMobilePhoneNumber,_tmpAddBusinessFixedPhoneNumber,_tmpAddBusinessPostalAddress,_tmpAddPrivatePostalAddress,_tmpGetCountryValueSet,_tmpGetCountryValueSetForAddress,_tmpGetStateValueSet,_tmpGetCustomer,_tmpSelf)
        }
        // The top-level fields are read inside apply while the statement is still on the row found
        // by step(). The three nested objects were built beforehand and are attached at the end.
        _result = PersonalInformation().apply {
          this.customerId = _stmt.getText(_columnIndexOfCustomerId)
          if (_stmt.isNull(_columnIndexOfTitleCode)) {
            this.titleCode = null
          } else {
            this.titleCode = _stmt.getText(_columnIndexOfTitleCode)
          }
          if (_stmt.isNull(_columnIndexOfTitleName)) {
            this.titleName = null
          } else {
            this.titleName = _stmt.getText(_columnIndexOfTitleName)
          }
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            this.firstName = null
          } else {
            this.firstName = _stmt.getText(_columnIndexOfFirstName)
          }
          if (_stmt.isNull(_columnIndexOfLastName)) {
            this.lastName = null
          } else {
            this.lastName = _stmt.getText(_columnIndexOfLastName)
          }
          if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
            this.dateOfBirth = null
          } else {
            this.dateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth)
          }
          if (_stmt.isNull(_columnIndexOfFbIdentifier)) {
            this.fbIdentifier = null
          } else {
            this.fbIdentifier = _stmt.getText(_columnIndexOfFbIdentifier)
          }
          if (_stmt.isNull(_columnIndexOfPersonalEmailAccount)) {
            this.personalEmailAccount = null
          } else {
            this.personalEmailAccount = _stmt.getText(_columnIndexOfPersonalEmailAccount)
          }
          if (_stmt.isNull(_columnIndexOfBusinessEmailAccount)) {
            this.businessEmailAccount = null
          } else {
            this.businessEmailAccount = _stmt.getText(_columnIndexOfBusinessEmailAccount)
          }
          // refreshDate is read with getLong and no null test. A NULL stored there would read as
          // 0, following SQLite's usual integer conversion.
          this.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          this.privateAddress = _tmpPrivateAddress
          this.businessAddress = _tmpBusinessAddress
          this.links = _tmpLinks
        }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns every phone number whose customerId equals the argument, in no guaranteed order. Rows
   * stored with a NULL customerId are never included.
   */
  public override suspend fun loadPhoneNumbers(customerId: String): List<PhoneNumber> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM PhoneNumber WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfInternationalNumber: Int = getColumnIndexOrThrow(_stmt, "internationalNumber")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfCountryName: Int = getColumnIndexOrThrow(_stmt, "countryName")
      val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
      val _columnIndexOfUpdatePhoneNumberLink: Int = getColumnIndexOrThrow(_stmt, "updatePhoneNumberLink")
      val _columnIndexOfDeletePhoneNumberLink: Int = getColumnIndexOrThrow(_stmt, "deletePhoneNumberLink")
      val _result: MutableList<PhoneNumber> = mutableListOf()
      while (_stmt.step()) {
        val _item: PhoneNumber
        val _tmpId: Long
        // The id read here is the value the database holds. When id is the table's key, passing
        // this PhoneNumber back to insertPhoneNumbers replaces the same row rather than adding a
        // new one, unlike an object created with id 0.
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpCustomerId: String?
        if (_stmt.isNull(_columnIndexOfCustomerId)) {
          _tmpCustomerId = null
        } else {
          _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        }
        val _tmpInternationalNumber: String?
        if (_stmt.isNull(_columnIndexOfInternationalNumber)) {
          _tmpInternationalNumber = null
        } else {
          _tmpInternationalNumber = _stmt.getText(_columnIndexOfInternationalNumber)
        }
        val _tmpNumber: String?
        if (_stmt.isNull(_columnIndexOfNumber)) {
          _tmpNumber = null
        } else {
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
        }
        val _tmpCountryName: String?
        if (_stmt.isNull(_columnIndexOfCountryName)) {
          _tmpCountryName = null
        } else {
          _tmpCountryName = _stmt.getText(_columnIndexOfCountryName)
        }
        val _tmpCountryCode: String?
        if (_stmt.isNull(_columnIndexOfCountryCode)) {
          _tmpCountryCode = null
        } else {
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
        }
        val _tmpType: String?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType)
        }
        val _tmpUsage: String?
        if (_stmt.isNull(_columnIndexOfUsage)) {
          _tmpUsage = null
        } else {
          _tmpUsage = _stmt.getText(_columnIndexOfUsage)
        }
        val _tmpUpdatePhoneNumberLink: String?
        if (_stmt.isNull(_columnIndexOfUpdatePhoneNumberLink)) {
          _tmpUpdatePhoneNumberLink = null
        } else {
          _tmpUpdatePhoneNumberLink = _stmt.getText(_columnIndexOfUpdatePhoneNumberLink)
        }
        val _tmpDeletePhoneNumberLink: String?
        if (_stmt.isNull(_columnIndexOfDeletePhoneNumberLink)) {
          _tmpDeletePhoneNumberLink = null
        } else {
          _tmpDeletePhoneNumberLink = _stmt.getText(_columnIndexOfDeletePhoneNumberLink)
        }
        _item = PhoneNumber(_tmpId,_tmpCustomerId,_tmpInternationalNumber,_tmpNumber,_tmpCountryName,_tmpCountryCode,_tmpType,_tmpUsage,_tmpUpdatePhoneNumberLink,_tmpDeletePhoneNumberLink)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Salutation load: all rows, unordered. Each becomes SalutationValueSet(name, code, order), with
   * order read from refreshDate.
   */
  public override suspend fun loadSalutationValueSets(): List<SalutationValueSet> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM SalutationValueSet"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _result: MutableList<SalutationValueSet> = mutableListOf()
      while (_stmt.step()) {
        val _item: SalutationValueSet
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOrder: Long
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
        _item = SalutationValueSet(_tmpName,_tmpCode,_tmpOrder)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns only the states whose countryCode equals the argument. An unknown code, or states
   * stored with a NULL countryCode, contribute nothing to the list.
   */
  public override suspend fun loadStateValueSets(countryCode: String): List<StateValueSet> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM StateValueSet WHERE countryCode = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, countryCode)
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
      val _result: MutableList<StateValueSet> = mutableListOf()
      while (_stmt.step()) {
        val _item: StateValueSet
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpId: Long
        // The numeric id is read with getLong, and order is read from refreshDate into the fourth
        // constructor argument, mirroring the state adapter's bind.
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpCode: String
        _tmpCode = _stmt.getText(_columnIndexOfCode)
        val _tmpOrder: Long
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder)
        val _tmpCountryCode: String?
        if (_stmt.isNull(_columnIndexOfCountryCode)) {
          _tmpCountryCode = null
        } else {
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
        }
        _item = StateValueSet(_tmpName,_tmpId,_tmpCode,_tmpOrder,_tmpCountryCode)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the TravelCompanions summary for the customer, or null if none is stored. As with the
   * other single-row loads, only the first matching row is used.
   */
  public override suspend fun loadTravelCompanions(customerId: String): TravelCompanions? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM TravelCompanions WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _columnIndexOfAddTravelCompanion: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_addTravelCompanion")
      val _columnIndexOfGetLoyaltyProgramPrefValueSets: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getLoyaltyProgramPrefValueSets")
      val _columnIndexOfGetSalutationValueSets: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getSalutationValueSets")
      val _columnIndexOfGetCustomer: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getCustomer")
      val _columnIndexOfGetEmergencyContacts: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getEmergencyContacts")
      val _columnIndexOfGetTravelAddresses: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getTravelAddresses")
      val _columnIndexOfGetTravelClearanceNumbers: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getTravelClearanceNumbers")
      val _columnIndexOfGetTravelDocuments: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_getTravelDocuments")
      val _columnIndexOfSelf: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_COMPANIONS_LINKS_self")
      val _result: TravelCompanions?
      if (_stmt.step()) {
        // The nine TRAVEL_COMPANIONS_LINKS_ columns collapse to links == null only when all of
        // them are NULL. Otherwise each link is read individually.
        val _tmpLinks: TravelCompanionsLinks?
        if ((_stmt.isNull(_columnIndexOfAddTravelCompanion)) && (_stmt.isNull(_columnIndexOfGetLoyaltyProgramPrefValueSets)) && (_stmt.isNull(_columnIndexOfGetSalutationValueSets)) && (_stmt.isNull(_columnIndexOfGetCustomer)) && (_stmt.isNull(_columnIndexOfGetEmergencyContacts)) && (_stmt.isNull(_columnIndexOfGetTravelAddresses)) && (_stmt.isNull(_columnIndexOfGetTravelClearanceNumbers)) && (_stmt.isNull(_columnIndexOfGetTravelDocuments)) && (_stmt.isNull(_columnIndexOfSelf))) {
          _tmpLinks = null
        } else {
          val _tmpAddTravelCompanion: String?
          if (_stmt.isNull(_columnIndexOfAddTravelCompanion)) {
            _tmpAddTravelCompanion = null
          } else {
            _tmpAddTravelCompanion = _stmt.getText(_columnIndexOfAddTravelCompanion)
          }
          val _tmpGetLoyaltyProgramPrefValueSets: String?
          if (_stmt.isNull(_columnIndexOfGetLoyaltyProgramPrefValueSets)) {
            _tmpGetLoyaltyProgramPrefValueSets = null
          } else {
            _tmpGetLoyaltyProgramPrefValueSets = _stmt.getText(_columnIndexOfGetLoyaltyProgramPrefValueSets)
          }
          val _tmpGetSalutationValueSets: String?
          if (_stmt.isNull(_columnIndexOfGetSalutationValueSets)) {
            _tmpGetSalutationValueSets = null
          } else {
            _tmpGetSalutationValueSets = _stmt.getText(_columnIndexOfGetSalutationValueSets)
          }
          val _tmpGetCustomer: String?
          if (_stmt.isNull(_columnIndexOfGetCustomer)) {
            _tmpGetCustomer = null
          } else {
            _tmpGetCustomer = _stmt.getText(_columnIndexOfGetCustomer)
          }
          val _tmpGetEmergencyContacts: String?
          if (_stmt.isNull(_columnIndexOfGetEmergencyContacts)) {
            _tmpGetEmergencyContacts = null
          } else {
            _tmpGetEmergencyContacts = _stmt.getText(_columnIndexOfGetEmergencyContacts)
          }
          val _tmpGetTravelAddresses: String?
          if (_stmt.isNull(_columnIndexOfGetTravelAddresses)) {
            _tmpGetTravelAddresses = null
          } else {
            _tmpGetTravelAddresses = _stmt.getText(_columnIndexOfGetTravelAddresses)
          }
          val _tmpGetTravelClearanceNumbers: String?
          if (_stmt.isNull(_columnIndexOfGetTravelClearanceNumbers)) {
            _tmpGetTravelClearanceNumbers = null
          } else {
            _tmpGetTravelClearanceNumbers = _stmt.getText(_columnIndexOfGetTravelClearanceNumbers)
          }
          val _tmpGetTravelDocuments: String?
          if (_stmt.isNull(_columnIndexOfGetTravelDocuments)) {
            _tmpGetTravelDocuments = null
          } else {
            _tmpGetTravelDocuments = _stmt.getText(_columnIndexOfGetTravelDocuments)
          }
          val _tmpSelf: String?
          if (_stmt.isNull(_columnIndexOfSelf)) {
            _tmpSelf = null
          } else {
            _tmpSelf = _stmt.getText(_columnIndexOfSelf)
          }
          _tmpLinks = TravelCompanionsLinks(_tmpAddTravelCompanion,_tmpGetLoyaltyProgramPrefValueSets,_tmpGetSalutationValueSets,_tmpGetCustomer,_tmpGetEmergencyContacts,_tmpGetTravelAddresses,_tmpGetTravelClearanceNumbers,_tmpGetTravelDocuments,_tmpSelf)
        }
        // customerId and refreshDate are read directly inside apply, without null tests, since
        // both are non-null on the entity.
        _result = TravelCompanions().apply {
          this.customerId = _stmt.getText(_columnIndexOfCustomerId)
          this.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          this.links = _tmpLinks
        }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns every TravelCompanion row for the customer, in no guaranteed order, with the embedded
   * loyalty preference rebuilt from its three prefixed columns.
   */
  public override suspend fun loadTravelCompanionList(customerId: String): List<TravelCompanion> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM TravelCompanion WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfGivenNames: Int = getColumnIndexOrThrow(_stmt, "givenNames")
      val _columnIndexOfSalutationCode: Int = getColumnIndexOrThrow(_stmt, "salutationCode")
      val _columnIndexOfSalutationName: Int = getColumnIndexOrThrow(_stmt, "salutationName")
      val _columnIndexOfSurname: Int = getColumnIndexOrThrow(_stmt, "surname")
      val _columnIndexOfDeleteLink: Int = getColumnIndexOrThrow(_stmt, "deleteLink")
      val _columnIndexOfSelfLink: Int = getColumnIndexOrThrow(_stmt, "selfLink")
      val _columnIndexOfUpdateLink: Int = getColumnIndexOrThrow(_stmt, "updateLink")
      val _columnIndexOfLoyaltyProgramPrefValueSetsLink: Int = getColumnIndexOrThrow(_stmt, "loyaltyProgramPrefValueSetsLink")
      val _columnIndexOfSalutationValueSetsLink: Int = getColumnIndexOrThrow(_stmt, "salutationValueSetsLink")
      val _columnIndexOfLoyaltyProgramPrefCode: Int = getColumnIndexOrThrow(_stmt, "LOYALTY_PROGRAM_PREF_code")
      val _columnIndexOfLoyaltyProgramPrefName: Int = getColumnIndexOrThrow(_stmt, "LOYALTY_PROGRAM_PREF_name")
      val _columnIndexOfLoyaltyProgramPrefNumber: Int = getColumnIndexOrThrow(_stmt, "LOYALTY_PROGRAM_PREF_number")
      val _result: MutableList<TravelCompanion> = mutableListOf()
      while (_stmt.step()) {
        val _item: TravelCompanion
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpDateOfBirth: String?
        if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
          _tmpDateOfBirth = null
        } else {
          _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth)
        }
        val _tmpEmail: String?
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _tmpEmail = null
        } else {
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
        }
        val _tmpGivenNames: String?
        if (_stmt.isNull(_columnIndexOfGivenNames)) {
          _tmpGivenNames = null
        } else {
          _tmpGivenNames = _stmt.getText(_columnIndexOfGivenNames)
        }
        val _tmpSalutationCode: String?
        if (_stmt.isNull(_columnIndexOfSalutationCode)) {
          _tmpSalutationCode = null
        } else {
          _tmpSalutationCode = _stmt.getText(_columnIndexOfSalutationCode)
        }
        val _tmpSalutationName: String?
        if (_stmt.isNull(_columnIndexOfSalutationName)) {
          _tmpSalutationName = null
        } else {
          _tmpSalutationName = _stmt.getText(_columnIndexOfSalutationName)
        }
        val _tmpSurname: String?
        if (_stmt.isNull(_columnIndexOfSurname)) {
          _tmpSurname = null
        } else {
          _tmpSurname = _stmt.getText(_columnIndexOfSurname)
        }
        val _tmpDeleteLink: String?
        if (_stmt.isNull(_columnIndexOfDeleteLink)) {
          _tmpDeleteLink = null
        } else {
          _tmpDeleteLink = _stmt.getText(_columnIndexOfDeleteLink)
        }
        val _tmpSelfLink: String?
        if (_stmt.isNull(_columnIndexOfSelfLink)) {
          _tmpSelfLink = null
        } else {
          _tmpSelfLink = _stmt.getText(_columnIndexOfSelfLink)
        }
        val _tmpUpdateLink: String?
        if (_stmt.isNull(_columnIndexOfUpdateLink)) {
          _tmpUpdateLink = null
        } else {
          _tmpUpdateLink = _stmt.getText(_columnIndexOfUpdateLink)
        }
        val _tmpLoyaltyProgramPrefValueSetsLink: String?
        if (_stmt.isNull(_columnIndexOfLoyaltyProgramPrefValueSetsLink)) {
          _tmpLoyaltyProgramPrefValueSetsLink = null
        } else {
          _tmpLoyaltyProgramPrefValueSetsLink = _stmt.getText(_columnIndexOfLoyaltyProgramPrefValueSetsLink)
        }
        val _tmpSalutationValueSetsLink: String?
        if (_stmt.isNull(_columnIndexOfSalutationValueSetsLink)) {
          _tmpSalutationValueSetsLink = null
        } else {
          _tmpSalutationValueSetsLink = _stmt.getText(_columnIndexOfSalutationValueSetsLink)
        }
        // loyaltyProgramPref is null only when all three LOYALTY_PROGRAM_PREF_ columns are NULL.
        // Otherwise code is read directly and name and number are null-tested, matching the
        // adapter, which always writes a code when a preference is present.
        val _tmpLoyaltyProgramPref: LoyaltyProgramPreference?
        if ((_stmt.isNull(_columnIndexOfLoyaltyProgramPrefCode)) && (_stmt.isNull(_columnIndexOfLoyaltyProgramPrefName)) && (_stmt.isNull(_columnIndexOfLoyaltyProgramPrefNumber))) {
          _tmpLoyaltyProgramPref = null
        } else {
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfLoyaltyProgramPrefCode)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfLoyaltyProgramPrefName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfLoyaltyProgramPrefName)
          }
          val _tmpNumber: String?
          if (_stmt.isNull(_columnIndexOfLoyaltyProgramPrefNumber)) {
            _tmpNumber = null
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfLoyaltyProgramPrefNumber)
          }
          _tmpLoyaltyProgramPref = LoyaltyProgramPreference(_tmpCode,_tmpName,_tmpNumber)
        }
        // The constructor order differs from the column order. loyaltyProgramPref is the twelfth
        // argument, placed before the two value-set link strings, even though its columns come
        // last in the table. An argument moved to the wrong slot would swap values between fields
        // of the same type.
        _item = TravelCompanion(_tmpId,_tmpCustomerId,_tmpDateOfBirth,_tmpEmail,_tmpGivenNames,_tmpSalutationCode,_tmpSalutationName,_tmpSurname,_tmpDeleteLink,_tmpSelfLink,_tmpUpdateLink,_tmpLoyaltyProgramPref,_tmpLoyaltyProgramPrefValueSetsLink,_tmpSalutationValueSetsLink)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the TravelDocuments summary, or null when the customer has none. Only the first
   * matching row is used.
   */
  public override suspend fun loadTravelDocuments(customerId: String): TravelDocuments? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM TravelDocuments WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _columnIndexOfAddTravelDocument: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_DOCS_LINKS_addTravelDocument")
      val _columnIndexOfGetCountryValueSet: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_DOCS_LINKS_getCountryValueSet")
      val _columnIndexOfGetDocumentTypeValueSet: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_DOCS_LINKS_getDocumentTypeValueSet")
      val _columnIndexOfGetGenderValueSet: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_DOCS_LINKS_getGenderValueSet")
      val _columnIndexOfGetCustomer: Int = getColumnIndexOrThrow(_stmt, "TRAVEL_DOCS_LINKS_getCustomer")
      val _result: TravelDocuments?
      if (_stmt.step()) {
        // The five TRAVEL_DOCS_LINKS_ columns become links == null only when every one of them is
        // NULL.
        val _tmpLinks: TravelDocumentsLinks?
        if ((_stmt.isNull(_columnIndexOfAddTravelDocument)) && (_stmt.isNull(_columnIndexOfGetCountryValueSet)) && (_stmt.isNull(_columnIndexOfGetDocumentTypeValueSet)) && (_stmt.isNull(_columnIndexOfGetGenderValueSet)) && (_stmt.isNull(_columnIndexOfGetCustomer))) {
          _tmpLinks = null
        } else {
          val _tmpAddTravelDocument: String?
          if (_stmt.isNull(_columnIndexOfAddTravelDocument)) {
            _tmpAddTravelDocument = null
          } else {
            _tmpAddTravelDocument = _stmt.getText(_columnIndexOfAddTravelDocument)
          }
          val _tmpGetCountryValueSet: String?
          if (_stmt.isNull(_columnIndexOfGetCountryValueSet)) {
            _tmpGetCountryValueSet = null
          } else {
            _tmpGetCountryValueSet = _stmt.getText(_columnIndexOfGetCountryValueSet)
          }
          val _tmpGetDocumentTypeValueSet: String?
          if (_stmt.isNull(_columnIndexOfGetDocumentTypeValueSet)) {
            _tmpGetDocumentTypeValueSet = null
          } else {
            _tmpGetDocumentTypeValueSet = _stmt.getText(_columnIndexOfGetDocumentTypeValueSet)
          }
          val _tmpGetGenderValueSet: String?
          if (_stmt.isNull(_columnIndexOfGetGenderValueSet)) {
            _tmpGetGenderValueSet = null
          } else {
            _tmpGetGenderValueSet = _stmt.getText(_columnIndexOfGetGenderValueSet)
          }
          val _tmpGetCustomer: String?
          if (_stmt.isNull(_columnIndexOfGetCustomer)) {
            _tmpGetCustomer = null
          } else {
            _tmpGetCustomer = _stmt.getText(_columnIndexOfGetCustomer)
          }
          _tmpLinks = TravelDocumentsLinks(_tmpAddTravelDocument,_tmpGetCountryValueSet,_tmpGetDocumentTypeValueSet,_tmpGetGenderValueSet,_tmpGetCustomer)
        }
        _result = TravelDocuments().apply {
          this.customerId = _stmt.getText(_columnIndexOfCustomerId)
          this.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
          this.links = _tmpLinks
        }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns every TravelDocument row for the customer, in no guaranteed order. All columns except
   * id, customerId and the flag are null-tested.
   */
  public override suspend fun loadTravelDocumentList(customerId: String): List<TravelDocument> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM TravelDocument WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfCountryOfIssueCode: Int = getColumnIndexOrThrow(_stmt, "countryOfIssueCode")
      val _columnIndexOfCountryOfIssueName: Int = getColumnIndexOrThrow(_stmt, "countryOfIssueName")
      val _columnIndexOfDateOfBirth: Int = getColumnIndexOrThrow(_stmt, "dateOfBirth")
      val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
      val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
      val _columnIndexOfGenderCode: Int = getColumnIndexOrThrow(_stmt, "genderCode")
      val _columnIndexOfGivenNames: Int = getColumnIndexOrThrow(_stmt, "givenNames")
      val _columnIndexOfNationalityCode: Int = getColumnIndexOrThrow(_stmt, "nationalityCode")
      val _columnIndexOfNationalityName: Int = getColumnIndexOrThrow(_stmt, "nationalityName")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfIsSourceOfDataCodeType: Int = getColumnIndexOrThrow(_stmt, "sourceOfDataCodeType")
      val _columnIndexOfSurname: Int = getColumnIndexOrThrow(_stmt, "surname")
      val _columnIndexOfTypeName: Int = getColumnIndexOrThrow(_stmt, "typeName")
      val _columnIndexOfTypeCode: Int = getColumnIndexOrThrow(_stmt, "typeCode")
      val _columnIndexOfDeleteLink: Int = getColumnIndexOrThrow(_stmt, "deleteLink")
      val _columnIndexOfUpdateLink: Int = getColumnIndexOrThrow(_stmt, "updateLink")
      val _columnIndexOfGetDocTypeLink: Int = getColumnIndexOrThrow(_stmt, "getDocTypeLink")
      val _columnIndexOfGetCountryLink: Int = getColumnIndexOrThrow(_stmt, "getCountryLink")
      val _columnIndexOfGetGenderLink: Int = getColumnIndexOrThrow(_stmt, "getGenderLink")
      val _result: MutableList<TravelDocument> = mutableListOf()
      while (_stmt.step()) {
        val _item: TravelDocument
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpCountryOfIssueCode: String?
        if (_stmt.isNull(_columnIndexOfCountryOfIssueCode)) {
          _tmpCountryOfIssueCode = null
        } else {
          _tmpCountryOfIssueCode = _stmt.getText(_columnIndexOfCountryOfIssueCode)
        }
        val _tmpCountryOfIssueName: String?
        if (_stmt.isNull(_columnIndexOfCountryOfIssueName)) {
          _tmpCountryOfIssueName = null
        } else {
          _tmpCountryOfIssueName = _stmt.getText(_columnIndexOfCountryOfIssueName)
        }
        val _tmpDateOfBirth: String?
        if (_stmt.isNull(_columnIndexOfDateOfBirth)) {
          _tmpDateOfBirth = null
        } else {
          _tmpDateOfBirth = _stmt.getText(_columnIndexOfDateOfBirth)
        }
        val _tmpExpiryDate: String?
        if (_stmt.isNull(_columnIndexOfExpiryDate)) {
          _tmpExpiryDate = null
        } else {
          _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
        }
        val _tmpIssueDate: String?
        if (_stmt.isNull(_columnIndexOfIssueDate)) {
          _tmpIssueDate = null
        } else {
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
        }
        val _tmpGenderCode: String?
        if (_stmt.isNull(_columnIndexOfGenderCode)) {
          _tmpGenderCode = null
        } else {
          _tmpGenderCode = _stmt.getText(_columnIndexOfGenderCode)
        }
        val _tmpGivenNames: String?
        if (_stmt.isNull(_columnIndexOfGivenNames)) {
          _tmpGivenNames = null
        } else {
          _tmpGivenNames = _stmt.getText(_columnIndexOfGivenNames)
        }
        val _tmpNationalityCode: String?
        if (_stmt.isNull(_columnIndexOfNationalityCode)) {
          _tmpNationalityCode = null
        } else {
          _tmpNationalityCode = _stmt.getText(_columnIndexOfNationalityCode)
        }
        val _tmpNationalityName: String?
        if (_stmt.isNull(_columnIndexOfNationalityName)) {
          _tmpNationalityName = null
        } else {
          _tmpNationalityName = _stmt.getText(_columnIndexOfNationalityName)
        }
        val _tmpNumber: String?
        if (_stmt.isNull(_columnIndexOfNumber)) {
          _tmpNumber = null
        } else {
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
        }
        val _tmp: Int
        // The flag column is read as an integer and narrowed to Int. The next step turns 0 into
        // false and any other value into true; a NULL would read as 0, giving false.
        _tmp = _stmt.getLong(_columnIndexOfIsSourceOfDataCodeType).toInt()
        val _tmpIsSourceOfDataCodeType: Boolean
        _tmpIsSourceOfDataCodeType = _tmp != 0
        val _tmpSurname: String?
        if (_stmt.isNull(_columnIndexOfSurname)) {
          _tmpSurname = null
        } else {
          _tmpSurname = _stmt.getText(_columnIndexOfSurname)
        }
        val _tmpTypeName: String?
        if (_stmt.isNull(_columnIndexOfTypeName)) {
          _tmpTypeName = null
        } else {
          _tmpTypeName = _stmt.getText(_columnIndexOfTypeName)
        }
        val _tmpTypeCode: String?
        if (_stmt.isNull(_columnIndexOfTypeCode)) {
          _tmpTypeCode = null
        } else {
          _tmpTypeCode = _stmt.getText(_columnIndexOfTypeCode)
        }
        val _tmpDeleteLink: String?
        if (_stmt.isNull(_columnIndexOfDeleteLink)) {
          _tmpDeleteLink = null
        } else {
          _tmpDeleteLink = _stmt.getText(_columnIndexOfDeleteLink)
        }
        val _tmpUpdateLink: String?
        if (_stmt.isNull(_columnIndexOfUpdateLink)) {
          _tmpUpdateLink = null
        } else {
          _tmpUpdateLink = _stmt.getText(_columnIndexOfUpdateLink)
        }
        val _tmpGetDocTypeLink: String?
        if (_stmt.isNull(_columnIndexOfGetDocTypeLink)) {
          _tmpGetDocTypeLink = null
        } else {
          _tmpGetDocTypeLink = _stmt.getText(_columnIndexOfGetDocTypeLink)
        }
        val _tmpGetCountryLink: String?
        if (_stmt.isNull(_columnIndexOfGetCountryLink)) {
          _tmpGetCountryLink = null
        } else {
          _tmpGetCountryLink = _stmt.getText(_columnIndexOfGetCountryLink)
        }
        val _tmpGetGenderLink: String?
        if (_stmt.isNull(_columnIndexOfGetGenderLink)) {
          _tmpGetGenderLink = null
        } else {
          _tmpGetGenderLink = _stmt.getText(_columnIndexOfGetGenderLink)
        }
        // The twenty-one arguments follow the table's column order exactly, so a change to the
        // TravelDocument constructor must be mirrored here and in its adapter's bind indexes.
        _item = TravelDocument(_tmpId,_tmpCustomerId,_tmpCountryOfIssueCode,_tmpCountryOfIssueName,_tmpDateOfBirth,_tmpExpiryDate,_tmpIssueDate,_tmpGenderCode,_tmpGivenNames,_tmpNationalityCode,_tmpNationalityName,_tmpNumber,_tmpIsSourceOfDataCodeType,_tmpSurname,_tmpTypeName,_tmpTypeCode,_tmpDeleteLink,_tmpUpdateLink,_tmpGetDocTypeLink,_tmpGetCountryLink,_tmpGetGenderLink)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns the customer's Vouchers summary, or null when none is stored. Both columns are read
   * without null tests, since both properties are non-null.
   */
  public override suspend fun loadVouchers(customerId: String): Vouchers? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM Vouchers WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfRefreshDate: Int = getColumnIndexOrThrow(_stmt, "refreshDate")
      val _result: Vouchers?
      if (_stmt.step()) {
        _result = Vouchers().apply {
          this.customerId = _stmt.getText(_columnIndexOfCustomerId)
          this.refreshDate = _stmt.getLong(_columnIndexOfRefreshDate)
        }
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Returns every Voucher row for the customer, in no guaranteed order, with the coupon and EMD
   * status pairs rebuilt from their prefixed columns.
   */
  public override suspend fun loadVoucherList(customerId: String): List<Voucher> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM Voucher WHERE customerId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, customerId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customerId")
      val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
      val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _columnIndexOfRfiscCode: Int = getColumnIndexOrThrow(_stmt, "rfiscCode")
      val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
      val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
      val _columnIndexOfIssueDate: Int = getColumnIndexOrThrow(_stmt, "issueDate")
      val _columnIndexOfEndOfValidity: Int = getColumnIndexOrThrow(_stmt, "endOfValidity")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfCouponStatusCode: Int = getColumnIndexOrThrow(_stmt, "COUPON_STATUScode")
      val _columnIndexOfCouponStatusName: Int = getColumnIndexOrThrow(_stmt, "COUPON_STATUSname")
      val _columnIndexOfEmdStatusCode: Int = getColumnIndexOrThrow(_stmt, "EMD_STATUScode")
      val _columnIndexOfEmdStatusName: Int = getColumnIndexOrThrow(_stmt, "EMD_STATUSname")
      val _result: MutableList<Voucher> = mutableListOf()
      while (_stmt.step()) {
        val _item: Voucher
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpCustomerId: String
        _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
        val _tmpNumber: String?
        if (_stmt.isNull(_columnIndexOfNumber)) {
          _tmpNumber = null
        } else {
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
        }
        val _tmpType: String?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType)
        }
        val _tmpRfiscCode: String?
        if (_stmt.isNull(_columnIndexOfRfiscCode)) {
          _tmpRfiscCode = null
        } else {
          _tmpRfiscCode = _stmt.getText(_columnIndexOfRfiscCode)
        }
        val _tmpAmount: Double
        // amount is read with getDouble and no null test. A NULL would read as 0.0, following
        // SQLite's usual conversion.
        _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
        val _tmpCurrency: String?
        if (_stmt.isNull(_columnIndexOfCurrency)) {
          _tmpCurrency = null
        } else {
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
        }
        val _tmpIssueDate: String?
        if (_stmt.isNull(_columnIndexOfIssueDate)) {
          _tmpIssueDate = null
        } else {
          _tmpIssueDate = _stmt.getText(_columnIndexOfIssueDate)
        }
        val _tmpEndOfValidity: String?
        if (_stmt.isNull(_columnIndexOfEndOfValidity)) {
          _tmpEndOfValidity = null
        } else {
          _tmpEndOfValidity = _stmt.getText(_columnIndexOfEndOfValidity)
        }
        val _tmpDescription: String?
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
        }
        // couponStatus is null only when both COUPON_STATUS columns are NULL; if either holds a
        // value, a CodeName is built from the pair.
        val _tmpCouponStatus: CodeName?
        if ((_stmt.isNull(_columnIndexOfCouponStatusCode)) && (_stmt.isNull(_columnIndexOfCouponStatusName))) {
          _tmpCouponStatus = null
        } else {
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCouponStatusCode)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfCouponStatusName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfCouponStatusName)
          }
          _tmpCouponStatus = CodeName(_tmpCode,_tmpName)
        }
        val _tmpEmdStatus: CodeName?
        if ((_stmt.isNull(_columnIndexOfEmdStatusCode)) && (_stmt.isNull(_columnIndexOfEmdStatusName))) {
          _tmpEmdStatus = null
        } else {
          val _tmpCode_1: String
          _tmpCode_1 = _stmt.getText(_columnIndexOfEmdStatusCode)
          val _tmpName_1: String?
          if (_stmt.isNull(_columnIndexOfEmdStatusName)) {
            _tmpName_1 = null
          } else {
            _tmpName_1 = _stmt.getText(_columnIndexOfEmdStatusName)
          }
          _tmpEmdStatus = CodeName(_tmpCode_1,_tmpName_1)
        }
        // The constructor order differs from the column order: couponStatus and emdStatus are the
        // fourth and fifth arguments, right after number, even though their columns come last in
        // the table.
        _item = Voucher(_tmpId,_tmpCustomerId,_tmpNumber,_tmpCouponStatus,_tmpEmdStatus,_tmpType,_tmpRfiscCode,_tmpAmount,_tmpCurrency,_tmpIssueDate,_tmpEndOfValidity,_tmpDescription)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Empties the CountryValueSet table with one DELETE inside a write transaction. The Boolean from
   * step() is discarded because the method returns Unit, so the caller learns nothing about how
   * many rows went.
   */
  public override suspend fun deleteCountryValueSets() {
    val _sql: String = "DELETE FROM CountryValueSet"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  /**
   * Removes every DocumentTypeValueSet row. There is no filter, so all document types are removed
   * at once.
   */
  public override suspend fun deleteDocumentTypeValueSets() {
    val _sql: String = "DELETE FROM DocumentTypeValueSet"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteEmergencyContacts(customerId: String) {
    val _sql: String = "DELETE FROM EmergencyContact WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deletePhoneNumbers(customerId: String) {
    val _sql: String = "DELETE FROM EmergencyContacts WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  /**
   * Removes all GenderValueSet rows in one statement.
   */
  public override suspend fun deleteGenderValueSets() {
    val _sql: String = "DELETE FROM GenderValueSet"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  /**
   * Removes all LoyaltyProgramValueSet rows in one statement.
   */
  public override suspend fun deleteLoyaltyProgramValueSets() {
    val _sql: String = "DELETE FROM LoyaltyProgramValueSet"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  /**
   * Deletes the PersonalInformation rows whose customerId matches. This statement touches no other
   * table.
   */
  public override suspend fun deletePersonalInformation(customerId: String) {
    val _sql: String = "DELETE FROM PersonalInformation WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteEmergencyContactList(customerId: String) {
    val _sql: String = "DELETE FROM PhoneNumber WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  /**
   * Removes all SalutationValueSet rows in one statement.
   */
  public override suspend fun deleteSalutationValueSets() {
    val _sql: String = "DELETE FROM SalutationValueSet"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
  }

  /**
   * Deletes only the states whose countryCode equals the argument. States of other countries, and
   * any stored with a NULL countryCode, remain.
   */
  public override suspend fun deleteStateValueSets(countryCode: String) {
    val _sql: String = "DELETE FROM StateValueSet WHERE countryCode = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, countryCode)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteTravelCompanions(customerId: String) {
    val _sql: String = "DELETE FROM TravelCompanion WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteTravelCompanionList(customerId: String) {
    val _sql: String = "DELETE FROM TravelCompanions WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteTravelDocuments(customerId: String) {
    val _sql: String = "DELETE FROM TravelDocument WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteVoucherList(customerId: String) {
    val _sql: String = "DELETE FROM TravelDocuments WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteVouchers(customerId: String) {
    val _sql: String = "DELETE FROM Voucher WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  public override suspend fun deleteCustomerProfile(customerId: String) {
    val _sql: String = "DELETE FROM Vouchers WHERE customerId = ?"
    return performSuspending(__db, false, true) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, customerId)
        _stmt.step()
      }
    }
  }

  /**
   * These private helpers receive the connection already opened by the caller's performSuspending,
   * so they run inside that transaction and open nothing themselves.
   */
  private fun __insertPersonalInformation_PersonalInformation(_connection: SQLiteConnection,
      personalInformation: PersonalInformation) {
    __insertAdapterOfPersonalInformation.insert(_connection, personalInformation)
  }

  /**
   * insertAndReturnIdsArrayBox returns boxed Longs, one per element in list order. This is why
   * insertPhoneNumbers returns Array<Long> and not LongArray.
   */
  private fun __insertPhoneNumber_PhoneNumber(_connection: SQLiteConnection,
      phoneNumber: List<PhoneNumber>): Array<Long> = __insertAdapterOfPhoneNumber.insertAndReturnIdsArrayBox(_connection,
      phoneNumber) as Array<Long>

  /**
   * The single-entity insert binds and executes the TravelCompanions statement once for this one
   * object.
   */
  private fun __insertTravelCompanions_TravelCompanions(_connection: SQLiteConnection,
      travelCompanions: TravelCompanions) {
    __insertAdapterOfTravelCompanions.insert(_connection, travelCompanions)
  }

  /**
   * The list overload of insert binds and executes the statement once per element, in list order.
   * A throw on any element ends the call, leaving rollback to the surrounding transaction.
   */
  private fun __insertTravelCompanion_TravelCompanion(_connection: SQLiteConnection, travelCompanion:
      List<TravelCompanion>) {
    __insertAdapterOfTravelCompanion.insert(_connection, travelCompanion)
  }

  private fun __insertTravelDocuments_TravelDocuments(_connection: SQLiteConnection,
      travelDocuments: TravelDocuments) {
    __insertAdapterOfTravelDocuments.insert(_connection, travelDocuments)
  }

  private fun __insertTravelDocument_TravelDocument(_connection: SQLiteConnection,
      travelDocument: List<TravelDocument>) {
    __insertAdapterOfTravelDocument.insert(_connection, travelDocument)
  }

  private fun __insertEmergencyContacts_EmergencyContacts(_connection: SQLiteConnection,
      emergencyContacts: EmergencyContacts) {
    __insertAdapterOfEmergencyContacts.insert(_connection, emergencyContacts)
  }

  private fun __insertEmergencyContact_EmergencyContact(_connection: SQLiteConnection,
      emergencyContact: List<EmergencyContact>) {
    __insertAdapterOfEmergencyContact.insert(_connection, emergencyContact)
  }

  /**
   * Writes the two-column Vouchers row for the given summary object.
   */
  private fun __insertVouchers_Vouchers(_connection: SQLiteConnection, vouchers: Vouchers) {
    __insertAdapterOfVouchers.insert(_connection, vouchers)
  }

  private fun __insertVoucher_Voucher(_connection: SQLiteConnection, voucher: List<Voucher>) {
    __insertAdapterOfVoucher.insert(_connection, voucher)
  }

  private fun __insertCountryValueSet_CountryValueSet(_connection: SQLiteConnection,
      countryValueSet: List<CountryValueSet>) {
    __insertAdapterOfCountryValueSet.insert(_connection, countryValueSet)
  }

  /**
   * The ids generated through nullif are not collected here, unlike the phone number helper,
   * because this helper uses insert rather than insertAndReturnIdsArrayBox.
   */
  private fun __insertStateValueSet_StateValueSet(_connection: SQLiteConnection, stateValueSet:
      List<StateValueSet>) {
    __insertAdapterOfStateValueSet.insert(_connection, stateValueSet)
  }

  private fun __insertGenderValueSet_GenderValueSet(_connection: SQLiteConnection,
      genderValueSet: List<GenderValueSet>) {
    __insertAdapterOfGenderValueSet.insert(_connection, genderValueSet)
  }

  private fun __insertDocumentTypeValueSet_DocumentTypeValueSet(_connection: SQLiteConnection,
      documentTypeValueSet: List<DocumentTypeValueSet>) {
    __insertAdapterOfDocumentTypeValueSet.insert(_connection, documentTypeValueSet)
  }

  private fun __insertSalutationValueSet_SalutationValueSet(_connection: SQLiteConnection,
      salutationValueSet: List<SalutationValueSet>) {
    __insertAdapterOfSalutationValueSet.insert(_connection, salutationValueSet)
  }

  private fun __insertLoyaltyProgramValueSet_LoyaltyProgramValueSet(_connection: SQLiteConnection,
      loyaltyProgramValueSet: List<LoyaltyProgramValueSet>) {
    __insertAdapterOfLoyaltyProgramValueSet.insert(_connection, loyaltyProgramValueSet)
  }

  /**
   * Returns an empty list, which means this DAO declares no type converter classes that the
   * database must supply.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
