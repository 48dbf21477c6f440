// Stand-in for the card-payment SDK's internal request callback (the SDK's core is not in the tree
// and no registry serves it).
package com.jalvenex.mobilesdk.core

interface InternalCallback<T> {
    fun onSuccess(response: T)
    fun onError(result: String, errorCode: Int?, errorMessage: String?, rawResult: Map<String, Any>?)
}
