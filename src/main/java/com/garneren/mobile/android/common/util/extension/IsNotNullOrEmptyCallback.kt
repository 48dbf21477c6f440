package com.garneren.mobile.android.common.util.extension

object IsNotNullOrEmptyCallback : () -> Unit {

    /**
     * Does nothing on purpose; used as a no-op callback.
     */
    fun doNothing() = Unit

    override fun invoke() {
        doNothing()
    }
}
