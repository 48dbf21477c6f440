/*
 * Provides Compose previews with two passenger lists, each holding one adult profile. One profile
 * is tied to a corporate contract with a long name, and the other has no contract. The profiles
 * differ only in id and selected contract, so the previews isolate how contract state changes the
 * passenger display.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import kotlin.sequences.Sequence

class SearchPassengerTypeListProvider :
    PreviewParameterProvider<List<PassengerTypeData>> {

    // 1. Corporate Profile Reservation Mode
    private val corporateProfile = PassengerTypeData.Profile(
        id = "0",
        firstName = "John",
        lastName = "Doe",
        null,
        passengerHolder = PassengerTypeHolder(
            passengerType = PassengerTypeEnum.ADULT
        ),
        selectedContract = SelectedPassengerContract.Some(
            null,
            contract = Contract.Corporate(
                numberOfYears = 2,
                name = "Acme Contract Very long contract name"
            )
        ),
        isCheckIn = true,
        index = 0
    )

    /**
     * Typed as List<PassengerTypeData> so the list of Profile objects matches the provider's
     * declared value type.
     */
    private val corporateProfileList: List<PassengerTypeData> = listOf(corporateProfile)

    // 2. Non-Corporate Profile Reservation Mode
    private val noContractProfile = PassengerTypeData.Profile(
        id = "1",
        firstName = "John",
        lastName = "Doe",
        null,
        passengerHolder = PassengerTypeHolder(
            passengerType = PassengerTypeEnum.ADULT
        ),
        selectedContract = SelectedPassengerContract.None(null),
        isCheckIn = true,
        index = 0
    )

    /**
     * Both profiles use index 0 because each sits alone in its own list.
     */
    private val noContractProfileList: List<PassengerTypeData> = listOf(noContractProfile)



    /**
     * Two previews: the corporate one first, then the one with no contract.
     */
    override val values: Sequence<List<PassengerTypeData>> = sequenceOf(
        corporateProfileList,
        noContractProfileList,
    )
}
