/*
 * Provides two sample PassengerTypeData values for Compose previews, one Profile and one
 * Anonymous, so a preview bound to it renders once per variant in that order. Both describe an
 * adult with SelectedPassengerContract.None(null) and a birth date taken from LocalDate.now() when
 * the provider is constructed.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import java.time.LocalDate

class SamplePassengerTypeDataProvider : PreviewParameterProvider<PassengerTypeData> {

    /**
     * The getter reads dataSequence at call time, so it is initialized by then even though it is
     * declared last.
     */
    override val values: Sequence<PassengerTypeData>
        get() = dataSequence

    private val profileData = PassengerTypeData.Profile(
        id = "",
        firstName = "John",
        lastName = "Doe",
        birthDate = LocalDate.now(),
        passengerTypeHolder = PassengerTypeHolder(type = PassengerTypeEnum.ADULT),
        selectedContract = SelectedPassengerContract.None(null),
        isSelected = true,
        position = 0
    )

    private val anonymousData = PassengerTypeData.Anonymous(
        passengerTypeHolder = PassengerTypeHolder(type = PassengerTypeEnum.ADULT),
        selectedContract = SelectedPassengerContract.None(null),
        birthDate = LocalDate.now(),
        id = ""
    )

    private val dataSequence = sequenceOf(profileData, anonymousData)
}
