/*
 * Holds preview content for the flight status details screen, one lambda for each section. Each
 * lambda is a val inside a nested object, so it is built once and the same instance is returned on
 * every access. Three of the previews render their composable inside a themed Column with fixed
 * sample arguments. The flight-times preview only draws a fixed-size Spacer.
 */
package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.model.FlightInformationTime
import com.garneren.mobile.android.ui.base.model.FlightInformationTimes
import com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails.model.FlightStatusIrregularityData

/**
 * Internal, so these previews are reachable only from within the same module.
 */
internal object ComposableSingletons {
    object FlightStatusDetailsBaggageSectionKt {
        /**
         * Background comes before padding in the modifier chain, so the colored area includes the
         * padding and the section content is inset within it.
         */
        val previewContent: @Composable () -> Unit = {
            Column(
                modifier = Modifier
                    .background(TrinityTheme.a().a().d())
                    .padding(AeroPaddings.f())
            ) {
                // Arguments are positional, so what each value means follows the parameter order
                // of FlightStatusDetailsBaggageSection. Reordering parameters of the same type
                // there would silently change this preview.
                FlightStatusDetailsBaggageSection("04", true, false, null, 0)
            }
        }
    }

    object FlightStatusDetailsFlightTimesSectionComposableKt {
        /**
         * No flight-times composable is called here; the preview is just empty space sized by a
         * theme dimension.
         */
        val previewContent: @Composable () -> Unit = {
            Spacer(Modifier.size(AeroDimensions.f()))
        }
    }

    object FlightStatusDetailsKt {
        /**
         * Unlike the other Column previews, this one sets a background but no padding.
         */
        val previewContent: @Composable () -> Unit = {
            Column(
                modifier = Modifier.background(TrinityTheme.a().a().d())
            ) {
                // Every value is passed by position, including an empty string, a non-null
                // irregularity with Severity.Warning, and nulls in two slots. The three empty
                // lambdas do nothing when invoked.
                FlightStatusDetails(
                    "Charles de Gaulle Airport",
                    "CDG",
                    FlightInformationTimes(
                        FlightInformationTime("15 Oct", "Oct 15, 2024", "11:39", DateImmutable(1728992395000L)),
                        FlightInformationTime("15 Oct", "Oct 15, 2024", "11:39", DateImmutable(1728992395000L))
                    ),
                    "2F",
                    "19",
                    false,
                    "Fiumicino Airport is a very long name",
                    "FCO",
                    FlightInformationTimes(
                        FlightInformationTime("17 Oct", "Oct 17, 2024", "11:45", DateImmutable(1729165555000L)),
                        FlightInformationTime("19 Oct", "Oct 19, 2024", "12:49", DateImmutable(1729342195000L))
                    ),
                    "",
                    "6",
                    false,
                    "7",
                    false,
                    false,
                    34,
                    0,
                    "AS",
                    "ASL airlines FrAnce",
                    "on its way",
                    "DEPARTED",
                    "Nov. 23",
                    "Nov. 24, 2022",
                    "1h51",
                    "KL1223",
                    "aaa bbb a320",
                    60,
                    "Last updated on 16:19",
                    false,
                    false,
                    true,
                    null,
                    FlightStatusIrregularityData(
                        "Flight delayed due to air traffic control restrictions",
                        Severity.Warning
                    ),
                    {},
                    {},
                    {},
                    null
                )
            }
        }
    }

    object FlightStatusDetailsTerminalCardsSectionKt {
        /**
         * Uses the same background-then-padding Column as the baggage preview.
         */
        val previewContent: @Composable () -> Unit = {
            Column(
                modifier = Modifier
                    .background(TrinityTheme.a().a().d())
                    .padding(AeroPaddings.f())
            ) {
                // Positional strings and two true flags, whose meaning depends on the parameter
                // order of FlightStatusDetailsTerminalCardsSection.
                FlightStatusDetailsTerminalCardsSection("AMS", "06", true, "T2", "D798", true)
            }
        }
    }
}
