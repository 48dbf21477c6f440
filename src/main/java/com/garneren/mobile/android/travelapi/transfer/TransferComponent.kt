package com.garneren.mobile.android.travelapi.transfer

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.transfer.entity.Transfer
import com.garneren.mobile.android.travelapi.transfer.internal.db.TransferDatabase
import com.garneren.mobile.android.travelapi.transfer.internal.db.getMigration1To2
import com.garneren.mobile.android.travelapi.transfer.internal.db.getMigration2To3
import com.garneren.mobile.android.travelapi.transfer.internal.db.getMigration3To4
import com.garneren.mobile.android.travelapi.transfer.internal.db.getMigration4To5
import com.garneren.mobile.android.travelapi.transfer.internal.service.TransferCallable

/**
 * Component for managing travel transfers.
 *
 * This class provides methods to retrieve transfer links, find transfers by booking code,
 * and save transfers to the database.
 *
 * @param applicationContext The application context.
 * @param travelApiConfigProvider Provider for the travel API configuration.
 * @param authorizationProvider Provider for the travel API authorization.
 * @param dynatraceRepository Repository for Dynatrace monitoring.
 */
class TransferComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    dynatraceRepository: IDynatraceRepository
) {

    /** Callable instance for interacting with the transfer service. */
    private val transferCallable =
        TransferCallable(travelApiConfigProvider, authorizationProvider, dynatraceRepository)

    /** Database instance for accessing transfer data. */
    private val transferDatabase = Room.databaseBuilder(
        applicationContext,
        TransferDatabase::class.java, "database-transfer"
    )
        .addMigrations(
            getMigration1To2(),
            getMigration2To3(),
            getMigration3To4(),
            getMigration4To5()
        )
        .fallbackToDestructiveMigration(true)
        .build()

    /**
     * Retrieves the transfer link for a given booking code and last name.
     *
     * @param bookingCode The booking code for the reservation.
     * @param lastName The last name of the passenger.
     * @return The transfer link, or null if not found.
     */
    suspend fun getTransferLink(bookingCode : String, lastName: String): Transfer? {
        // Calls the transfer service directly and does not save the result here; a caller that
        // wants the transfer available later through findTransferByBookingCode has to pass it to
        // saveTransfer.
        return transferCallable.getTransferLink(bookingCode, lastName)
    }

    /**
     * Finds a transfer by its booking code.
     *
     * @param bookingCode The booking code of the transfer.
     * @return The Transfer object, or null if not found.
     */
    suspend fun findTransferByBookingCode(bookingCode: String): Transfer? {
       // Reads only the local database. If the stored schema version has no migration path, the
       // fallback drops all tables, so a transfer saved before an app upgrade can come back null.
       return transferDatabase.transferDao().loadTransferDeep(bookingCode)
    }

    /**
     * Saves a transfer to the database.
     *
     * @param transfer The Transfer object to save.
     */
    suspend fun saveTransfer(transfer: Transfer) {
        // The Transfer row itself holds only bookingCode and refreshDate, because segments is
        // marked @Ignore. bookingCode is the primary key.
        transferDatabase.transferDao().saveTransferDeep(transfer)
    }
}
