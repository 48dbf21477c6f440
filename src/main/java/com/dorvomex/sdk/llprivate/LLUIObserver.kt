package com.dorvomex.sdk.llprivate

/**
 * A screen of the SDK that starts observing the view model's state in initUIObservers().
 */
interface LLUIObserver {
    fun initUIObservers()
}
