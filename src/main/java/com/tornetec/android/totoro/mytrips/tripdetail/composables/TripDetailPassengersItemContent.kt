/*
 * Renders one passenger row of a lazy list. invoke first works out which inputs changed. It then
 * either draws the passenger card with the stored view model and the add and edit callbacks, or
 * skips the whole group.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel

class TripDetailPassengersItemContent(
    private val items: List<ReservationPassenger>,
    private val viewModel: PassengersViewModel,
    private val onClickAddFfpCard: (ReservationPassenger) -> Unit,
    private val onClickEditFfpCard: (ReservationPassenger) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override operator fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) = with(itemScope) {
        var dirty = changed
        // Bits 0b0110 describe the scope: when the caller left both clear, composer.changed adds
        // 0b0100 if the scope differs from last time, else 0b0010.
        if (changed and 0b0110 == 0) {
            dirty = changed or if (composer.changed(this@with)) 0b0100 else 0b0010
        }
        // Same check for index, using bits 0b00110000.
        if (changed and 0b00110000 == 0) {
            dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
        }
        // The composer is handed false, and may skip, only when dirty masked with 0b10010011 is
        // exactly 0b10010010, for example dirty 0b10010010; any other value makes the body run.
        if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            // Throws if index is outside items.
            val passenger = items[index]
            composer.startReplaceGroup(-479256045)
            // changed forwards only the index bits, shifted by six: dirty 0b00100000 becomes
            // 0b100000000000 and survives the mask, while the scope bits land outside the mask and
            // are dropped.
            showPassengerCard(
                modifier = Modifier.animateItem(),
                viewModel = viewModel,
                passenger = passenger,
                index = index,
                onClickAddFfpCard = onClickAddFfpCard,
                onClickEditFfpCard = onClickEditFfpCard,
                composer = composer,
                changed = dirty and 0b01111110 shl 6 and 0b1110000000000,
                defaults = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
