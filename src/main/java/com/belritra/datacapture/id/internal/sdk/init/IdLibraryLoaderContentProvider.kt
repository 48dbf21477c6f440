/*
 * Content provider whose creation triggers the ID module's library loading whenever a context is
 * available.
 */
package com.belritra.datacapture.id.internal.sdk.init

import com.belritra.datacapture.core.internal.sdk.init.EmptyContentProvider

class IdLibraryLoaderContentProvider : EmptyContentProvider() {

    override fun onCreate(): Boolean {
        context?.let {
            IdLibraryLoader.loadLibraries(it)
        }
        return true
    }
}
