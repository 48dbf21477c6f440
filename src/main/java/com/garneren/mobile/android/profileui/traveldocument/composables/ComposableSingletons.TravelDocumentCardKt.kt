/*
 * Builds a fixed sample passport record for one traveller, marked active for the profile, and
 * renders it through TravelDocumentCard with an empty language and check-in and edit callbacks
 * that do nothing.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocumentData
import java.time.LocalDate

object `ComposableSingletons$TravelDocumentCardKt` {
    /**
     * The two trailing nulls are passed by position after the named arguments, so they fill the
     * two constructor parameters that come right after isActiveForProfile.
     */
    private val travelDocumentCardPreview: @Composable () -> Unit = {
        // preview
        val travelDoc: TravelDocumentData =
            TravelDocumentData(
                id = "1",
                type = TravelDocType.PASSPORT,
                typeLabel = "Passport",
                firstName = "Joe",
                lastName = "Montana",
                sexCode = "M",
                sexLabel = "Male",
                birthDate = LocalDate.of(1990, 1, 1),
                docNumber = "123456789",
                expirationDate = LocalDate.of(2030, 8, 31),
                nationalityCode = "USA",
                nationalityLabel = "US",
                issuanceCountryCode = "USA",
                issuanceCountryLabel = "US",
                isActiveForProfile = true,
                null,
                null,
            )
        TravelDocumentCard(
            travelDocument = travelDoc,
            language = "",
            onCheckIn = { },
            onEdit = { _: TravelDocType, _: String -> },
        )
    }
}
