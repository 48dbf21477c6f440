// Stand-in for the card-payment SDK's public result callback (the SDK's core is not in the tree
// and no registry serves it).
package com.jalvenex.mobilesdk.core

interface Callback<T> {
    fun onComplete(response: T)
}
