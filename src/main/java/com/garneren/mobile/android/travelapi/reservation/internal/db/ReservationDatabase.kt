/*
 * Declares the Room database that stores reservation data. It lists every entity class that gets a
 * table, fixes the schema version at 41, registers Converters so enum fields can be stored as
 * text, and exposes the DAO through which all queries run. Room generates the concrete subclass at
 * build time, and instances are obtained through Room's builder, not by constructing this class.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension
import com.garneren.mobile.android.travelapi.reservation.entity.ResReplacingSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection

/**
 * Each class here becomes a table. Adding or removing one, or changing an entity's columns,
 * changes the schema, so version must be raised and a matching migration or fallback supplied
 * where the database is built. Otherwise Room refuses to open an existing database whose stored
 * schema no longer matches.
 */
@Database(
    entities = [Reservation::class, ResBookingNotification::class, ResPassenger::class, ResConnection::class, ResSegment::class, ResStop::class, ResTicket::class, ResTicketCoupon::class, ResPassengerFlightDetail::class, ResMembership::class, ResAddress::class, ResPassengerNotification::class, ResDocument::class, ResEarnQuoteDetail::class, ResEmergencyContact::class, ResAncillaryProduct::class, ResContractInformation::class, ResDimension::class, ResReplacingSegment::class, ResUMContact::class, ResUMContactAddress::class, ResSegmentNotification::class, ResReservationContactDetail::class, ResPassengerContactDetail::class, ResConnectionNotification::class, ResInFlightServices::class, ResPassengerFlightDetailNotification::class, ResEmd::class, ResUpgradeInAdvanceEligibility::class, ResUpgradeInAdvanceEligibilityConnection::class],
    version = 41,
)
/**
 * Registers the converters for every entity and DAO in this database. Without them, Room cannot
 * store the enum-typed fields of the entities above and fails at compile time.
 */
@TypeConverters(Converters::class)
abstract class ReservationDatabase : RoomDatabase() {
    /**
     * Room's generated subclass implements this getter, so DAO instances are supplied by the
     * database and never constructed directly.
     */
    abstract val reservationDao: ReservationDao
}
