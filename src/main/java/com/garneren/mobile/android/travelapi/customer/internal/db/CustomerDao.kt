/*
 * Room DAO that keeps a customer's profile sections and the lookup value sets in a local database.
 * Each save method wraps its deletes and inserts in one @Transaction, so its steps commit or roll
 * back together, and the abstract @Insert and @Query members are the building blocks those save
 * methods call. Lookup value sets are replaced table-wide, while per-customer sections store a
 * parent row keyed by customerId plus child rows in a second table. The Deep loaders read the
 * parent row first, then fill its child list with a second query, and return null when no parent
 * row exists.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContact
import com.garneren.mobile.android.travelapi.customer.entity.response.emergencycontacts.EmergencyContacts
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PhoneNumber
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanion
import com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions.TravelCompanions
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocuments
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Voucher
import com.garneren.mobile.android.travelapi.customer.entity.response.vouchers.Vouchers

@Dao
abstract class CustomerDao {
    // region Save

    @Transaction
    open suspend fun saveCountryValueSets(list: List<ValueSet.CountryValueSet>) {
        // Clears every country row, so the table ends up holding exactly the given list; an empty
        // list leaves it empty.
        deleteCountryValueSets()
        insertCountryValueSets(list)
        // Only states whose country appears in the new list are cleared, with one delete per
        // country code; state rows of any other country stay in state_value.
        list.forEach { country ->
            deleteStateValueSets(country.code)
        }
        // All countries' states go in with one insert: for two countries carrying 3 and 2 states,
        // 5 state rows are written after the two per-code deletes.
        insertStateValueSets(list.flatMap { country -> country.states })
    }

    /**
     * The three calls share one transaction, so if any insert throws, for instance under Room's
     * default abort strategy on a duplicate primary key, none of the steps is kept.
     */
    @Transaction
    open suspend fun saveEmergencyContacts(contacts: EmergencyContacts) {
        insertEmergencyContacts(contacts)
        deleteEmergencyContacts(contacts.customerId)
        insertEmergencyContactList(contacts.emergencyContactList)
    }

    @Transaction
    open suspend fun saveTravelCompanions(companions: TravelCompanions) {
        insertTravelCompanions(companions)
        deleteTravelCompanions(companions.customerId)
        insertTravelCompanionList(companions.travelCompanionList)
    }

    @Insert
    abstract suspend fun insertTravelCompanions(companions: TravelCompanions)

    @Insert
    abstract suspend fun insertTravelCompanionList(travelCompanions: List<TravelCompanion>)

    @Transaction
    open suspend fun saveTravelDocuments(documents: TravelDocuments) {
        insertTravelDocuments(documents)
        deleteTravelDocuments(documents.customerId)
        insertTravelDocumentList(documents.travelDocumentList)
    }

    @Insert
    abstract suspend fun insertTravelDocuments(documents: TravelDocuments)

    @Insert
    abstract suspend fun insertTravelDocumentList(travelDocuments: List<TravelDocument>)

    /**
     * Same whole-table replace as the other value sets: because the delete and insert share a
     * transaction, a failing insert does not leave the table empty.
     */
    @Transaction
    open suspend fun saveDocumentTypeValueSets(list: List<ValueSet.DocumentTypeValueSet>) {
        deleteDocumentTypeValueSets()
        insertDocumentTypeValueSets(list)
    }

    @Insert
    abstract suspend fun insertDocumentTypeValueSets(list: List<ValueSet.DocumentTypeValueSet>)

    @Transaction
    open suspend fun saveGenderValueSets(list: List<ValueSet.GenderValueSet>) {
        deleteGenderValueSets()
        insertGenderValueSets(list)
    }

    @Insert
    abstract suspend fun insertGenderValueSets(list: List<ValueSet.GenderValueSet>)

    @Transaction
    open suspend fun saveLoyaltyProgramValueSets(list: List<ValueSet.LoyaltyProgramValueSet>) {
        deleteLoyaltyProgramValueSets()
        insertLoyaltyProgramValueSets(list)
    }

    @Insert
    abstract suspend fun insertLoyaltyProgramValueSets(list: List<ValueSet.LoyaltyProgramValueSet>)

    /**
     * Writes the personal information row and then its phone numbers inside one transaction.
     */
    @Transaction
    open suspend fun savePersonalInformation(information: PersonalInformation) {
        insertPersonalInformation(information)
        // Runs after the parent insert, so the phone rows are written only if that insert
        // succeeded.
        savePersonalInformationPhones(information)
    }

    @Insert
    abstract suspend fun insertPersonalInformation(information: PersonalInformation)

    // Links every phone number to the owning customer before inserting them
    private suspend fun savePersonalInformationPhones(information: PersonalInformation) {
        // apply works on the very list held by information, so the customerId assignments below
        // change the caller's PhoneNumber objects as well as what is stored.
        information.phoneNumbers.apply {
            // The stamped customerId is the key that loadPhoneNumbers and deletePhoneNumbers
            // filter on; without it the phones would not be found for this customer.
            forEach { it.customerId = information.customerId }
            insertPhoneNumbers(this)
        }
    }

    /**
     * Room returns one generated row ID per inserted phone, in list order;
     * savePersonalInformationPhones discards them.
     */
    @Insert
    abstract suspend fun insertPhoneNumbers(phoneNumbers: List<PhoneNumber>): Array<Long>

    @Transaction
    open suspend fun saveSalutationValueSets(list: List<ValueSet.SalutationValueSet>) {
        deleteSalutationValueSets()
        insertSalutationValueSets(list)
    }

    @Insert
    abstract suspend fun insertSalutationValueSets(list: List<ValueSet.SalutationValueSet>)

    /**
     * Replaces the states of one country: only rows matching countryCode are removed, and the
     * given rows are inserted as they are, whatever countryCode they carry.
     */
    @Transaction
    open suspend fun saveStateValueSets(list: List<ValueSet.StateValueSet>, countryCode: String) {
        deleteStateValueSets(countryCode)
        insertStateValueSets(list)
    }

    @Insert
    abstract suspend fun insertStateValueSets(list: List<ValueSet.StateValueSet>)

    @Transaction
    open suspend fun saveVouchers(vouchers: Vouchers) {
        insertVouchers(vouchers)
        deleteVouchers(vouchers.customerId)
        insertVoucherList(vouchers.voucherList)
    }

    @Insert
    abstract suspend fun insertVouchers(vouchers: Vouchers)

    @Insert
    abstract suspend fun insertVoucherList(vouchers: List<Voucher>)

    @Insert
    abstract suspend fun insertEmergencyContacts(contacts: EmergencyContacts)

    @Insert
    abstract suspend fun insertEmergencyContactList(list: List<EmergencyContact>)

    @Insert
    abstract suspend fun insertCountryValueSets(list: List<ValueSet.CountryValueSet>)

    // endregion

    // region Load

    @Query("SELECT * FROM salutation_value")
    abstract suspend fun loadSalutationValueSets(): List<ValueSet.SalutationValueSet>

    @Query("SELECT * FROM country_value")
    abstract suspend fun loadCountryValueSets(): List<ValueSet.CountryValueSet>

    /**
     * Returns an empty list when the country has no stored states.
     */
    @Query("SELECT * FROM state_value WHERE countryCode = :countryCode")
    abstract suspend fun loadStateValueSets(countryCode: String): List<ValueSet.StateValueSet>

    /**
     * Fills each country's states with one extra query per country, so loading 50 countries runs
     * 51 queries; onEach returns the same list with the states attached.
     */
    open suspend fun loadCountryValueSetsDeep(): List<ValueSet.CountryValueSet> =
        loadCountryValueSets().onEach {
            it.states =
                loadStateValueSets(countryCode = it.code)
        }

    @Query("SELECT * FROM document_type_value")
    abstract suspend fun loadDocumentTypeValueSets(): List<ValueSet.DocumentTypeValueSet>

    @Query("SELECT * FROM emergency_contacts WHERE customerId = :customerId")
    abstract suspend fun loadEmergencyContacts(
        customerId: String
    ): EmergencyContacts?

    open suspend fun loadEmergencyContactsDeep(
        customerId: String
    ): EmergencyContacts? =
        loadEmergencyContacts(
            customerId = customerId
        )?.apply {
            // Child rows are linked through emergencyContactsId, which holds the customer's id, so
            // the same customerId selects them.
            emergencyContactList = loadEmergencyContactList(customerId)
        }

    @Query("SELECT * FROM emergency_contacts_list WHERE emergencyContactsId = :customerId")
    abstract suspend fun loadEmergencyContactList(customerId: String): List<EmergencyContact>

    @Query("SELECT * FROM travel_documents WHERE customerId = :customerId")
    abstract suspend fun loadTravelDocuments(
        customerId: String
    ): TravelDocuments?

    open suspend fun loadTravelDocumentsDeep(
        customerId: String
    ): TravelDocuments? =
        loadTravelDocuments(
            customerId = customerId
        )?.apply {
            // Runs only when a parent row exists; the documents come from travel_document_value
            // filtered by the same customerId.
            travelDocumentList = loadTravelDocumentList(customerId)
        }

    @Query("SELECT * FROM travel_document_value WHERE customerId = :customerId")
    abstract suspend fun loadTravelDocumentList(
        customerId: String
    ): List<TravelDocument>

    @Query("SELECT * FROM gender_value")
    abstract suspend fun loadGenderValueSets(): List<ValueSet.GenderValueSet>

    @Query("SELECT * FROM vouchers WHERE customerId = :customerId")
    abstract suspend fun loadVouchers(customerId: String): Vouchers?

    @Query("SELECT * FROM loyalty_program_value")
    abstract suspend fun loadLoyaltyProgramValueSets(): List<ValueSet.LoyaltyProgramValueSet>

    /**
     * Returns null when no personal_information row exists, without querying phones.
     */
    open suspend fun loadPersonalInformationDeep(
        customerId: String
    ): PersonalInformation? =
        loadPersonalInformation(
            customerId = customerId
        )?.apply {
            // Overwrites whatever phoneNumbers the loaded row held with the rows stamped with this
            // customerId at save time.
            phoneNumbers = loadPhoneNumbers(customerId)
        }

    @Query("SELECT * FROM personal_information WHERE customerId = :customerId")
    abstract suspend fun loadPersonalInformation(customerId: String): PersonalInformation?

    @Query("SELECT * FROM phone_numbers WHERE customerId = :customerId")
    abstract suspend fun loadPhoneNumbers(customerId: String): List<PhoneNumber>

    /**
     * Yields null when there is no vouchers row for the customer; otherwise voucherList is
     * replaced by the rows of the voucher table for that customerId.
     */
    open suspend fun loadVouchersDeep(customerId: String): Vouchers? =
        loadVouchers(customerId)?.apply {
            voucherList = loadVoucherList(customerId)
        }

    @Query("SELECT * FROM voucher WHERE customerId = :customerId")
    abstract suspend fun loadVoucherList(customerId: String): List<Voucher>

    /**
     * Same parent-then-children pattern as loadVouchersDeep, reading the companion list from
     * travel_companion_value.
     */
    open suspend fun loadTravelCompanionsDeep(customerId: String): TravelCompanions? =
        loadTravelCompanions(customerId)?.apply {
            travelCompanionList = loadTravelCompanionList(customerId)
        }

    @Query("SELECT * FROM travel_companions WHERE customerId = :customerId")
    abstract suspend fun loadTravelCompanions(customerId: String): TravelCompanions?

    @Query("SELECT * FROM travel_companion_value WHERE customerId = :customerId")
    abstract suspend fun loadTravelCompanionList(customerId: String): List<TravelCompanion>

    // endregion

    // region Delete

    @Query("DELETE FROM country_value")
    abstract suspend fun deleteCountryValueSets()

    /**
     * Scoped to one country, which lets saveCountryValueSets and saveStateValueSets clear states
     * per code instead of the whole table.
     */
    @Query("DELETE FROM state_value WHERE countryCode = :countryCode")
    abstract suspend fun deleteStateValueSets(countryCode: String)

    @Query("DELETE FROM document_type_value")
    abstract suspend fun deleteDocumentTypeValueSets()

    @Query("DELETE FROM gender_value")
    abstract suspend fun deleteGenderValueSets()

    @Query("DELETE FROM loyalty_program_value")
    abstract suspend fun deleteLoyaltyProgramValueSets()

    @Query("DELETE FROM personal_information WHERE customerId = :customerId")
    abstract suspend fun deletePersonalInformation(customerId: String)

    @Query("DELETE FROM phone_numbers WHERE customerId = :customerId")
    abstract suspend fun deletePhoneNumbers(customerId: String)

    @Query("DELETE FROM salutation_value")
    abstract suspend fun deleteSalutationValueSets()

    @Query("DELETE FROM emergency_contacts WHERE customerId = :customerId")
    abstract suspend fun deleteEmergencyContacts(customerId: String)

    /**
     * Matches emergencyContactsId against the customer id, mirroring loadEmergencyContactList.
     */
    @Query("DELETE FROM emergency_contacts_list WHERE emergencyContactsId = :customerId")
    abstract suspend fun deleteEmergencyContactList(customerId: String)

    @Query("DELETE FROM customer_profile WHERE customerId = :customerId")
    abstract suspend fun deleteCustomerProfile(customerId: String)

    @Query("DELETE FROM voucher WHERE customerId = :customerId")
    abstract suspend fun deleteVoucherList(customerId: String)

    @Query("DELETE FROM travel_companions WHERE customerId = :customerId")
    abstract suspend fun deleteTravelCompanions(customerId: String)

    @Query("DELETE FROM travel_companion_value WHERE customerId = :customerId")
    abstract suspend fun deleteTravelCompanionList(customerId: String)

    @Query("DELETE FROM travel_documents WHERE customerId = :customerId")
    abstract suspend fun deleteTravelDocuments(customerId: String)

    @Query("DELETE FROM vouchers WHERE customerId = :customerId")
    abstract suspend fun deleteVouchers(customerId: String)

    /**
     * Removes one customer's rows from ten tables in one transaction, so a failing delete leaves
     * every table as it was; an unknown customerId matches no rows and changes nothing. The shared
     * value set tables are not touched here.
     */
    @Transaction
    open suspend fun removeCustomerDeep(
        customerId: String
    ) {
        deletePersonalInformation(customerId)
        deleteEmergencyContactList(customerId)
        deleteTravelCompanionList(customerId)
        deleteTravelCompanions(customerId)
        deleteVoucherList(customerId)
        deleteTravelDocuments(customerId)
        deletePhoneNumbers(customerId)
        deleteEmergencyContacts(customerId)
        deleteCustomerProfile(customerId)
        deleteVouchers(customerId)
    }

    // endregion
}
