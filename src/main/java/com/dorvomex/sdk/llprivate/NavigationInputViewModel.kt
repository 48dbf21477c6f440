package com.dorvomex.sdk.llprivate

import androidx.lifecycle.ViewModel

/**
 * What the navigation input keeps across configuration changes: which stop's text field has the
 * focus (999 for the "from" field of the summary).
 */
class NavigationInputViewModel : ViewModel() {
    var focussedLocationEditTextIndex = 0
}
