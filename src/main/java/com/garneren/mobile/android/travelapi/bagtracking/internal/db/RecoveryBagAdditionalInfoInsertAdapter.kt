/*
 * Flattens one RecoveryBagAdditionalInfo entity, together with its optional passenger and two
 * optional addresses, into a single 27-column row written with INSERT OR REPLACE. bind walks the
 * groups in a fixed order: six top-level fields in placeholders 1 to 6, passenger fields in 7 to
 * 15, permanent address in 16 to 21, and temporary address in 22 to 27. Each nested object is read
 * once. When the object is null, its whole range is bound to NULL, so every placeholder receives a
 * value for each entity.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAddress
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagPassenger

internal class RecoveryBagAdditionalInfoInsertAdapter() :
    EntityInsertAdapter<RecoveryBagAdditionalInfo>() {
    /**
     * There is no nullif here, and ahlReference is the first column. A row that conflicts on a
     * unique key is deleted and the new one is inserted in its place. The placeholder count, 27,
     * must match the number of columns and the highest index used in bind.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `RecoveryBagAdditionalInfo` (`ahlReference`,`station`,`bagWeight`,`deliveryPreference`,`recordStatus`,`creationDate`,`PASSENGER_phone1`,`PASSENGER_phone2`,`PASSENGER_email1`,`PASSENGER_email2`,`PASSENGER_firstname`,`PASSENGER_lastname1`,`PASSENGER_lastname2`,`PASSENGER_lastname3`,`PASSENGER_pnr`,`PERMANENT_ADDRESS_city`,`PERMANENT_ADDRESS_country`,`PERMANENT_ADDRESS_stateOrRegion`,`PERMANENT_ADDRESS_postalCode`,`PERMANENT_ADDRESS_addressLine`,`PERMANENT_ADDRESS_validityDate`,`TEMP_ADDRESS_city`,`TEMP_ADDRESS_country`,`TEMP_ADDRESS_stateOrRegion`,`TEMP_ADDRESS_postalCode`,`TEMP_ADDRESS_addressLine`,`TEMP_ADDRESS_validityDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecoveryBagAdditionalInfo) {
        // ahlReference is bound as text with no null fallback. The next five fields each have
        // their own fallback to bindNull.
        statement.bindText(1, entity.ahlReference)
        val _tmpStation: String? = entity.station
        if (_tmpStation == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpStation)
        }
        val _tmpBagWeight: String? = entity.bagWeight
        if (_tmpBagWeight == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpBagWeight)
        }
        val _tmpDeliveryPreference: String? = entity.deliveryPreference
        if (_tmpDeliveryPreference == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpDeliveryPreference)
        }
        val _tmpRecordStatus: String? = entity.recordStatus
        if (_tmpRecordStatus == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, _tmpRecordStatus)
        }
        val _tmpCreationDate: String? = entity.creationDate
        if (_tmpCreationDate == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, _tmpCreationDate)
        }
        // The passenger's nine fields use the PASSENGER_ columns, placeholders 7 to 15. For
        // example, a passenger with only phone1 and pnr set gives text at 7 and 15 and NULL at 8
        // to 14.
        val _tmpPassenger: RecoveryBagPassenger? = entity.passenger
        if (_tmpPassenger != null) {
            // Within a present passenger, each null field is bound as NULL individually, so
            // partial contact data is stored as it is.
            val _tmpPhone1: String? = _tmpPassenger.phone1
            if (_tmpPhone1 == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpPhone1)
            }
            val _tmpPhone2: String? = _tmpPassenger.phone2
            if (_tmpPhone2 == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpPhone2)
            }
            val _tmpEmail1: String? = _tmpPassenger.email1
            if (_tmpEmail1 == null) {
                statement.bindNull(9)
            } else {
                statement.bindText(9, _tmpEmail1)
            }
            val _tmpEmail2: String? = _tmpPassenger.email2
            if (_tmpEmail2 == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, _tmpEmail2)
            }
            val _tmpFirstname: String? = _tmpPassenger.firstname
            if (_tmpFirstname == null) {
                statement.bindNull(11)
            } else {
                statement.bindText(11, _tmpFirstname)
            }
            val _tmpLastname1: String? = _tmpPassenger.lastname1
            if (_tmpLastname1 == null) {
                statement.bindNull(12)
            } else {
                statement.bindText(12, _tmpLastname1)
            }
            val _tmpLastname2: String? = _tmpPassenger.lastname2
            if (_tmpLastname2 == null) {
                statement.bindNull(13)
            } else {
                statement.bindText(13, _tmpLastname2)
            }
            val _tmpLastname3: String? = _tmpPassenger.lastname3
            if (_tmpLastname3 == null) {
                statement.bindNull(14)
            } else {
                statement.bindText(14, _tmpLastname3)
            }
            val _tmpPnr: String? = _tmpPassenger.pnr
            if (_tmpPnr == null) {
                statement.bindNull(15)
            } else {
                statement.bindText(15, _tmpPnr)
            }
        } else {
            // A missing passenger binds all nine of its placeholders to NULL. In SQLite, a
            // parameter that is not rebound keeps its earlier value after a reset. When one
            // prepared statement serves several entities, these NULLs stop the previous entity's
            // passenger data from carrying over.
            statement.bindNull(7)
            statement.bindNull(8)
            statement.bindNull(9)
            statement.bindNull(10)
            statement.bindNull(11)
            statement.bindNull(12)
            statement.bindNull(13)
            statement.bindNull(14)
            statement.bindNull(15)
        }
        // permanentAddress maps to the PERMANENT_ADDRESS_ columns, placeholders 16 to 21. The
        // fields follow the same order as temporary address 22 to 27: city, country,
        // stateOrRegion, postalCode, addressLine, validityDate.
        val _tmpAddress: RecoveryBagAddress? = entity.permanentAddress
        if (_tmpAddress != null) {
            val _tmpCity: String? = _tmpAddress.city
            if (_tmpCity == null) {
                statement.bindNull(16)
            } else {
                statement.bindText(16, _tmpCity)
            }
            val _tmpCountry: String? = _tmpAddress.country
            if (_tmpCountry == null) {
                statement.bindNull(17)
            } else {
                statement.bindText(17, _tmpCountry)
            }
            val _tmpStateOrRegion: String? = _tmpAddress.stateOrRegion
            if (_tmpStateOrRegion == null) {
                statement.bindNull(18)
            } else {
                statement.bindText(18, _tmpStateOrRegion)
            }
            val _tmpPostalCode: String? = _tmpAddress.postalCode
            if (_tmpPostalCode == null) {
                statement.bindNull(19)
            } else {
                statement.bindText(19, _tmpPostalCode)
            }
            val _tmpAddressLine: String? = _tmpAddress.addressLine
            if (_tmpAddressLine == null) {
                statement.bindNull(20)
            } else {
                statement.bindText(20, _tmpAddressLine)
            }
            val _tmpValidityDate: String? = _tmpAddress.validityDate
            if (_tmpValidityDate == null) {
                statement.bindNull(21)
            } else {
                statement.bindText(21, _tmpValidityDate)
            }
        } else {
            // A null permanent address clears placeholders 16 to 21, for the same reason as the
            // passenger block.
            statement.bindNull(16)
            statement.bindNull(17)
            statement.bindNull(18)
            statement.bindNull(19)
            statement.bindNull(20)
            statement.bindNull(21)
        }
        // The local variable is called alternate, but it reads tempAddress and fills the
        // TEMP_ADDRESS_ columns 22 to 27. Its index is always the permanent address index plus
        // six.
        val _tmpAlternateAddress: RecoveryBagAddress? = entity.tempAddress
        if (_tmpAlternateAddress != null) {
            val _tmpCity_1: String? = _tmpAlternateAddress.city
            // For example, a temp address that has only city and country set binds text to 22 and
            // 23, and NULL to 24 through 27.
            if (_tmpCity_1 == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpCity_1)
            }
            val _tmpCountry_1: String? = _tmpAlternateAddress.country
            if (_tmpCountry_1 == null) {
                statement.bindNull(23)
            } else {
                statement.bindText(23, _tmpCountry_1)
            }
            val _tmpStateOrRegion_1: String? = _tmpAlternateAddress.stateOrRegion
            if (_tmpStateOrRegion_1 == null) {
                statement.bindNull(24)
            } else {
                statement.bindText(24, _tmpStateOrRegion_1)
            }
            val _tmpPostalCode_1: String? = _tmpAlternateAddress.postalCode
            if (_tmpPostalCode_1 == null) {
                statement.bindNull(25)
            } else {
                statement.bindText(25, _tmpPostalCode_1)
            }
            val _tmpAddressLine_1: String? = _tmpAlternateAddress.addressLine
            if (_tmpAddressLine_1 == null) {
                statement.bindNull(26)
            } else {
                statement.bindText(26, _tmpAddressLine_1)
            }
            val _tmpValidityDate_1: String? = _tmpAlternateAddress.validityDate
            if (_tmpValidityDate_1 == null) {
                statement.bindNull(27)
            } else {
                statement.bindText(27, _tmpValidityDate_1)
            }
        } else {
            // With no temp address, the last six placeholders are bound as NULL. An entity with no
            // passenger and no addresses therefore stores only its first six columns, plus 21
            // NULLs.
            statement.bindNull(22)
            statement.bindNull(23)
            statement.bindNull(24)
            statement.bindNull(25)
            statement.bindNull(26)
            statement.bindNull(27)
        }
    }
}
