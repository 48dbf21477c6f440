/*
 * Supplies one sample AllRecommendedDestination to Compose previews through
 * PreviewParameterProvider. Top-level constants and two private sample values feed that single
 * object. One base destination, changed by copy calls, fills both regions. The first region has
 * one country with four destinations; the second is a copy of the first with a new code, label and
 * country list, holding one country with two destinations. Because every card comes from the same
 * base, preview cards differ only in their text fields.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Country
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme

/**
 * Top-level private constants are visible only inside this file, so these short names cannot clash
 * with declarations elsewhere in the package; they fill the matching fields of the preview object.
 */
private const val iataCode: String = "NYC"
private const val marketCode: String = "US"
private const val type: String = "Airport"
/**
 * This is the base sample destination. Each copy below changes only code, intro, label
 * and title. All cards therefore share the image URL, price, dates, currency and duration.
 * duration is an ISO-8601 span: PT10H30M is 10 hours 30 minutes, matching displayDurationLabel
 * "10h30". Because that label is non-empty, every preview card shows the duration badge.
 */
private val destination: Destination =
    Destination(
        code = "VIE",
        intro = "Quiet and refined, the Austrian capital's prestigious past does not outshine " +
                "its dynamic present. As you stroll around, you will discover a Vienna that sparkles " +
                "as much as its white wine.",
        label = "Vienna",
        themes = listOf("ROMANCE", "MOUNTAIN", "CULTURE", "CITYBREAK"),
        title = "At the crossroads of European cultures",
        imageUrl = "https://images.example/images/meta/IDname/CITY-VIE-1?aspect_ratio=1:1&min_width=400",
        countryLabel = "Austria",
        departureDate = "2025-08-30",
        displayPrice = 2137.0,
        duration = "PT10H30M",
        displayDurationLabel = "10h30",
        returnDate = "2025-09-06",
        currency = "DKK"
    )
/**
 * The first sample region puts all four destinations in a single country, so once item content
 * flattens countries the preview shows four cards under this region's label. The first entry is
 * the base destination itself, and the other three are copies of it. The region code and label
 * here are also what the second region's copy replaces.
 */
private val recommendedDestination: RecommendedDestinationRegion =
    RecommendedDestinationRegion(
        code = "EUR",
        label = "Europe",
        countries =
            listOf(
                Country(
                    code = "AT",
                    label = "Austria",
                    destinations =
                        listOf(
                            destination,
                            destination.copy(
                                code = "HR",
                                intro = "Bordered on the east by the Tyrrhenian Sea and to " +
                                        "the west by the Mediterranean, northern Corsica is an unspoilt " +
                                        "paradise of traditional crafts and exceptional sites.",
                                label = "Croatia",
                                title = "Art's fire is never extinguished"
                            ),
                            destination.copy(
                                code = "CZ",
                                intro = "Cobbled streets and glass skyscrapers, both noisy " +
                                        "and crazy or calm and relaxing, Montreal well and truly has " +
                                        "many faces.",
                                label = "Czech Rep",
                                title = "Meet the wonderful islands"
                            ),
                            destination.copy(
                                code = "DK",
                                intro = "Tour the world in miniature in the capital of " +
                                        "Ontario, the most vibrant and multicultural of North American " +
                                        "cities.",
                                label = "Denmark",
                                title = "Cancun: the gateway to the Yucatán"
                            )
                        )
                )
            )
    )

/**
 * Provides sample [AllRecommendedDestination] data for Compose UI previews.
 */
internal class AllRecommendedDestinationViewParameters :
    PreviewParameterProvider<AllRecommendedDestination> {
    // values holds exactly one element, so each preview bound to this provider renders once. Its
    // region list has two entries. The second entry comes from copying the first region and
    // replacing code, label and countries, which leaves nothing from the first region's country
    // list in it. Its country holds two destinations, giving two cards under the second region's
    // label. The top-level currency is a separate field from each destination's own currency, and
    // themes holds a single Theme with placeholder code and label.
    override val values: Sequence<AllRecommendedDestination> =
        sequenceOf(
            AllRecommendedDestination(
                iataCode = iataCode,
                marketCode = marketCode,
                type = type,
                currency = "EUR",
                recommendedDestinationRegion =
                    listOf(
                        recommendedDestination,
                        recommendedDestination.copy(
                            code = "FRA",
                            label = "France",
                            countries =
                                listOf(
                                    Country(
                                        code = "FR",
                                        label = "France",
                                        destinations =
                                            listOf(
                                                destination.copy(
                                                    code = "AJA",
                                                    intro =
                                                        "From Ajaccio to Bonifacio, the south " +
                                                            "of the island is distinguished by riches, " +
                                                            "authenticity, and a strong personality. " +
                                                            "Travelling through this very mixed landscape " +
                                                            "is an adventure as much as it is a journey.",
                                                    label = "Ajaccio",
                                                    title = "Southern Corsica: the strength and " +
                                                        "beauty of a land of character"
                                                ),
                                                destination.copy(
                                                    code = "BIA",
                                                    intro =
                                                        "Tahiti, a picture postcard destination? " +
                                                            "The reality is even more extraordinary, " +
                                                            "exotic, and surprising. Travellers who " +
                                                            "have experienced this earthly and marine " +
                                                            "paradise can only think of going back.",
                                                    label = "Bastia",
                                                    title = "Upper Corsica, quintessential nature"
                                                )
                                            )
                                    )
                                )
                        )
                    ),
                themes = listOf(Theme(code = "commonCode", label = "commonLabel"))
            )
        )
}
