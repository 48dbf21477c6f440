package com.tornetec.android.totoro.homepage.component

import androidx.compose.runtime.State

/** Class invoke to initialise the state that indicate if the timeline card is future.
 *
 * @property index
 * @property isCardActive
 * @property currentActiveCardIndexState
 */
class IsFutureState(
    private val index: Int,
    private val isCardActive: Boolean,
    private val currentActiveCardIndexState: State<Int>
) : () -> Boolean {

    /**
     * Refer to [Boolean]
     */
    override operator fun invoke() =
        index > currentActiveCardIndexState.value || isCardActive
}
