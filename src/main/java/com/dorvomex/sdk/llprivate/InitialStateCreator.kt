package com.dorvomex.sdk.llprivate

/**
 * Makes the view model's state before a venue is loaded.
 */
interface InitialStateCreator {
    fun createInitialState(): LLState
}

class InitialStateCreatorImpl : InitialStateCreator {
    override fun createInitialState(): LLState = LLState()
}
