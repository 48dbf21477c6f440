/*
 * Empty deprecated ViewModel base that only carries a stability flag constant for Compose's
 * inferred-stability annotation.
 */
package com.garneren.mobile.android.ancillaries.common.ui

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel

@Deprecated("")
@StabilityInferred(parameters = AncillaryViewModelOld.stabilityFlag)
abstract class AncillaryViewModelOld : ViewModel() {
    /**
     * Managed stability without particular cases
     */
    companion object{
        const val stabilityFlag = 0b1000
    }
}
