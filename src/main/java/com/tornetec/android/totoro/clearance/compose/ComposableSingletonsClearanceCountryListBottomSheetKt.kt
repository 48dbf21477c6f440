/*
 * Holds one stored composable that draws the country list bottom sheet for the Nationality field.
 * It passes null, an empty string and a no-op callback, along with nine sample entries.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearancePair

internal object ComposableSingletonsClearanceCountryListBottomSheetKt {
    /**
     * The groups are listed A, C, B, so the joined entries are not sorted by prefix. Flattening
     * gives 3 + 4 + 2 = 9 pairs, such as ("A0", "A-item0").
     */
    val countryListPreview: @Composable () -> Unit = {
        clearanceCountryListBottomSheet(
            ClearanceFieldType.Nationality,
            null,
            // Three groups of sample entries, joined into one list
            listOf(
                List(3) { ClearancePair("A$it", "A-item$it") },
                List(4) { ClearancePair("C$it", "C-item$it") },
                List(2) { ClearancePair("B$it", "B-item$it") },
            ).flatten(),
            "",
            {},
        )
    }
}
