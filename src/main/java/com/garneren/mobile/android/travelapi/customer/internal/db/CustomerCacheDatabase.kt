/*
 * Room database that declares sixteen tables for the customer profile cache. Personal information
 * with its phone numbers, travel documents, travel companions and vouchers each come as a
 * per-customer parent table and a child table tied to it by a cascading foreign key. Six further
 * tables hold the value sets. The database exposes a single DAO.
 */
package com.garneren.mobile.android.travelapi.customer.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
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

/**
 * Cache of the customer profile (personal information, travel documents and companions,
 * emergency contacts, vouchers) and of the value sets its forms use.
 */
@Database(
    entities = [
        PersonalInformation::class,
        PhoneNumber::class,
        TravelDocuments::class,
        TravelDocument::class,
        TravelCompanions::class,
        TravelCompanion::class,
        EmergencyContacts::class,
        EmergencyContact::class,
        Vouchers::class,
        Voucher::class,
        ValueSet.GenderValueSet::class,
        ValueSet.DocumentTypeValueSet::class,
        ValueSet.CountryValueSet::class,
        ValueSet.StateValueSet::class,
        ValueSet.SalutationValueSet::class,
        ValueSet.LoyaltyProgramValueSet::class,
    ],
    version = 15
)
/**
 * Room generates the implementation of this class. Any change to the columns of a listed entity,
 * or to the list itself, needs the version raised. Otherwise Room refuses to open an existing
 * database whose schema no longer matches.
 */
abstract class CustomerCacheDatabase : RoomDatabase() {

    /**
     * Returns the Room-generated DAO bound to this database instance.
     */
    abstract fun customerDao(): CustomerDao
}
