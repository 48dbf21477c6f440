package com.dorvomex.sdk.llprivate

import androidx.lifecycle.ViewModel

/**
 * The security lanes the user has ticked so far on the lane selection screen, kept apart from the
 * state until "Next" applies them.
 */
class NavigationSecurityLaneSelectionViewModel : ViewModel() {
    var queueSubtypesSelected: MutableList<QueueSubtype> = mutableListOf()
}
