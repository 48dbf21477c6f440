package com.garneren.mobile.android.travelapi.common.tools

import com.garneren.mobile.android.travelapi.common.IResourceListener

/**
 * Resource Builder for a Component Call.
 *
 * This class helps defining a Component call, including the controller remote call,
 * and manage the error listeners and all of the errors related to these calls.
 */
class ComponentCallBuilder<T> (private var callback: ((resultListener: IResourceListener<in T>) -> Unit)? = null) {

    // serves as a container to store the actual listener implementation
    private val listener = object : IResourceListener<T> {}
}
