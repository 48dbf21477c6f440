/*
 * Flattens one PersonalInformation object, with its optional private address, business address and
 * links, into one 53-column row of the PersonalInformation table through an INSERT OR REPLACE
 * statement. Room takes the SQL from createQuery, prepares it and passes the statement to bind for
 * each entity, so a column's position in the list is the parameter index bind must use. Columns
 * 1–10 hold the person's own fields, 11–23 the private address, 24–36 the business address and
 * 37–53 the links, and each nested group is stored under its own column-name prefix. When a group
 * is missing, every one of its columns is stored as NULL.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformationLinks
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PostalAddress

class PersonalInformationInsertAdapter internal constructor() : EntityInsertAdapter<PersonalInformation>() {
  /**
   * The column list and the 53 placeholders must stay the same length and order; adding a field to
   * PostalAddress or PersonalInformationLinks shifts every later index in bind by the number of
   * new columns.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `PersonalInformation` (`customerId`,`titleCode`,`titleName`,`firstName`,`lastName`,`dateOfBirth`,`fbIdentifier`,`personalEmailAccount`,`businessEmailAccount`,`refreshDate`,`PRIVATE_ADDRESS_city`,`PRIVATE_ADDRESS_postalCode`,`PRIVATE_ADDRESS_streetAndHouseNumber`,`PRIVATE_ADDRESS_optionalInformation`,`PRIVATE_ADDRESS_corporateName`,`PRIVATE_ADDRESS_countryCode`,`PRIVATE_ADDRESS_countryName`,`PRIVATE_ADDRESS_stateOrProvinceCode`,`PRIVATE_ADDRESS_stateOrProvinceName`,`PRIVATE_ADDRESS_updatePostalAddressLink`,`PRIVATE_ADDRESS_deletePostalAddressLink`,`PRIVATE_ADDRESS_getCountryValueSetLink`,`PRIVATE_ADDRESS_getStateValueSetLink`,`BUSINESS_ADDRESS_city`,`BUSINESS_ADDRESS_postalCode`,`BUSINESS_ADDRESS_streetAndHouseNumber`,`BUSINESS_ADDRESS_optionalInformation`,`BUSINESS_ADDRESS_corporateName`,`BUSINESS_ADDRESS_countryCode`,`BUSINESS_ADDRESS_countryName`,`BUSINESS_ADDRESS_stateOrProvinceCode`,`BUSINESS_ADDRESS_stateOrProvinceName`,`BUSINESS_ADDRESS_updatePostalAddressLink`,`BUSINESS_ADDRESS_deletePostalAddressLink`,`BUSINESS_ADDRESS_getCountryValueSetLink`,`BUSINESS_ADDRESS_getStateValueSetLink`,`LINKS_addBusinessEmailAccount`,`LINKS_updateBusinessEmailAccount`,`LINKS_deleteBusinessEmailAccount`,`LINKS_addPrivateEmailAccount`,`LINKS_updatePrivateEmailAccount`,`LINKS_deletePrivateEmailAccount`,`LINKS_addPrivateMobilePhoneNumber`,`LINKS_addPrivateFixedPhoneNumber`,`LINKS_addBusinessMobilePhoneNumber`,`LINKS_addBusinessFixedPhoneNumber`,`LINKS_addBusinessPostalAddress`,`LINKS_addPrivatePostalAddress`,`LINKS_getCountryValueSet`,`LINKS_getCountryValueSetForAddress`,`LINKS_getStateValueSet`,`LINKS_getCustomer`,`LINKS_self`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Every index from 1 to 53 is bound on every call, even when a value is absent. SQLite keeps
   * bindings across a statement reset, so if one prepared statement is reused for several
   * entities, a skipped index would keep the previous entity's value.
   */
  protected override fun bind(
    statement: SQLiteStatement,
    entity: PersonalInformation,
  ) {
    // customerId is the only text column in the first group that is bound without a null check.
    statement.bindText(1, entity.customerId)
    // Each nullable field follows the same pattern: it is read once into a local, then bound as
    // NULL or as text. For example, a null titleCode binds NULL at 2 and a value "MR" binds that
    // text at 2.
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
    // refreshDate is the only integer column and sits between the person's text fields and the
    // embedded address columns.
    statement.bindLong(10, entity.refreshDate)
    // The private address is spread over the 13 columns prefixed PRIVATE_ADDRESS_, at indexes 11
    // to 23, in the same order as its fields are read below.
    val _tmpPrivateAddress: PostalAddress? = entity.privateAddress
    if (_tmpPrivateAddress != null) {
      // Inside a present address each field is still checked on its own. An address with only city
      // set binds text at 11 and NULL at 12 to 23.
      val _tmp: String? = _tmpPrivateAddress.city
      if (_tmp == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmp)
      }
      val _tmp_1: String? = _tmpPrivateAddress.postalCode
      if (_tmp_1 == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmp_1)
      }
      val _tmp_2: String? = _tmpPrivateAddress.streetAndHouseNumber
      if (_tmp_2 == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmp_2)
      }
      val _tmp_3: String? = _tmpPrivateAddress.optionalInformation
      if (_tmp_3 == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmp_3)
      }
      val _tmp_4: String? = _tmpPrivateAddress.corporateName
      if (_tmp_4 == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmp_4)
      }
      val _tmp_5: String? = _tmpPrivateAddress.countryCode
      if (_tmp_5 == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, _tmp_5)
      }
      val _tmp_6: String? = _tmpPrivateAddress.countryName
      if (_tmp_6 == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmp_6)
      }
      val _tmp_7: String? = _tmpPrivateAddress.stateOrProvinceCode
      if (_tmp_7 == null) {
        statement.bindNull(18)
      } else {
        statement.bindText(18, _tmp_7)
      }
      val _tmp_8: String? = _tmpPrivateAddress.stateOrProvinceName
      if (_tmp_8 == null) {
        statement.bindNull(19)
      } else {
        statement.bindText(19, _tmp_8)
      }
      // The four link fields of an address (update, delete, country value set, state value set)
      // take indexes 20 to 23 for the private address.
      val _tmp_9: String? = _tmpPrivateAddress.updatePostalAddressLink
      if (_tmp_9 == null) {
        statement.bindNull(20)
      } else {
        statement.bindText(20, _tmp_9)
      }
      val _tmp_10: String? = _tmpPrivateAddress.deletePostalAddressLink
      if (_tmp_10 == null) {
        statement.bindNull(21)
      } else {
        statement.bindText(21, _tmp_10)
      }
      val _tmp_11: String? = _tmpPrivateAddress.getCountryValueSetLink
      if (_tmp_11 == null) {
        statement.bindNull(22)
      } else {
        statement.bindText(22, _tmp_11)
      }
      val _tmp_12: String? = _tmpPrivateAddress.getStateValueSetLink
      if (_tmp_12 == null) {
        statement.bindNull(23)
      } else {
        statement.bindText(23, _tmp_12)
      }
    } else {
      // A null private address clears all 13 of its columns. Without these calls a reused
      // statement could keep another person's address values at 11 to 23.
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
    // The business address uses the same 13 PostalAddress fields, offset by 13: index 24 = 11 + 13
    // for city, up to 36 = 23 + 13 for getStateValueSetLink.
    val _tmpBusinessAddress: PostalAddress? = entity.businessAddress
    if (_tmpBusinessAddress != null) {
      // The temporaries continue numbering from the private address block (_tmp_13 onward), so a
      // temp's suffix plus 11 gives its bind index.
      val _tmp_13: String? = _tmpBusinessAddress.city
      if (_tmp_13 == null) {
        statement.bindNull(24)
      } else {
        statement.bindText(24, _tmp_13)
      }
      val _tmp_14: String? = _tmpBusinessAddress.postalCode
      if (_tmp_14 == null) {
        statement.bindNull(25)
      } else {
        statement.bindText(25, _tmp_14)
      }
      val _tmp_15: String? = _tmpBusinessAddress.streetAndHouseNumber
      if (_tmp_15 == null) {
        statement.bindNull(26)
      } else {
        statement.bindText(26, _tmp_15)
      }
      val _tmp_16: String? = _tmpBusinessAddress.optionalInformation
      if (_tmp_16 == null) {
        statement.bindNull(27)
      } else {
        statement.bindText(27, _tmp_16)
      }
      val _tmp_17: String? = _tmpBusinessAddress.corporateName
      if (_tmp_17 == null) {
        statement.bindNull(28)
      } else {
        statement.bindText(28, _tmp_17)
      }
      val _tmp_18: String? = _tmpBusinessAddress.countryCode
      if (_tmp_18 == null) {
        statement.bindNull(29)
      } else {
        statement.bindText(29, _tmp_18)
      }
      val _tmp_19: String? = _tmpBusinessAddress.countryName
      if (_tmp_19 == null) {
        statement.bindNull(30)
      } else {
        statement.bindText(30, _tmp_19)
      }
      val _tmp_20: String? = _tmpBusinessAddress.stateOrProvinceCode
      if (_tmp_20 == null) {
        statement.bindNull(31)
      } else {
        statement.bindText(31, _tmp_20)
      }
      val _tmp_21: String? = _tmpBusinessAddress.stateOrProvinceName
      if (_tmp_21 == null) {
        statement.bindNull(32)
      } else {
        statement.bindText(32, _tmp_21)
      }
      // The business address links sit at 33 to 36, exactly 13 above their private address
      // counterparts at 20 to 23.
      val _tmp_22: String? = _tmpBusinessAddress.updatePostalAddressLink
      if (_tmp_22 == null) {
        statement.bindNull(33)
      } else {
        statement.bindText(33, _tmp_22)
      }
      val _tmp_23: String? = _tmpBusinessAddress.deletePostalAddressLink
      if (_tmp_23 == null) {
        statement.bindNull(34)
      } else {
        statement.bindText(34, _tmp_23)
      }
      val _tmp_24: String? = _tmpBusinessAddress.getCountryValueSetLink
      if (_tmp_24 == null) {
        statement.bindNull(35)
      } else {
        statement.bindText(35, _tmp_24)
      }
      val _tmp_25: String? = _tmpBusinessAddress.getStateValueSetLink
      if (_tmp_25 == null) {
        statement.bindNull(36)
      } else {
        statement.bindText(36, _tmp_25)
      }
    } else {
      // With no business address, indexes 24 to 36 are all bound to NULL, which mirrors the
      // private address case.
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
    // The 17 link fields go to the columns prefixed LINKS_, at indexes 37 to 53, in the order of
    // the column list: email account actions, phone number additions, postal address additions,
    // value set lookups, getCustomer and self.
    val _tmpLinks: PersonalInformationLinks? = entity.links
    if (_tmpLinks != null) {
      // As in the address blocks, the suffix of each temporary plus 11 gives its index, e.g.
      // _tmp_26 → 37 and _tmp_42 → 53.
      val _tmp_26: String? = _tmpLinks.addBusinessEmailAccount
      if (_tmp_26 == null) {
        statement.bindNull(37)
      } else {
        statement.bindText(37, _tmp_26)
      }
      val _tmp_27: String? = _tmpLinks.updateBusinessEmailAccount
      if (_tmp_27 == null) {
        statement.bindNull(38)
      } else {
        statement.bindText(38, _tmp_27)
      }
      val _tmp_28: String? = _tmpLinks.deleteBusinessEmailAccount
      if (_tmp_28 == null) {
        statement.bindNull(39)
      } else {
        statement.bindText(39, _tmp_28)
      }
      val _tmp_29: String? = _tmpLinks.addPrivateEmailAccount
      if (_tmp_29 == null) {
        statement.bindNull(40)
      } else {
        statement.bindText(40, _tmp_29)
      }
      val _tmp_30: String? = _tmpLinks.updatePrivateEmailAccount
      if (_tmp_30 == null) {
        statement.bindNull(41)
      } else {
        statement.bindText(41, _tmp_30)
      }
      val _tmp_31: String? = _tmpLinks.deletePrivateEmailAccount
      if (_tmp_31 == null) {
        statement.bindNull(42)
      } else {
        statement.bindText(42, _tmp_31)
      }
      val _tmp_32: String? = _tmpLinks.addPrivateMobilePhoneNumber
      if (_tmp_32 == null) {
        statement.bindNull(43)
      } else {
        statement.bindText(43, _tmp_32)
      }
      val _tmp_33: String? = _tmpLinks.addPrivateFixedPhoneNumber
      if (_tmp_33 == null) {
        statement.bindNull(44)
      } else {
        statement.bindText(44, _tmp_33)
      }
      val _tmp_34: String? = _tmpLinks.addBusinessMobilePhoneNumber
      if (_tmp_34 == null) {
        statement.bindNull(45)
      } else {
        statement.bindText(45, _tmp_34)
      }
      val _tmp_35: String? = _tmpLinks.addBusinessFixedPhoneNumber
      if (_tmp_35 == null) {
        statement.bindNull(46)
      } else {
        statement.bindText(46, _tmp_35)
      }
      val _tmp_36: String? = _tmpLinks.addBusinessPostalAddress
      if (_tmp_36 == null) {
        statement.bindNull(47)
      } else {
        statement.bindText(47, _tmp_36)
      }
      val _tmp_37: String? = _tmpLinks.addPrivatePostalAddress
      if (_tmp_37 == null) {
        statement.bindNull(48)
      } else {
        statement.bindText(48, _tmp_37)
      }
      val _tmp_38: String? = _tmpLinks.getCountryValueSet
      if (_tmp_38 == null) {
        statement.bindNull(49)
      } else {
        statement.bindText(49, _tmp_38)
      }
      val _tmp_39: String? = _tmpLinks.getCountryValueSetForAddress
      if (_tmp_39 == null) {
        statement.bindNull(50)
      } else {
        statement.bindText(50, _tmp_39)
      }
      val _tmp_40: String? = _tmpLinks.getStateValueSet
      if (_tmp_40 == null) {
        statement.bindNull(51)
      } else {
        statement.bindText(51, _tmp_40)
      }
      val _tmp_41: String? = _tmpLinks.getCustomer
      if (_tmp_41 == null) {
        statement.bindNull(52)
      } else {
        statement.bindText(52, _tmp_41)
      }
      // self is the last column, so 53 must equal the number of placeholders in createQuery.
      val _tmp_42: String? = _tmpLinks.self
      if (_tmp_42 == null) {
        statement.bindNull(53)
      } else {
        statement.bindText(53, _tmp_42)
      }
    } else {
      // A null links object sets all 17 link columns to NULL, so the row keeps no links from an
      // earlier bind.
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
