/*
 * Renders the pax offer row at a given index of a mixed lazy list, passing the minus and plus
 * callbacks to BagPaxDetail unchanged and following it with a medium spacer.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.BaggageOffer
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

internal class BagPaxItem(
    private val items: List<Any?>,
    private val minusClick: Function3<@ParameterName(name = "baggageOffer") BaggageOffer, @ParameterName(name = "paxOffer") PaxOffer, Int, Unit>,
    private val plusClick: Function3<@ParameterName(name = "baggageOffer") BaggageOffer, @ParameterName(name = "paxOffer") PaxOffer, Int, Unit>
) {

    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) = with(item) {
        // The list holds entries of several types, so the caller must only pass an index whose
        // entry is a PaxOffer; any other type or null makes this cast throw.
        val paxOffer = items[index] as PaxOffer

        BagPaxDetail(
            paxOffer = paxOffer,
            minusClick = minusClick,
            plusClick = plusClick
        )
        Spacer(modifier = Modifier.height(AeroSpacings.aero_space_md))
    }
}
