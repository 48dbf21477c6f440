/*
 * Wraps a ViewModelStoreOwner producer as a function object that runs ownerProducer afresh on
 * every call, without caching its result.
 */
package com.oblanor.full.ui.dialog.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
