package com.garneren.mobile.android.booking.feature.model.paxselection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.util.UUID

/**
 * Represents data associated with a passenger type.
 * This is a sealed class that encapsulates different types of passenger data, such as anonymous passengers or profiles.
 */
sealed class PassengerTypeData(
    open val passengerTypeHolder: PassengerTypeHolder,
    open val selectedPassengerContract: SelectedPassengerContract,
    open val uuid: UUID,
    open val birthDate: LocalDate?,
    open val minAge: Int?,
    open val maxAge: Int?,
    open val isCustomer: Boolean
) : Parcelable {

    /**
    * Represents an anonymous passenger type data.
    */
    @Parcelize
    data class Anonymous(
        override val passengerTypeHolder: PassengerTypeHolder,
        override val selectedPassengerContract: SelectedPassengerContract,
        override val uuid: UUID = UUID.randomUUID(),
        override val birthDate: LocalDate? = null,
        override val minAge: Int? = null,
        override val maxAge: Int? = null,
        val id: String? = null
    ) : PassengerTypeData(
        passengerTypeHolder,
        selectedPassengerContract,
        uuid,
        birthDate,
        minAge,
        maxAge,
        false
    )

    /**
     * Represents a profile passenger type data.
     */
    @Parcelize
    data class Profile(
        val id: String,
        val firstName: String?,
        val lastName: String?,
        override val birthDate: LocalDate?,
        override val passengerTypeHolder: PassengerTypeHolder,
        override val selectedPassengerContract: SelectedPassengerContract,
        override val uuid: UUID = UUID.randomUUID(),
        override val isCustomer: Boolean,
        val travelerKey: Int,
    ) : PassengerTypeData(
        passengerTypeHolder,
        selectedPassengerContract,
        uuid,
        birthDate,
        null,
        null,
        isCustomer
    )
}
