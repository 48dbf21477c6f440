/*
 * Holds one private composable lambda for each baggage issues piece (the body and the missing
 * baggage, damaged item and contact us sections), each calling content on that class's shared
 * companion instance.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBaggageIssuesScreenKt {
    private val baggageIssuesBodyContent: @Composable () -> Unit =
        { BaggageIssuesBodyContent.instance.content() }

    private val missingBaggageSectionContent: @Composable () -> Unit =
        { MissingBaggageSectionContent.instance.content() }

    private val damagedItemSectionContent: @Composable () -> Unit =
        { DamagedItemSectionContent.instance.content() }

    private val contactUsSectionContent: @Composable () -> Unit =
        { ContactUsSectionContent.instance.content() }
}
